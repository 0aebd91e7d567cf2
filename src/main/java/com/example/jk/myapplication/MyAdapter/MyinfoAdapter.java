/*
 * Renders each ListBeanEntity as one list row. getView reuses or inflates the row, loads its icon
 * through the shared ImageLoader, maps the numeric status to a label and chooses which section
 * layouts show, then fills in counts and a raised-versus-total percentage. For status 2 it parses
 * the preheat end date and passes the remaining milliseconds to getTimeFromInt, which splits them
 * into day, hour, minute and second text, or hides the countdown once that moment has passed.
 * ViewHolder keeps each row's child views in the row's tag, so the lookups run once per inflated
 * row.
 */
package com.example.jk.myapplication.MyAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jk.myapplication.Fragment.ListBeanEntity;
import com.example.jk.myapplication.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyinfoAdapter extends BaseAdapter {

    /**
     * The adapter holds the caller's list by reference, so later changes to it reach the screen
     * only after notifyDataSetChanged.
     */
    private ArrayList<ListBeanEntity> listinfo;
    private Context mcontext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public  static  String IMAGE_CACHE_PATH = "imageloader/Cache";

    public MyinfoAdapter(ArrayList<ListBeanEntity> list, Context mcontext) {
        this.listinfo = list;
        this.mcontext = mcontext;
        mImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4. displayImage needs ImageLoader.init to have run before the first row
        // is bound.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return listinfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listinfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its views are looked up once.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_homeinfo, null);
            vh.imageinfo = (ImageView) convertView.findViewById(R.id.mImageView);

            vh.textjindu = (TextView) convertView.findViewById(R.id.textjindu);

            vh.textmony = (TextView) convertView.findViewById(R.id.textmony);
            vh.textpasson = (TextView) convertView.findViewById(R.id.textpasson);

            vh.textNum = (TextView) convertView.findViewById(R.id.textNum);

            vh.mStatus = (TextView) convertView.findViewById(R.id.mStatus);
            vh.mDays = (TextView) convertView.findViewById(R.id.mDays);
            vh.mHours = (TextView) convertView.findViewById(R.id.mHours);
            vh.mMinutes = (TextView) convertView.findViewById(R.id.mMinutes);
            vh.mSs = (TextView) convertView.findViewById(R.id.mSs);

            vh.mStorplayout = convertView.findViewById(R.id.mStorplayout);
            vh.mTimelayout = convertView.findViewById(R.id.mTimeLayout);
            vh.zhongchoulayout=convertView.findViewById(R.id.zhunchoulayout);
            vh.yurelayout=convertView.findViewById(R.id.yurelayout);

            vh.mThetargetmany=(TextView)convertView.findViewById(R.id.mThetargetmany);
            vh.mCycletext=(TextView)convertView.findViewById(R.id.mCycletext);
            vh.startTime=(TextView)convertView.findViewById(R.id.startTime);
            // The holder is stored as the tag, and the else branch below reads it back for
            // recycled rows.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (listinfo != null || listinfo.size() != 0) {

            mImageLoader.displayImage(listinfo.get(position).getIcon(), vh.imageinfo, options);
            // a reused row first gets back the sections of a freshly inflated one
            vh.zhongchoulayout.setVisibility(View.VISIBLE);
            vh.yurelayout.setVisibility(View.GONE);
            vh.mTimelayout.setVisibility(View.VISIBLE);
            vh.mStorplayout.setVisibility(View.VISIBLE);
            // Only statuses 2 and 3 change section visibility. Every other status keeps the
            // defaults set just above, and an unlisted status also keeps the row's previous label
            // text.
            if (listinfo.get (position).getStatus()==0){
                vh.mStatus.setText("审核中");;
            }else if (listinfo.get (position).getStatus()==1){
                vh.mStatus.setText("审核拒绝");;
            }else if (listinfo.get (position).getStatus()==2){
                vh.mStatus.setText("预热中");

                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.zhongchoulayout.setVisibility(View.GONE);
                vh.yurelayout.setVisibility(View.VISIBLE);
                vh.mThetargetmany.setText(listinfo.get (position).getTotalMoney()+"");
                vh.mCycletext.setText(listinfo.get (position).getDaysLimit()+"");
                // The date must match "yyyy-MM-dd HH:mm:ss" exactly, and only the date part is
                // shown. If parsing fails, startTime keeps whatever text the recycled row already
                // had.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = null;
                try {
                    d = formatter.parse(listinfo.get (position).getPreheatEndDate());
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(d);
                    vh.startTime.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("d11111","========================="+listinfo.get(position).getPreheatEndDate());
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = df.parse(listinfo.get(position).getPreheatEndDate());
                    // Formatting now and parsing it back drops the milliseconds, so diff is a
                    // whole number of seconds. Both times are read in the device's default time
                    // zone.
                    String Timedate = df.format(new Date());
                    Date d2 = df.parse(Timedate);
                    long diff = d1.getTime() - d2.getTime();

                    Log.d("diff","========================="+diff);
                    getTimeFromInt(diff,vh);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }else if (listinfo.get (position).getStatus()==3){
                vh.mStatus.setText("众筹中");

                vh.mTimelayout.setVisibility(View.GONE);
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);

            }else if (listinfo.get (position).getStatus()==4){
                vh.mStatus.setText("众筹成功");;
            }else if (listinfo.get (position).getStatus()==5){
                vh.mStatus.setText("众筹成功");;
            }else if (listinfo.get (position).getStatus()==6){
                vh.mStatus.setText("已完成");;
            }else if (listinfo.get (position).getStatus()==7){
                vh.mStatus.setText("已完成");;
            }else if (listinfo.get (position).getStatus()==8){
                vh.mStatus.setText("草稿");;
            }else if (listinfo.get (position).getStatus()==9){
                vh.mStatus.setText("下架");;
            }
            // Each numeric value is turned into text with + "" because a bare int passed to
            // setText would be taken as a string resource id.
            vh.textNum.setText(listinfo.get (position).getFollowNum()+"");

            // The values go through a string to reach an int, so the text form of the value must
            // parse as an integer.
            int num1 = Integer.parseInt(listinfo.get(position).getHaveMoney() + "");
            int num2 = Integer.parseInt(listinfo.get(position).getTotalMoney() + "");

            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            // The ratio is scaled to a percentage with at most two fraction digits. For example,
            // 250 of 1000 gives "25", and 1 of 3 gives "33.33". The decimal separator follows the
            // default locale.
            String result = numberFormat.format((float) num1 / (float) num2 * 100);

            vh.textjindu.setText(result+"%");
            vh.textmony.setText(listinfo.get (position).getTotalMoney()+"");
            vh.textpasson.setText(listinfo.get (position).getProjectSupportCount()+"");

        }
        return convertView;
    }

    /**
     * 计算时间差
     * @param diff
     * @param hoder
     */
    public  void getTimeFromInt(long diff ,ViewHolder hoder) {
        // A countdown that has reached or passed zero hides both the countdown and its companion
        // layout instead of showing zeros or negative values.
        if(diff<=0) {
            hoder.mTimelayout.setVisibility(View.GONE);
            hoder.mStorplayout.setVisibility(View.GONE);
        }else{
            // Example: diff 90,061,000 ms gives days 1, which leaves 3,661,000 ms, so hours 1,
            // which leaves 61,000 ms, so minutes 1.
            long days = diff / DateUtils.DAY_IN_MILLIS;
            long hours = (diff - days * DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
            long minutes = (diff - days * DateUtils.DAY_IN_MILLIS - hours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            // The seconds come from the whole seconds left after removing days, hours and minutes.
            // In the example above, 90061 − 86400 − 3600 − 60 = 1.
            long ss=diff/1000-24*days*60*60-60*hours*60-60*minutes;
            hoder.mDays.setText(""+days);
            hoder.mHours.setText(""+hours);
            hoder.mMinutes.setText(""+minutes);
            hoder.mSs.setText(""+ss);
        }
    }
    /**
     * Holds references to one row's child views so that binding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView imageinfo;
        TextView textNum;

        TextView textjindu;
        TextView textmony;
        TextView textpasson;
        TextView mStatus;


        TextView mDays; //距离开始
        TextView mHours;
        TextView mMinutes;
        TextView mSs;

        View mTimelayout;//预热中倒计时
        View mStorplayout;//预热结束

        View zhongchoulayout;
        View yurelayout;

        TextView  mThetargetmany;
        TextView mCycletext;
        TextView startTime;

    }
}

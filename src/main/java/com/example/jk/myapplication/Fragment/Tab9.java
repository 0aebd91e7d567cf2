/*
 * Shows a paged list of projects for the class id passed in the fragment's arguments. The list
 * comes from a signed router API and shows countdowns for projects in preheat. getDemoinfo posts a
 * request for page pageNum, and its callback appends each returned item to listinfo as a
 * ListBeanEntity, then tells MyinfoAdapter to redraw; onRefresh resets to page 1 and onLoadMore
 * advances the page. Tapping a row calls HttpWeburl, which fetches that project's detail and opens
 * WebViewActivity with it. A Handler redraws the list every second so countdowns tick, and
 * onDestroyView stops it.
 */
package com.example.jk.myapplication.Fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jk.myapplication.Activity.WebViewActivity;
import com.example.jk.myapplication.Entity.GetDemoInfoEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.WebUrlEntity;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the XListView listener, so the list's pull-to-refresh and pull-to-load gestures call
 * onRefresh and onLoadMore here.
 */
public class Tab9 extends Fragment implements XListView.IXListViewListener {
    /**
     * Shared second-precision format, used both to parse preheat end dates in getView and to
     * truncate the current time in the ticking handler; it must be created before the first tick
     * or row is drawn, which onCreateView does.
     */
    DateFormat df;
    private View view;
    /**
     * Last parsed list response; the row click checks this latest page's list, not the accumulated
     * listinfo.
     */
    private GetDemoInfoEntity getDemoInfoEntity;
    public XListView listView;
    private MyinfoAdapter myinfoAdapter;
    /**
     * Rows from every page loaded since the last refresh, in arrival order; MyinfoAdapter reads it
     * directly.
     */
    public ArrayList<ListBeanEntity> listinfo;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * Subfolder name handed to StorageUtils for the image disk cache.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";

    /**
     * Set by each tick of handler_timeCurrent to the current time truncated to whole seconds, plus
     * 1000 ms.
     */
    private long time_Current;     //时间


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configures the shared ImageLoader singleton before mImageLoader fetches it below.
        initImageLoader();
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab9, null);
        mImageLoader = ImageLoader.getInstance();
        // Row thumbnails use RGB_565, two bytes per pixel instead of four for ARGB_8888, giving up
        // the alpha channel to save memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The fragment must be created with arguments holding an "id" string; it becomes the
        // classId parameter of every list request.
        classId = getArguments().getString("id");
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setNestedScrollingEnabled(true);
        listinfo = new ArrayList<>();
        listinfo.clear();

        // Starts the first page request; the response is delivered later through the callback,
        // which then notifies the adapter attached below.
        getDemoinfo();

        myinfoAdapter = new MyinfoAdapter();
        listView.setAdapter(myinfoAdapter);
        // The first tick is queued only after myinfoAdapter exists, since every tick calls
        // notifyDataSetChanged on it.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position", "===============================" + position);
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null
                        && getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() != 0) {
                    // Subtracts one from the row position, so position 1 opens listinfo entry 0;
                    // the guard above reads the latest response, so one must have arrived before a
                    // tap.
                    HttpWeburl(listinfo.get(position - 1).getId());
                }
            }
        });


        return view;
    }

    //http访问 根据id跳转详情
    private void HttpWeburl(String projectId) {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.getProjectDetail");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId", projectId);
        // The method key selects the router operation; userId falls back to an empty string when
        // no "Id" is stored.
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id", ""));

        // The signature is computed over the map before "sign" itself is added, so the sign
        // parameter is not part of its own input.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");

        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://service.example/api/router?");
        // Every pair, the first included, is prefixed with "&", and HashMap gives no fixed order,
        // so parameter order in the URL can differ between calls; values are appended as they are.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        Log.d("WEBimageurl", "===================================" + url);

        RequestParams params = new RequestParams(url);

        // All parameters travel in the URL query string; nothing else is added to the request.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonError", "=================================" + arg0.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String arg0) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonSuceess", "=================================" + arg0.toString());
                Gson gson = new Gson();
                // Everything put into the bundle below comes from projectResponse and its nested
                // projectDetail.
                WebUrlEntity webUrlEntity = gson.fromJson(arg0, WebUrlEntity.class);
                Log.d("WebUrl", "========================" + arg0.toString());

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                //传值
                Bundle bundle = new Bundle();
                bundle.putString("WebUrl", webUrlEntity.getProjectResponse().getWebUrl());

                bundle.putInt("collCount", webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());
                // Both "supportURL" and "id" carry the project id.
                bundle.putString("supportURL", webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putString("id", webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus", webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus", webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime", webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());

                bundle.putString("textname","产品详情");

                intent.putExtras(bundle);
                // Request code 1 identifies this launch when WebViewActivity returns a result.
                startActivityForResult(intent, 1);
            }
        });
    }



    /**
     * Sets a 12 MB LRU memory cache and a disk cache in the app's own cache directory under
     * IMAGE_CACHE_PATH. LIFO processing loads the most recently requested images first, so rows
     * just scrolled into view come before ones already scrolled past. Worker threads run at
     * NORM_PRIORITY - 2, which is 3.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Page to request next; reset to 1 on refresh and incremented before each load-more.
     */
    public int pageNum = 1;
    /**
     * Class filter sent with every list request, filled from the arguments in onCreateView.
     */
    String classId = "";

    private void getDemoinfo() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("classId", classId);
        // Both paging values are sent as strings, built from pageNum and a fixed page size of 10.
        paramMap.put("pageNumber", "" + pageNum);
        paramMap.put("pageSize", "10");

        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");

        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://service.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        Log.d("列表imageurl", "===================================" + url);

        RequestParams params = new RequestParams(url);

        // Uses the same signed query-string scheme as HttpWeburl, with paging parameters in place
        // of the project and user ids.
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + arg0.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinished() {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onSuccess(String arg0) {
                Log.d("列表onSuceess", "=================================" + arg0.toString());

                Gson gson = new Gson();
                // Replaces the stored response on each success, so getDemoInfoEntity describes the
                // most recent page only.
                getDemoInfoEntity = gson.fromJson(arg0, GetDemoInfoEntity.class);

                // An empty or missing list adds nothing, yet the adapter is still notified below.
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null
                        && getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() != 0) {
                    for (int i = 0; i < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size(); i++) {
                        //id
                        ListBeanEntity listben = new ListBeanEntity();

                        // Copies each item field by field into the row model the adapter reads.
                        listben.setId(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getId());
                        listben.setIcon(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon());
                        listben.setStatus(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus());
                        listben.setProjectLimitTime(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getProjectLimitTime());
                        //关注人数
                        listben.setFollowNum(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getFollowNum());
                        //筹款内容
                        listben.setHaveMoney(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getHaveMoney());
                        //目标金额内容
                        listben.setTotalMoney(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getTotalMoney());
                        listben.setMoney(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getMoney());
                        //预热时间
                        listben.setPreheatEndDate(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getPreheatEndDate());
                        //支持人数
                        listben.setProjectSupportCount(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getProjectSupportCount());
                        //预热周期
                        listben.setDaysLimit(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getDaysLimit());
                        //开始日期
                        listben.setPreheatEndDate(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getPreheatEndDate());

                        // Appends rather than replaces, which is how load-more pages accumulate;
                        // only onRefresh empties the list.
                        listinfo.add(listben);
                    }
                }

                myinfoAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return so countdowns reflect the current time.
        myinfoAdapter.notifyDataSetChanged();
        Log.d("onResume()", "====================================");
    }

    @Override
    public void onDestroyView() {
        handler_timeCurrent.removeCallbacksAndMessages(null); // onCreateView starts the next view's ticks
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        Log.d("onRefresh", "========================");
        // Clears rows and resets to page 1 before requesting, so the response fills an empty list.
        listinfo.clear();
        pageNum = 1;


        getDemoinfo();

        // Runs before the response arrives, so the list shows empty until the callback notifies
        // again.
        myinfoAdapter.notifyDataSetChanged();

        // Stops the pull indicators right away; it does not wait for the request to finish.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        Log.d("onLoadMore", "========================");
        // Advances the page before requesting; the callback appends the new page to the existing
        // rows.
        pageNum++;

        getDemoinfo();

        // Notifying here redraws only rows already held; the new page appears when its callback
        // notifies.
        myinfoAdapter.notifyDataSetChanged();
        onLoad();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the header with the time of this call, in the same pattern as df.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        listView.setRefreshTime(date);
    }

    /**
     * Binds listinfo entries to adapter_homeinfo rows, caching view lookups in a ViewHolder kept
     * as the row's tag.
     */
    private class MyinfoAdapter extends BaseAdapter {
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
            // Item ids are plain positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Views are looked up once per inflated row; recycled rows reuse the holder from their
            // tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_homeinfo, null);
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
                //众筹预热
                vh.zhongchoulayout = convertView.findViewById(R.id.zhunchoulayout);
                vh.yurelayout = convertView.findViewById(R.id.yurelayout);
                vh.mThetargetmany = (TextView) convertView.findViewById(R.id.mThetargetmany);
                vh.mCycletext = (TextView) convertView.findViewById(R.id.mCycletext);
                vh.startTime = (TextView) convertView.findViewById(R.id.startTime);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (listinfo != null || listinfo.size() != 0) {

                // Image loads go through the shared cache with the options set in onCreateView.
                mImageLoader.displayImage(listinfo.get(position).getIcon(), vh.imageinfo, options);
                // a reused row first gets back the sections of a freshly inflated one
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);
                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.mStorplayout.setVisibility(View.VISIBLE);
                // Status codes choose the label; only codes 2 and 3 change section visibility, and
                // the rest keep the defaults set just above.
                if (listinfo.get(position).getStatus() == 0) {
                    vh.mStatus.setText("审核中");
                } else if (listinfo.get(position).getStatus() == 1) {
                    vh.mStatus.setText("审核拒绝");
                } else if (listinfo.get(position).getStatus() == 2) {
                    vh.mStatus.setText("预热中");
                    vh.mTimelayout.setVisibility(View.VISIBLE);
                    vh.zhongchoulayout.setVisibility(View.GONE);
                    vh.yurelayout.setVisibility(View.VISIBLE);

                    // Groups thousands and keeps two decimals, so 1234567.5 becomes 1,234,567.50.
                    DecimalFormat format2 = new DecimalFormat(",##0.00");//数据转成千分号
                    String s = format2.format(listinfo.get(position).getTotalMoney());
                    vh.mThetargetmany.setText(s);//目标金额
                    vh.mCycletext.setText(listinfo.get(position).getDaysLimit() + "");//预热周期
                    //开始日期
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = null;
                    try {
                        d = formatter.parse(listinfo.get(position).getPreheatEndDate());
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                        String date = formatter2.format(d);
                        vh.startTime.setText(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        Log.d("d11111", "=========================" + listinfo.get(position).getPreheatEndDate());
                        // The end date is compared with the current time formatted and reparsed
                        // through df, which drops milliseconds, so the countdown moves in whole
                        // seconds.
                        Date d1 = df.parse(listinfo.get(position).getPreheatEndDate());
                        String Timedate = df.format(new Date());
                        Date d2 = df.parse(Timedate);

                        long diff = (d1.getTime() - d2.getTime());

                        Log.d("diff", "=========================" + diff);

                        getTimeFromInt(diff, vh);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (listinfo.get(position).getStatus() == 3) {
                    vh.mStatus.setText("众筹中");
                    // Crowdfunding rows hide the countdown and show the funding section instead of
                    // the preheat one.
                    vh.mTimelayout.setVisibility(View.GONE);
                    vh.zhongchoulayout.setVisibility(View.VISIBLE);
                    vh.yurelayout.setVisibility(View.GONE);
                } else if (listinfo.get(position).getStatus() == 4) {
                    vh.mStatus.setText("众筹成功");
                } else if (listinfo.get(position).getStatus() == 5) {
                    vh.mStatus.setText("众筹成功");
                } else if (listinfo.get(position).getStatus() == 6) {
                    vh.mStatus.setText("已完成");
                } else if (listinfo.get(position).getStatus() == 7) {
                    vh.mStatus.setText("已完成");
                } else if (listinfo.get(position).getStatus() == 8) {
                    vh.mStatus.setText("草稿");
                } else if (listinfo.get(position).getStatus() == 9) {
                    vh.mStatus.setText("下架");
                }
                vh.textNum.setText(listinfo.get(position).getFollowNum() + "");


                // Progress is raised money over the amount from getMoney, cast to float so the
                // division does not truncate. For example, 2500 of 10000 gives 25.0, which is
                // formatted with at most two fraction digits as 25%.
                int num1 = Integer.parseInt(listinfo.get(position).getHaveMoney() + "");
                int num2 = Integer.parseInt(listinfo.get(position).getMoney() + "");
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                String result = numberFormat.format((float) num1 / num2 * 100);


                vh.textjindu.setText((result + "%"));


                DecimalFormat format = new DecimalFormat(",##0.00");//数据转成千分号
                String s = format.format(listinfo.get(position).getMoney());
                vh.textmony.setText(s);

                vh.textpasson.setText(listinfo.get(position).getProjectSupportCount() + "");
            }

            return convertView;
        }

        /**
         * Holds one row's views so recycled rows skip findViewById; the four countdown fields are
         * written by getTimeFromInt.
         */
        class ViewHolder {
            ImageView imageinfo;
            TextView textjindu;
            TextView textmony;
            TextView textpasson;

            TextView mCycletext;
            TextView startTime;

            TextView textNum;
            TextView mStatus;
            View mStorplayout;
            View mTimelayout;
            TextView mDays;
            TextView mHours;
            TextView mMinutes;
            TextView mSs;
            TextView mThetargetmany;


            //众筹预热
            View zhongchoulayout;
            View yurelayout;
        }

        //时间戳转天时分秒
        public void getTimeFromInt(long diff, ViewHolder hoder) {
            // A countdown at or past zero hides both the time layout and mStorplayout instead of
            // showing numbers.
            if (diff <= 0) {
                hoder.mTimelayout.setVisibility(View.GONE);
                hoder.mStorplayout.setVisibility(View.GONE);
            } else {
                // Splits milliseconds into days, hours, minutes and seconds. For 90061000 ms: one
                // day is 86400000, leaving 3661000, which is 1 hour, leaving 61000, which is 1
                // minute; 90061 s minus 86400 + 3600 + 60 leaves 1 second.
                long days = diff / (60 * 60 * 24 * 1000);
                long hours = (diff - days * (60 * 60 * 24 * 1000)) / (60 * 60 * 1000);
                long minutes = (diff - days * (60 * 60 * 24 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                long ss = diff / 1000 - ((24 * days * 60 * 60) + (hours * 60 * 60) + (minutes * 60));
                hoder.mDays.setText(days + "");
                hoder.mHours.setText(hours + "");
                hoder.mMinutes.setText(minutes + "");
                hoder.mSs.setText(ss + "");
            }

        }
    }

    /**
     * Ticks once a second on the thread that created the fragment: each message redraws the rows,
     * which recomputes preheat countdowns, and then queues the next message. onDestroyView removes
     * pending messages to end the loop.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String Timedate = df.format(new Date());
            Date d2 = null;
            try {
                d2 = df.parse(Timedate);
                time_Current = d2.getTime() + 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            myinfoAdapter.notifyDataSetChanged();
            // Rescheduling after the work means each tick starts one second after the previous
            // pass finished, not on a fixed clock.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };
}

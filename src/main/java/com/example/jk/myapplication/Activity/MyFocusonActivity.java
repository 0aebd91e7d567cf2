/*
 * Shows the signed-in user's followed crowdfunding projects in a pull-to-refresh list, and opens a
 * project's web page when a row is tapped. guanzhuinfo posts a signed request for one page of ten
 * items. On a success code it appends the returned items to guanzhulist, which MyguanzhuAdapter
 * renders with icons from a globally configured ImageLoader. Refresh clears the list and restarts
 * from page 1, while load-more advances pageNum and a failed page rolls it back. The user id and
 * session id come from MainActivity's shared preferences, and the last parsed response in
 * guanzhuEntity supplies the base web address used when a row is tapped.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jk.myapplication.Entity.GuanzhuEntity;
import com.example.jk.myapplication.Entity.GuanzhusEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Fragment.Tab1;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.MLImageView;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own XListView listener for refresh and load-more, and as the click listener for the
 * back area.
 */
public class MyFocusonActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {
    private View backlayout2;
    private XListView mXlistView2;
    private Context mcontext;
    /**
     * Page number sent as pageNumber. It starts at 1, is reset to 1 by onRefresh, is raised by one
     * on each onLoadMore and lowered again when that page fails.
     */
    private int pageNum=1;
    private ImageLoader mImageLoader;
    /**
     * Display options cache each icon in memory and on disk and decode it as RGB_565, which takes
     * two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    private MyguanzhuAdapter myguanzhuAdapter;
    /**
     * Last parsed server response; item clicks read its web address from it, so it stays null
     * until the first response is parsed.
     */
    private GuanzhuEntity guanzhuEntity;
    /**
     * Rows shown by MyguanzhuAdapter, in arrival order; pages are only appended, so the list
     * shrinks only when onRefresh clears it.
     */
    public ArrayList<GuanzhusEntity> guanzhulist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focuson);
        mcontext=MyFocusonActivity.this;
        // initImageLoader reads mcontext, so it must follow the assignment above, and it must run
        // before getInstance is used to display images.
        initImageLoader();
        mImageLoader=ImageLoader.getInstance();
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        init();
        guanzhulist=new ArrayList<GuanzhusEntity>();
        guanzhulist.clear();
        // The request is asynchronous and its onSuccess calls notifyDataSetChanged on
        // myguanzhuAdapter, so the adapter created below must exist by the time the response is
        // handled.
        guanzhuinfo();
        myguanzhuAdapter=new MyguanzhuAdapter();
        mXlistView2.setAdapter(myguanzhuAdapter);
    }
    private void initImageLoader() {
        //缓存文件的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(mcontext.getApplicationContext(),Tab1.IMAGE_CACHE_PATH);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The memory cache holds up to 12 MB of decoded bitmaps with least-recently-used eviction,
        // and files are written under cacheDir. LIFO ordering loads the most recently requested
        // image first, which favours rows just scrolled into view, and loader threads run two
        // steps below normal priority.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mcontext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024)).memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024).discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader is a process-wide singleton, so this configuration applies wherever
        // getInstance is used.
        ImageLoader.getInstance().init(config);
    }
    private void init() {
        backlayout2= findViewById(R.id.backlayout2);
        mXlistView2= (XListView) findViewById(R.id.mXlistView2);
        // Both the header pull-to-refresh and the footer load-more are enabled, and their
        // callbacks arrive at onRefresh and onLoadMore below.
        mXlistView2.setPullRefreshEnable(true);
        mXlistView2.setPullLoadEnable(true);
        mXlistView2.setXListViewListener(this);

        backlayout2.setOnClickListener(this);
        mXlistView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position","==========================="+position);

                Intent intent=new Intent(mcontext,PublicWebViewActivity.class);
                if (guanzhulist!=null||guanzhulist.size()!=0){
                    intent.putExtra("textname","我的关注");
                    // The list view counts its refresh header as position 0, so row n of
                    // guanzhulist sits at position n+1. The address is webURL followed by user id,
                    // project id and session id separated by slashes: base ".../p/", id 7, project
                    // 42 and session s give ".../p/7/42/s".
                    String weburlinfo=guanzhuEntity.getUserCollectionResponse().getWebURL()+MainActivity.sharedPreferences.getString("Id","")+"/"+guanzhulist.get(position-1).getProjectId()+"/"+MainActivity.sharedPreferences.getString("sessionId","");
                    intent.putExtra("WebUrl",weburlinfo);
                }
                startActivity(intent);
            }
        });
    }
    private void guanzhuinfo(){
        // Every parameter except sign goes into the map first, because sign is computed over
        // exactly these entries with the app secret; adding it afterwards keeps the signature out
        // of its own input.
        Map<String, String> paramMap = new HashMap();
        paramMap.put("method", "userCollection.getByUserId");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("userColl.userId", MainActivity.sharedPreferences.getString("Id",""));
        paramMap.put("sessionId",MainActivity.sharedPreferences.getString("sessionId",""));
        // pageNum is read at call time, so callers must change it before calling this method.
        paramMap.put("pageNumber", pageNum + "");
        // Fixed at ten rows per page, so pageNumber 3 asks for items 21 to 30.
        paramMap.put("pageSize", "10");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://crowdfund.example/api/router?");
        // Each pair is prefixed with &, so the query starts "?&", and because HashMap iteration
        // order is unspecified, the order of parameters in the address is not fixed.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        RequestParams params = new RequestParams(url);
        // The parameters travel in the query string of a POST; xUtils delivers these callbacks on
        // the main thread, so they can touch the list and adapter directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("关注onSuceess", "=================================" + result.toString());
                Gson gson=new Gson();
                guanzhuEntity=gson.fromJson(result,GuanzhuEntity.class);
                // Code "0" marks success. Any other code leaves the list unchanged, while pageNum
                // stays at the value already sent.
                if (guanzhuEntity.getUserCollectionResponse().getCode().equals("0")){
                    // Copies six fields of each returned item into a new GuanzhusEntity and
                    // appends it, so a later page lands after the rows already shown; an empty
                    // page adds nothing.
                    for (int i=0;i<guanzhuEntity.getUserCollectionResponse().getResult().getList().size();i++){
                        GuanzhusEntity guanzhusEntity1=new GuanzhusEntity();
                        guanzhusEntity1.setProjectId(guanzhuEntity.getUserCollectionResponse().getResult().getList().get(i).getProjectId());
                        guanzhusEntity1.setIcon(guanzhuEntity.getUserCollectionResponse().getResult().getList().get(i).getIcon());
                        guanzhusEntity1.setProStatus(guanzhuEntity.getUserCollectionResponse().getResult().getList().get(i).getProStatus());
                        guanzhusEntity1.setCreateTime(guanzhuEntity.getUserCollectionResponse().getResult().getList().get(i).getCreateTime());
                        guanzhusEntity1.setProName(guanzhuEntity.getUserCollectionResponse().getResult().getList().get(i).getProName());
                        guanzhusEntity1.setProRemark(guanzhuEntity.getUserCollectionResponse().getResult().getList().get(i).getProRemark());
                        guanzhulist.add(guanzhusEntity1);

                    }
                    myguanzhuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("关注onError", "=================================" + throwable.toString());
                if (pageNum > 1) {
                    pageNum--; // the page did not arrive: the next load-more asks for it again
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backlayout2:
                Intent intent=new Intent();
                // Reports result code 2 with an empty intent before closing.
                setResult(2,intent);
                finish();
                break;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session timing; each onResume here is paired with the onPause below.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onRefresh() {
        // Clearing the list and resetting the page before the request makes the response rebuild
        // the list from page 1.
        guanzhulist.clear();
        pageNum=1;
        guanzhuinfo();
        // This runs before the response arrives, so the list shows empty until onSuccess fills it
        // again.
        myguanzhuAdapter.notifyDataSetChanged();
        // The refresh indicator stops at once rather than when the request ends.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request because guanzhuinfo reads pageNum; onError lowers it again if
        // the page fails.
        pageNum++;
        guanzhuinfo();
        // Nothing new has been added yet; the new rows appear when onSuccess notifies again.
        myguanzhuAdapter.notifyDataSetChanged();
        onLoad();

    }
    private void onLoad() {
        // Stops whichever of the header or footer is spinning and stamps the header with the
        // current time in year-month-day hours:minutes:seconds form.
        mXlistView2.stopRefresh();
        mXlistView2.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String date = sdf.format(new Date());
        mXlistView2.setRefreshTime(date);
    }

    /**
     * Reads guanzhulist directly, so the row count and contents follow the list after each
     * notifyDataSetChanged.
     */
    public class MyguanzhuAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return guanzhulist.size();
        }

        @Override
        public Object getItem(int position) {
            return guanzhulist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh=null;
            // New rows inflate the item layout and cache its views in a ViewHolder tag; recycled
            // rows reuse that holder and skip the findViewById lookups.
            if (convertView==null){
                vh=new ViewHolder();
                convertView= LayoutInflater.from(mcontext).inflate(R.layout.activity_guanzhu_item,null);
                vh.zhuangtaitext= (TextView) convertView.findViewById(R.id.zhuangtaitext);
                vh.timetext= (TextView) convertView.findViewById(R.id.timetext);
                vh.titletext= (TextView) convertView.findViewById(R.id.titletext);
                vh.contenttext= (TextView) convertView.findViewById(R.id.contenttext);
                vh.picimage= (MLImageView) convertView.findViewById(R.id.picimage);

                convertView.setTag(vh);
            }else{
                vh=(ViewHolder) convertView.getTag();
            }
            if (guanzhulist!=null||guanzhulist.size()!=0){
                Log.d("mImageLoder1","============================"+guanzhulist.get(position).getIcon());
                mImageLoader.displayImage(guanzhulist.get(position).getIcon(),vh.picimage,options);
                Log.d("mImageLoder2","==================="+guanzhulist.get(position).getProStatus());
                // Status codes 0 to 9 each map to a label. Any other code sets nothing, so a
                // recycled row keeps the label it showed before.
                if (guanzhulist.get(position).getProStatus().equals("0")){
                    vh.zhuangtaitext.setText("审核中");
                }else if (guanzhulist.get(position).getProStatus().equals("1")){
                    vh.zhuangtaitext.setText("审核拒绝");
                }else if (guanzhulist.get(position).getProStatus().equals("2")){
                    vh.zhuangtaitext.setText("预热中");
                }else if (guanzhulist.get(position).getProStatus().equals("3")){
                    vh.zhuangtaitext.setText("众筹中");
                }else if (guanzhulist.get(position).getProStatus().equals("4")){
                    vh.zhuangtaitext.setText("众筹成功");
                }else if (guanzhulist.get(position).getProStatus().equals("5")){
                    vh.zhuangtaitext.setText("众筹失败");
                }else if (guanzhulist.get(position).getProStatus().equals("6")){
                    vh.zhuangtaitext.setText("项目成功");
                }else if (guanzhulist.get(position).getProStatus().equals("7")){
                    vh.zhuangtaitext.setText("项目失败");
                }else if (guanzhulist.get(position).getProStatus().equals("8")){
                    vh.zhuangtaitext.setText("草稿");
                }else if (guanzhulist.get(position).getProStatus().equals("9")){
                    vh.zhuangtaitext.setText("下架");
                }
                vh.timetext.setText(guanzhulist.get(position).getCreateTime());
                vh.titletext.setText(guanzhulist.get(position).getProName());
                vh.contenttext.setText(guanzhulist.get(position).getProRemark());
            }


            return convertView;
        }
        /**
         * Views of one row, looked up once per inflated layout.
         */
        class ViewHolder{
            TextView zhuangtaitext;
            TextView timetext;
            TextView titletext;
            MLImageView picimage;
            TextView contenttext;
        }
    }
}

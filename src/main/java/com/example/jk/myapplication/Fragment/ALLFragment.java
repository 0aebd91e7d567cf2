/*
 * Shows the user's orders in a pull-to-refresh list. On creation it sets up the shared image
 * loader and the list, then posts a signed request for the first page of orders. The JSON reply is
 * parsed with Gson into dingdanEntity, which the inner adapter reads directly for every count,
 * item and row, so a new adapter is set after each successful fetch. Tapping a row opens the order
 * in a web view, the pay button opens a payment page, and the delete icon sends a signed delete
 * request while also removing the order from the local list.
 */
package com.example.jk.myapplication.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jk.myapplication.Activity.PublicWebViewActivity;
import com.example.jk.myapplication.Entity.DingdanEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.XCRoundRectImageView;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the XListView listener so that pull gestures on the list call onRefresh and
 * onLoadMore.
 */
public class ALLFragment extends Fragment implements XListView.IXListViewListener {
    private View view;
    private int pageNum = 1;
    private XListView mXlistView1;
    /**
     * Holds the last parsed order reply and stays null until the first request succeeds. The click
     * handlers and the adapter all index into its list without copying it.
     */
    private DingdanEntity dingdanEntity;
    /**
     * Created again on every successful fetch, and also used by the delete handler to redraw the
     * rows.
     */
    private MyALLAdapter myALLAdapter;
    private ImageLoader mImageLoader;
    /**
     * Display options for order thumbnails, passed to every displayImage call in getView.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_all,null);

        // Must run before ImageLoader.getInstance() is used to display anything, because it
        // installs the configuration on that singleton.
        initImageLoader();
        //初始化工具类
        mImageLoader = ImageLoader.getInstance();
        //初始化options参数
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // init must come before dingdaninfo, because the reply callback sets the adapter on
        // mXlistView1.
        init();
        dingdaninfo();
        mXlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position", "==========================" + position);
                Intent intenturl = new Intent(getActivity(), PublicWebViewActivity.class);
                // If the list is null or empty, no extras are added, yet the activity is still
                // started below.
                if (dingdanEntity.getOrderInfoResponse().getResult().getList() != null && dingdanEntity.getOrderInfoResponse().getResult().getList().size() != 0) {
                    intenturl.putExtra("textname", "我的订单");
                    // The click position is shifted down by one before indexing the order list, so
                    // row position 1 maps to the first order (index 0). The URL is the reply's
                    // webUrl with that order's id appended.
                    intenturl.putExtra("WebUrl", dingdanEntity.getOrderInfoResponse().getWebUrl() + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position - 1).getId());
                    Log.d("webURL", "===============================" + dingdanEntity.getOrderInfoResponse().getWebUrl() + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position - 1).getId());
                }
                // Started with request code 1.
                startActivityForResult(intenturl, 1);
            }
        });


        return view;
    }
    /**
     * Configures the global ImageLoader with a disk cache directory named by Tab1.IMAGE_CACHE_PATH
     * inside the app's storage.
     */
    private void initImageLoader() {
        //图片缓存目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), Tab1.IMAGE_CACHE_PATH);
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // The memory cache is 12 * 1024 * 1024 = 12,582,912 bytes, and the disk cache is capped at
        // 32 MB and 100 files. Thread priority is NORM_PRIORITY - 2 = 3. LIFO loads the most
        // recently requested images first, so rows just scrolled into view load before earlier
        // ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024) // 缓存到文件的最大空间 【32m】
                .discCacheFileCount(100) // 文件个数
                .discCache(new UnlimitedDiscCache(cacheDir)) //自定义缓存路径
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

    }
    private void init(){
        // Called after the layout is inflated in onCreateView, because it looks up the list inside
        // view.
        mXlistView1 = (XListView) view.findViewById(R.id.mXlistView1);
        mXlistView1.setPullRefreshEnable(true);
        mXlistView1.setPullLoadEnable(true);
        mXlistView1.setXListViewListener(this);
    }
    /**
     * Requests the first page of up to 10 orders for the user id stored in
     * MainActivity.sharedPreferences, sending an empty status filter. If no Id is stored, an empty
     * string is sent as the user id.
     */
    private void dingdaninfo() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "order.getByUserId");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderInfo.userId", MainActivity.sharedPreferences.getString("Id", ""));
        paramMap.put("orderInfo.status", "");
        paramMap.put("pageNumber", "1");
        paramMap.put("pageSize", "10");
        // The signature is computed over every other parameter before "sign" itself is added, so
        // it never covers its own value. Any parameter put into the map after this line would be
        // sent but not signed.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://orders.example/api/router?");
        // Each pair is prefixed with "&", so the URL reads
        // "router?&method=order.getByUserId&v=1.0…". Pairs follow HashMap iteration order, and
        // values are appended exactly as stored.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("订单imageurl", "===================================" + url);
        RequestParams params = new RequestParams(url);
        // Sent as a POST whose parameters travel in the URL query rather than in a body.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                // Replaces the whole entity and discards the previous list; a new adapter then
                // makes the list re-read every row from it.
                dingdanEntity = gson.fromJson(result, DingdanEntity.class);
                myALLAdapter = new MyALLAdapter();
                mXlistView1.setAdapter(myALLAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("订单onError", "=================================" + ex.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends order.del for the given order id as a GET request. The reply is only logged, so the
     * caller's local removal does not depend on whether the server accepted the delete.
     */
    private void getdelete(String delete) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "order.del");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderInfo.id", delete);
        // Signed the same way as in dingdaninfo: the signature is computed over all other
        // parameters before it is added.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://orders.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("删除url", "===================================" + url);

        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("删除onSuccess","=============================="+result.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("删除onError", "==============================" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        dingdaninfo();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        Log.d("pageNum", "========================"+pageNum+"1");
        onLoad();
    }
    /**
     * Stops both the refresh and the load-more indicators, and stamps the current time as
     * "yyyy-MM-dd HH:mm:ss" for the header's last-refresh label.
     */
    private void onLoad() {
        mXlistView1.stopRefresh();
        mXlistView1.stopLoadMore();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date=sdf.format(new Date());
        mXlistView1.setRefreshTime(date);
    }
    /**
     * Reads dingdanEntity live rather than from a copy, so removing an element from its list and
     * calling notifyDataSetChanged is enough to update the rows.
     */
    public class MyALLAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            if (dingdanEntity.getOrderInfoResponse().getResult() == null || dingdanEntity.getOrderInfoResponse().getResult().getList() == null) {
                return 0; // a reply without a result or list (an error body) shows no rows
            }
            return dingdanEntity.getOrderInfoResponse().getResult().getList().size();
        }

        @Override
        public Object getItem(int position) {
            return dingdanEntity.getOrderInfoResponse().getResult().getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the row id, so ids are not stable across deletions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and looks up the child views only when there is no recycled row; recycled
            // rows reuse the holder stored in their tag.
            if (convertView == null){
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.allfragment_item,null);
                vh.bianhaotext = (TextView) convertView.findViewById(R.id.bianhaotext);
                vh.titletext = (TextView) convertView.findViewById(R.id.titletext);
                vh.manytext = (TextView) convertView.findViewById(R.id.manytext);
                vh.numtext = (TextView) convertView.findViewById(R.id.numtext);
                vh.statetext = (TextView) convertView.findViewById(R.id.statetext);
                vh.imagepic = (XCRoundRectImageView) convertView.findViewById(R.id.imagepic);
                vh.paymentbut = (Button) convertView.findViewById(R.id.paymentbut);
                vh.imagedelete = (ImageView) convertView.findViewById(R.id.imagedelete);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (dingdanEntity.getOrderInfoResponse().getResult().getList() != null || dingdanEntity.getOrderInfoResponse().getResult().getList().size() != 0) {
                // Loads the order's rewardPic URL asynchronously into the rounded image view,
                // using the shared options.
                mImageLoader.displayImage(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardPic(),vh.imagepic,options);
                vh.bianhaotext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getOrderNum());
                vh.titletext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getProName());
                // Prefixing with "" turns the number into a String, so setText(CharSequence) is
                // called. Passing a bare int would make TextView treat it as a string resource id.
                vh.numtext.setText("" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardNum());
                vh.manytext.setText("" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardMoney());
                // The listener is attached again on every bind, so a recycled row's button always
                // uses the position it is currently showing.
                vh.paymentbut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("去付款", "===============================" + position);
                        // The payment page is a fixed base path followed by the order's id.
                        String payurl = "https://orders.example/project/orderPayment/" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getId();
                        Intent intent = new Intent(getActivity(),PublicWebViewActivity.class);
                        intent.putExtra("WebUrl",payurl);
                        startActivity(intent);
                    }
                });
                // Status 0 shows the pay and delete buttons and status 1 hides both buttons.
                if (dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getStatus() == 0) {
                    vh.statetext.setText("待付款");
                    vh.paymentbut.setVisibility(View.VISIBLE);
                    vh.imagedelete.setVisibility(View.VISIBLE);
                }else if (dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getStatus() == 1){
                    vh.statetext.setText("已付款");
                    vh.paymentbut.setVisibility(View.GONE);
                    vh.imagedelete.setVisibility(View.GONE);
                }
            }
            // Deletes on the server and removes the order locally in the same tap.
            // notifyDataSetChanged then rebinds the rows, so after index 2 is removed, the former
            // index 3 is bound at position 2 with a listener for that new position.
            vh.imagedelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("position", "=========================" + position);
                    // 从服务器和本地列表中删除
                    getdelete(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getId());
                    dingdanEntity.getOrderInfoResponse().getResult().getList().remove(position);
                    myALLAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
        /**
         * Caches the row's child views once per inflated row, so recycled rows skip repeated
         * findViewById calls.
         */
        class ViewHolder{
            TextView bianhaotext;
            TextView titletext;
            TextView manytext;
            TextView numtext;
            TextView statetext;
            XCRoundRectImageView imagepic;
            Button paymentbut;
            ImageView imagedelete;
        }
    }

}

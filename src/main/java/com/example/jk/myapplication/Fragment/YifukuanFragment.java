/*
 * Shows a pull-to-refresh list of orders for the Id stored in MainActivity's shared preferences,
 * fetched with a signed request for status 1, and opens an order or its payment page in
 * PublicWebViewActivity. onCreateView sets up the image loader and list view, then calls
 * dingdaninfo, whose reply Gson parses into dingdanEntity. That one object is read by the
 * adapter's rows, the row click listener and the delete icon. Refresh requests page one again,
 * while load-more only resets the list's footer. getdelete builds a signed order.del request and
 * only logs the reply.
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
 * Acts as its own XListView listener, so the pull gestures enabled in init come back to onRefresh
 * and onLoadMore.
 */
public class YifukuanFragment extends Fragment implements XListView.IXListViewListener{
    private View view;
    private XListView mXlistView1;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private int pageNum = 1;
    /**
     * Null until the first successful reply, then replaced by each later reply; the adapter and
     * both click listeners read it without their own copy.
     */
    private DingdanEntity dingdanEntity;
    /**
     * Rebuilt on every reply; the delete listener notifies whichever adapter is current.
     */
    private MyALLAdapter myALLAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_all, null);
        // Must run before any row is bound, because displayImage in getView needs the global
        // loader configured.
        initImageLoader();
        mImageLoader=ImageLoader.getInstance();
        // Per-row options: RGB_565 stores two bytes per pixel instead of four, and EXACTLY scales
        // the image to the target view's size.
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        init();
        // The request is asynchronous, so the list has no adapter and no rows until onSuccess sets
        // one.
        dingdaninfo();
        mXlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position","=========================="+position);
                Intent intenturl=new Intent(getActivity(),PublicWebViewActivity.class);
                // Reads dingdanEntity, so a tap only works once a reply has been parsed.
                if(dingdanEntity.getOrderInfoResponse().getResult().getList()==null||dingdanEntity.getOrderInfoResponse().getResult().getList().size()==0){

                }else {
                    intenturl.putExtra("textname", "我的订单");
                    // The tap position runs one ahead of the order index: position 1 opens the
                    // first order, whose id is appended to the web URL from the reply.
                    intenturl.putExtra("WebUrl", dingdanEntity.getOrderInfoResponse().getWebUrl() + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position-1).getId());
                    Log.d("webURL", "===============================" + dingdanEntity.getOrderInfoResponse().getWebUrl() + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position-1).getId());
                }
                startActivityForResult(intenturl,1);
            }
        });
        return view;
    }
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), Tab1.IMAGE_CACHE_PATH);//获取到缓存的目录地址
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .build();//创建配置过得DisplayImageOption对象
        // Memory cache is 12 * 1024 * 1024 = 12,582,912 bytes, disc cache 32 * 1024 * 1024 =
        // 33,554,432 bytes or 100 files. Threads run at priority 5 - 2 = 3, and LIFO loads the
        // most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024) // 缓存到文件的最大空间
                .discCacheFileCount(100) // 文件数量
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The loader is a process-wide singleton, so this configuration applies to every screen
        // that uses ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }

    private void init() {
        mXlistView1=(XListView)view.findViewById(R.id.mXlistView1);
        mXlistView1.setPullRefreshEnable(true);
        mXlistView1.setPullLoadEnable(true);
        mXlistView1.setXListViewListener(this);


    }


    /**
     * Asks for page 1 with 10 orders of status 1. If no Id is stored, getString's default sends an
     * empty userId.
     */
    private void dingdaninfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "order.getByUserId");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderInfo.userId", MainActivity.sharedPreferences.getString("Id", ""));
        paramMap.put("orderInfo.status", "1");
        paramMap.put("pageNumber", "1");
        paramMap.put("pageSize", "10");
        // The signature is computed before the sign entry is added, so sign is not among its own
        // inputs.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://shop.example/api/router?");
        // HashMap order is unspecified, and every pair gets a leading "&", so the URL reads like
        // base + "?&format=json&v=1.0..." in whatever order the map yields.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("订单imageurl", "===================================" + url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                // A new adapter is set instead of notifying the old one, so the list shows only
                // the rows of the latest reply.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Every method reads dingdanEntity directly, so a change to its list shows once
     * notifyDataSetChanged is called.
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
            // Here position indexes the order list directly, unlike the click listener's position
            // - 1.
            return dingdanEntity.getOrderInfoResponse().getResult().getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Child views are looked up once per inflated row and kept in the tag. Recycled rows
            // reuse them, so each field is set again below for the row being shown.
            if(convertView==null){
                vh=new ViewHolder();
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.allfragment_item,null);
                vh.bianhaotext=(TextView)convertView.findViewById(R.id.bianhaotext);
                vh.titletext=(TextView)convertView.findViewById(R.id.titletext);
                vh.manytext=(TextView)convertView.findViewById(R.id.manytext);
                vh.numtext=(TextView)convertView.findViewById(R.id.numtext);
                vh.statetext=(TextView)convertView.findViewById(R.id.statetext);
                vh.imagepic=(XCRoundRectImageView)convertView.findViewById(R.id.imagepic);
                vh.paymentbut=(Button)convertView.findViewById(R.id.paymentbut);
                vh.imagedelete=(ImageView)convertView.findViewById(R.id.imagedelete);
                vh.mStatetext=(TextView)convertView.findViewById(R.id.mStatetext);
                convertView.setTag(vh);
            }else {
                vh=(ViewHolder)convertView.getTag();

            }
            // Hidden on every row of this list.
            vh.imagedelete.setVisibility(View.GONE);
            if(dingdanEntity.getOrderInfoResponse().getResult().getList()==null||dingdanEntity.getOrderInfoResponse().getResult().getList().size()==0){

            }else {
                mImageLoader.displayImage(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardPic(), vh.imagepic, options);
                vh.bianhaotext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getOrderNum());
                vh.titletext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getProName());
                // The "" + turns the number into text; setText with a bare int would be read as a
                // string resource id.
                vh.numtext.setText("" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardNum());//数量
                vh.manytext.setText("" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardMoney());//金额
                // A new listener is set on each bind, so the captured position is the row now
                // shown and not the one the recycled view showed before.
                vh.paymentbut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("去付款","==============================="+position);
                        // The payment page URL is the fixed path plus this order's id.
                        String payurl = "https://shop.example/project/orderPayment/" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getId();
                        Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                        intent.putExtra("WebUrl", payurl);
                        startActivity(intent);
                    }
                });
                // Status 0 shows "待付款" with the pay button visible; status 1 shows "已付款" and hides
                // the button.
                if (dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getStatus() == 0) {
                    vh.statetext.setText("待付款");
                    vh.paymentbut.setVisibility(View.VISIBLE);
                } else if (dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getStatus() == 1) {
                    vh.statetext.setText("已付款");
                    vh.paymentbut.setVisibility(View.GONE);
                }
                // A non-null postCode marks the order as shipped; otherwise "未发货" is shown. The
                // label is visible in both cases.
                if(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getPostCode()!=null){
                    vh.mStatetext.setText("已发货");
                    vh.mStatetext.setVisibility(View.VISIBLE);
                }else {
                    vh.mStatetext.setText("未发货");
                    vh.mStatetext.setVisibility(View.VISIBLE);
                }
            }
            vh.imagedelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("position","========================="+position);

                    // Removes the order at this position and redraws the rows; only the local list
                    // changes and no server call is made.
                    dingdanEntity.getOrderInfoResponse().getResult().getList().remove(position);
                    myALLAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
        class ViewHolder{
            TextView bianhaotext;
            TextView titletext;
            TextView manytext;
            TextView numtext;
            TextView statetext;
            XCRoundRectImageView imagepic;
            Button paymentbut;
            ImageView imagedelete;
            TextView mStatetext;

        }
    }
    /**
     * Signs an order.del request for the given order id the same way dingdaninfo does; the reply
     * is only logged and the shown list is not changed.
     */
    private void getdelete(String delete) {
        Map<String,String>paramMap=new HashMap<>();
        paramMap.put("method","order.del");
        paramMap.put("v","1.0");
        paramMap.put("format","json");
        paramMap.put("appKey","YOUR_APP_KEY");
        paramMap.put("orderInfo.id",delete);
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://shop.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("删除url", "===================================" + url);
        RequestParams params = new RequestParams(url);
        // Sent as GET, while dingdaninfo uses POST.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("删除onSuccess","=============================="+result.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("删除onError","=============================="+ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    @Override
    public void onRefresh() {
        // Queues a new request for page one; onLoad then stops the refresh header right away
        // rather than when the reply arrives.
        dingdaninfo();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        Log.d("pageNum","========================"+pageNum+1);
        // No request is made here; only the footer is stopped and the time label updated.
        onLoad();
    }
    /**
     * Stops both the header and the footer animations and stamps the current time in the pattern
     * "yyyy-MM-dd HH:mm:ss" as the last refresh time.
     */
    private void onLoad() {
        mXlistView1.stopRefresh();
        mXlistView1.stopLoadMore();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date=sdf.format(new Date());
        mXlistView1.setRefreshTime(date);
    }

}

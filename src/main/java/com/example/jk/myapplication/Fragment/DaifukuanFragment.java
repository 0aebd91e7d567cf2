/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list. On view creation it
 * configures the shared image loader, wires up the list and posts a signed query to the shop
 * router. The reply is parsed with Gson into dingdanEntity, which the inner adapter reads for
 * every row. Tapping a row opens that order's web page, the pay button opens the payment page, and
 * the delete icon sends a signed delete request and removes the row locally. Refresh runs the
 * query again, while load-more only resets the list indicators.
 */
package com.example.jk.myapplication.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * Acts as its own list's pull listener, and its fields hold the parsed order reply, so the
 * adapter, the click handlers and the refresh callbacks all read the same entity.
 */
public class DaifukuanFragment extends Fragment implements XListView.IXListViewListener {
    private View view;
    private XListView mXlistView1;
    /**
     * Null until the first order reply is parsed; the adapter is only attached after this is set,
     * but the item-click handler reads it directly.
     */
    private DingdanEntity dingdanEntity;
    private MyALLAdapter myALLAdapter;
    private int pageNum = 1;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    public SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_all, null);

        // The global loader must be configured before getView calls displayImage; this runs each
        // time the view is created.
        initImageLoader();
        mImageLoader = ImageLoader.getInstance();//1、得到实例对象

        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                //设置图片可以解码成的配置。使用RGB_565代替ARGB_8888可以节约一半内存，但会降低图片质量。
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // init must run first because the click listener below and the reply callback both use
        // mXlistView1.
        init();
        dingdaninfo();
        //点击跳转到webview界面
        mXlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("position", "==========================" + i);
                Intent intenturl = new Intent(getActivity(), PublicWebViewActivity.class);
                // With no orders the web view still opens, but without the title or URL extras.
                if (dingdanEntity.getOrderInfoResponse().getResult().getList() != null && dingdanEntity.getOrderInfoResponse().getResult().getList().size() != 0) {
                    intenturl.putExtra("textname", "我的订单");
                    // The clicked position is shifted down by one before indexing, so tapping
                    // position 3 opens the order at list index 2, with its id appended to the
                    // reply's base web URL.
                    intenturl.putExtra
                            ("WebUrl", dingdanEntity.getOrderInfoResponse().getWebUrl() +
                                    dingdanEntity.
                                            getOrderInfoResponse()
                                            .getResult().getList().get(i - 1)
                                    .getId());
                    Log.d
                            ("webURL", "===============================" + dingdanEntity.getOrderInfoResponse()
                                    .getWebUrl() + dingdanEntity.
                                    getOrderInfoResponse()
                                    .getResult().getList().get(i - 1)
                                    .getId());
                }
                startActivityForResult(intenturl, 1);
            }
        });

        return view;
    }

    private void initImageLoader() {

        // The disk cache directory is resolved from Tab1.IMAGE_CACHE_PATH inside the app's own
        // cache location.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), Tab1.IMAGE_CACHE_PATH);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // The memory cap works out to 12,582,912 bytes and the disk size to 33,554,432 bytes.
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2) so decoding yields to the UI,
        // and LIFO order loads the most recently requested images first, such as rows just
        // scrolled into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.
                Builder(getActivity())
                //加载图片时没有指定显示选项时使用的默认选项
                .defaultDisplayImageOptions(defaultOptions)
                //定义内存缓存的最大大小
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                //定义使用MemoryCache时的指定大小（以字节为单位）
                .memoryCacheSize(12 * 1024 * 1024)
                //定义应用程序可用的SD卡缓存数据的最大大小（以字节为单位）
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                //定义磁盘缓存
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                //这两个方法是对线程池的设置
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    private void init() {
        // Both pull directions are enabled and routed back to this fragment's onRefresh and
        // onLoadMore.
        mXlistView1 = (XListView) view.findViewById(R.id.mXlistView1);
        mXlistView1.setPullRefreshEnable(true);
        mXlistView1.setPullLoadEnable(true);
        mXlistView1.setXListViewListener(this);
    }


    /**
     * 订单信息
     */
    private void dingdaninfo() {
        // Builds the router query from the fixed protocol fields, the user id saved at login (an
        // empty string when none is stored) and the status filter.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "order.getByUserId");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        //登录之后的id
        paramMap.put("orderInfo.userId", MainActivity.sharedPreferences.getString("Id", ""));
        //订单的状态 0表示待付款
        paramMap.put("orderInfo.status", "0");
        // Always asks for page 1 with at most 10 orders, so each refresh replaces the list rather
        // than appending to it.
        paramMap.put("pageNumber", "1");
        paramMap.put("pageSize", "10");
        // The signature is computed over every parameter put so far and is added afterwards, so it
        // never covers itself.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://shop.example/api/router?");
        // Each pair is prefixed with an ampersand, so the query begins with '?&'; values are
        // appended as they are, and HashMap iteration decides the parameter order.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("订单imageurl", "===================================" + url);
        RequestParams params = new RequestParams(url);
        // Asynchronous POST with all parameters carried in the URL; the result arrives later
        // through the callbacks below.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("订单onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                // Each successful reply replaces the whole entity and attaches a fresh adapter, so
                // the list shows only the latest page.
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
     * 订单删除
     */
    private void getdelete(String delete) {
        // Uses the same signing and URL building as the order query, but carries only the order id
        // and is sent as a GET; its outcome is only logged.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "order.del");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderInfo.id", delete);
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
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("删除onSuccess", "==============================" + result.toString());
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
        // The query is asynchronous, so onLoad stops the refresh indicator and stamps the time
        // right away, before the new reply arrives and rebuilds the adapter.
        dingdaninfo();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        Log.d("pageNum", "========================" + pageNum + "1");
        // Only closes the footer indicator and updates the time; no further page is requested.
        onLoad();
    }

    private void onLoad() {
        mXlistView1.stopRefresh();
        mXlistView1.stopLoadMore();
        // The pattern gives a 19-character local timestamp, which is shown as the last refresh
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        mXlistView1.setRefreshTime(date);
    }

    /**
     * Reads rows straight from the fragment's dingdanEntity, so removing an element from that list
     * and notifying the adapter updates the display.
     */
    public class MyALLAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (dingdanEntity.getOrderInfoResponse().getResult() == null || dingdanEntity.getOrderInfoResponse().getResult().getList() == null) {
                return 0; // a reply without a result or list (an error body) shows no rows
            }
            return dingdanEntity.getOrderInfoResponse().getResult().getList().size();
        }

        @Override
        public Object getItem(int i) {
            return dingdanEntity.getOrderInfoResponse().getResult().getList().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids shift when a row above is deleted.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder in the tag, so the child lookups happen only
            // when a row is first inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.allfragment_item, null);
                viewHolder.bianhaotext = (TextView) view.findViewById(R.id.bianhaotext);
                viewHolder.titletext = (TextView) view.findViewById(R.id.titletext);
                viewHolder.manytext = (TextView) view.findViewById(R.id.manytext);
                viewHolder.numtext = (TextView) view.findViewById(R.id.numtext);
                viewHolder.statetext = (TextView) view.findViewById(R.id.statetext);
                viewHolder.imagepic = (XCRoundRectImageView) view.findViewById(R.id.imagepic);
                viewHolder.paymentbut = (Button) view.findViewById(R.id.paymentbut);
                viewHolder.imagedelete = (ImageView) view.findViewById(R.id.imagedelete);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (dingdanEntity.getOrderInfoResponse().getResult().getList() != null && dingdanEntity.getOrderInfoResponse().getResult().getList().size() != 0) {
                mImageLoader.displayImage(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardPic(), viewHolder.imagepic, options);
                viewHolder.bianhaotext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getOrderNum());
                viewHolder.titletext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getProName());
                // Appending an empty string turns the numbers into text, because setText with an
                // int would be read as a resource id.
                viewHolder.numtext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardNum() + "");
                viewHolder.manytext.setText(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getRewardMoney() + "");
                // The listener is replaced on every bind, so a recycled row captures its current
                // position, and the order id is looked up at click time.
                viewHolder.paymentbut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("去付款", "===============================" + position);
                        String payurl = "https://shop.example/project/orderPayment/" + dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getId();

                        Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                        intent.putExtra("WebUrl", payurl);
                        startActivity(intent);
                    }
                });
                // Status 0 shows the pay button and status 1 hides it; any other status sets
                // neither, so the row keeps whatever the recycled view last showed.
                if (dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getStatus() == 0) {
                    viewHolder.statetext.setText("待付款");
                    viewHolder.paymentbut.setVisibility(View.VISIBLE);
                } else if (dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getStatus() == 1) {
                    viewHolder.statetext.setText("已付款");
                    viewHolder.paymentbut.setVisibility(View.GONE);
                }
            }

            viewHolder.imagedelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("position", "=========================" + position);
                    // The server deletes the order and the local list drops it. notifyDataSetChanged
                    // re-binds the rows, and since the listeners are set again in getView, later
                    // rows get their shifted positions.
                    getdelete(dingdanEntity.getOrderInfoResponse().getResult().getList().get(position).getId());
                    // Removal happens right after the request is queued, without waiting for the
                    // server's reply.
                    dingdanEntity.getOrderInfoResponse().getResult().getList().remove(position);
                    myALLAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Holds the looked-up child views of one inflated row and is stored as that row's tag.
         */
        class ViewHolder {
            TextView bianhaotext;
            TextView titletext;
            TextView numtext;
            TextView manytext;
            TextView statetext;
            ImageView imagedelete;
            XCRoundRectImageView imagepic;
            Button paymentbut;

        }
    }
}

/*
 * Shows a home-page tab: a pull-to-refresh list of recommended projects under two header rows, a
 * banner carousel and a row of six category labels. onCreateView builds the list and headers, then
 * starts three flows. Category names are fetched and, on success, trigger the project-list
 * request. Banner URLs are fetched and turned into carousel pages, and a scheduled task advances
 * the carousel every five seconds through a Handler. Every request is a signed POST to one router
 * URL built from a parameter map. Tapping a project fetches its detail and opens WebViewActivity;
 * the category labels and a scroll watcher drive HomeFragment's shared pager and tab bar.
 */
package com.example.jk.myapplication.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jk.myapplication.Activity.PublicWebViewActivity;
import com.example.jk.myapplication.Activity.WebViewActivity;
import com.example.jk.myapplication.Entity.BannerEntity;
import com.example.jk.myapplication.Entity.GetDemoInfoEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.TABEntity;
import com.example.jk.myapplication.Entity.WebUrlEntity;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.ToastUtil;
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
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class Tab6 extends Fragment implements XListView.IXListViewListener,View.OnClickListener {
    /**
     * Root of the inflated layout; the banner callbacks look up the carousel pager and the dot
     * views inside it after the network replies.
     */
    private View view;
    /**
     * Latest category response, replaced on each successful category request and read only inside
     * that callback.
     */
    public TABEntity tabEntity;
    public TextView tv_hot;
    public TextView tv_news;
    public TextView tv_fav;
    public TextView yushi;
    public TextView qita;
    public TextView qita2;

    private ViewPager adViewPager;//广告显示
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Index of the carousel page to show next. It is written both by ScrollTask on the executor
     * thread and by the page-change listener when the user swipes, so volatile makes each side see
     * the other's latest value.
     */
    private volatile int currentItem = 0;

    private List<View> dots;
    private View dot0;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private XListView mXListView;
    private int meesge = 0;
    private MyinfoAdapter adapter;
    ArrayList<String> list;

    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    private ArrayList<String> stringList = new ArrayList<String>();
    private ArrayList<String> stringinfolist;
    private BannerEntity bannerEntity;
    private List<View> dotList;
    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * fragment. ScrollTask only posts an empty message here, which keeps every call on the
     * ViewPager off the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem);
        }
    };

    /**
     * One executor per created view: startAd makes a new one in onCreateView and onDestroyView
     * shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Most recent project-list response; the item-click handler and MyinfoAdapter both read from
     * it, so it must stay in step with the adapter set on the list.
     */
    private GetDemoInfoEntity getDemoInfoEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned tree is attached by the fragment manager rather
        // than here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, null);

        // The global ImageLoader must be configured before getInstance is used to display any
        // image; this runs on every view creation.
        initImageLoader();
        mImageLoader = ImageLoader.getInstance();

        // Display options shared by the carousel and the list rows. RGB_565 stores two bytes per
        // pixel instead of four, which halves bitmap memory at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        mXListView = (XListView) view.findViewById(R.id.mXlistView);
        // 设置xListView的头部和尾部可以被拉动，刷新和加载
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        // 设置监听事件
        mXListView.setXListViewListener(this);
        // 填充headerview
        //使用inflate方法让xml布局和Java代码关联起来
        View header = View.inflate(getActivity(), R.layout.banner, null);
        // Header order matters: the banner is added first and the category row second, and both
        // the click handler and the scroll watcher rely on the category row sitting at list
        // position 2.
        mXListView.addHeaderView(header);

        View TabView = View.inflate(getActivity(), R.layout.layout_tabview6, null);
        tv_hot = (TextView) TabView.findViewById(R.id.tv_hot);
        tv_news = (TextView) TabView.findViewById(R.id.tv_news);
        tv_fav = (TextView) TabView.findViewById(R.id.tv_fav);
        yushi = (TextView) TabView.findViewById(R.id.yushi);
        qita = (TextView) TabView.findViewById(R.id.qita);
        qita2 = (TextView) TabView.findViewById(R.id.qita2);
        tv_hot.setOnClickListener(this);
        tv_news.setOnClickListener(this);
        tv_fav.setOnClickListener(this);
        yushi.setOnClickListener(this);
        qita.setOnClickListener(this);
        qita2.setOnClickListener(this);
        mXListView.addHeaderView(TabView);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击xlistview的条目，前三个位置为头部视图
                // Position 2 is the category tab header, so a tap on it does not open a project.
                if (position != 2) {
                    // The check short-circuits while no project list has loaded. For example, with
                    // ten entries, positions 3 to 12 map to entries 0 to 9, and position 13 is
                    // rejected.
                    if (Tab6.this.getDemoInfoEntity != null && getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null && position >= 3 && position - 3 < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()) {
                        // Data rows come after the header rows, so list entry 0 sits at list
                        // position 3 and each tapped position is shifted back by three before
                        // indexing; the headers and the footer open nothing.
                        HttpWeburl(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position - 3).getId());
                    }
                }
            }
        });


        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!getUserVisibleHint()) {
                    return; // only the page on screen sets HomeFragment's shared bar
                }

                // A first visible item of 2 or more means the banner has scrolled away and the
                // in-list category row is at or past the top. HomeFragment's bar is then shown in
                // its place; at 0 or 1 it is hidden again.
                if (firstVisibleItem >= 2) {
                    HomeFragment.mHomeTAB.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.mHomeTAB.setVisibility(View.GONE);
                }

            }
        });
        // All three start asynchronously; the carousel task started here skips its ticks until a
        // banner response has set up the pager.
        HttpTabinfo();
        getImageLBinfo();
        startAd();
        return view;
    }

    /**
     * Requests one project's detail and, on success, opens WebViewActivity with the fields that
     * screen reads from its extras.
     */
    private void HttpWeburl(String projectId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method","project.getProjectDetail");
        paramMap.put("v","1.0");
        paramMap.put("format","json");
        paramMap.put("appKey","YOUR_APP_KEY");
        paramMap.put("projectId",projectId);
        // An empty user id is sent when no "Id" has been stored in the shared preferences.
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id",""));
        // The signature is computed before the "sign" entry is added, so it covers only the other
        // parameters.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        // The base URL ends in "?" and each entry is prefixed with "&", giving
        // "router?&method=...". HashMap iteration order decides the parameter order, and values
        // are appended as they are.
        sb.append("https://crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("WEBimageurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonError", "=================================" + ex.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonSuceess", "=================================" + result.toString());
                Gson gson;
                gson = new Gson();
                WebUrlEntity webUrlEntity = gson.fromJson(result, WebUrlEntity.class);
                Log.d("WebUrl","========================"+result.toString());
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Every value is read through getProjectResponse and getProjectDetail, so a reply
                // lacking either object fails here before the activity starts.
                bundle.putString("WebUrl", webUrlEntity.getProjectResponse().getWebUrl());
                bundle.putInt("collCount",webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());
                // "supportURL" and "id" both carry the project id.
                bundle.putString("supportURL",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putString("id",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus",webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus",webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime",webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());
                intent.putExtras(bundle);
                // Started with request code 1 so that a result can be told apart from other
                // activities this fragment starts.
                startActivityForResult(intent,1);


            }
        });

    }

    /**
     * Fetches the first page of ten recommended projects for class 12 and installs a new list
     * adapter over the reply.
     */
    private void getDemoinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("classId", "12");
        paramMap.put("pageNumber", "1");
        paramMap.put("pageSize", "10");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("列表imageurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + ex.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.d("列表onSuceess", "=================================" + result.toString());
                Gson gson;
                gson = new Gson();
                // Replaces the shared entity before the adapter is created, so the new adapter and
                // the click handler both read this reply.
                getDemoInfoEntity = gson.fromJson(result, GetDemoInfoEntity.class);

                // Only logs each project's icon URL.
                for (int i = 0; i < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size(); i++) {
                    Log.d("getImageImag", "=============================" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon());
                }

                // A new adapter is set instead of notifying the old one, so the list rebinds every
                // row from the new entity.
                adapter = new MyinfoAdapter();
                mXListView.setAdapter(adapter);


            }
        });

    }

    /**
     * Fetches the category list; it fills the six labels and, only after that, requests the
     * project list.
     */
    private void HttpTabinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "category.getCategory");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("TABurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("TABonError", "=================================" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("TABonSuceess", "=================================" + result.toString());
                Gson gson;
                gson = new Gson();
                tabEntity = gson.fromJson(result, TABEntity.class);
                // The list is read at indices 0 to 5, so an absent list or one of fewer than six
                // entries is ignored and the labels stay as laid out.
                if (tabEntity.getProjectCategoryResponse().getPcList() == null || tabEntity.getProjectCategoryResponse().getPcList().size() < 6) {
                } else {
                    // Only code "0" fills the labels and calls getDemoinfo, so the project list
                    // never loads unless the category reply succeeds with six or more entries.
                    // Code "-1" shows the server's message, and any other code does nothing.
                    if (tabEntity.getProjectCategoryResponse().getCode().equals("0")) {
                        tv_hot.setText(tabEntity.getProjectCategoryResponse().getPcList().get(0).getName());
                        tv_news.setText(tabEntity.getProjectCategoryResponse().getPcList().get(1).getName());
                        tv_fav.setText(tabEntity.getProjectCategoryResponse().getPcList().get(2).getName());
                        yushi.setText(tabEntity.getProjectCategoryResponse().getPcList().get(3).getName());
                        qita.setText(tabEntity.getProjectCategoryResponse().getPcList().get(4).getName());
                        qita2.setText(tabEntity.getProjectCategoryResponse().getPcList().get(5).getName());
                        getDemoinfo();

                    } else if (tabEntity.getProjectCategoryResponse().getCode().equals("-1")) {
                        ToastUtil.showToast(getActivity(), tabEntity.getProjectCategoryResponse().getMessage(), Toast.LENGTH_SHORT);
                    }
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each label switches HomeFragment's pager to the page with the same index as the category
        // entry that named it, from tv_hot at 0 to qita2 at 5.
        switch (v.getId()) {
            case R.id.tv_hot:
                HomeFragment.mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_news:
                HomeFragment.mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_fav:
                HomeFragment.mViewPager.setCurrentItem(2);
                break;
            case R.id.yushi:
                HomeFragment.mViewPager.setCurrentItem(3);
                break;
            case R.id.qita:
                HomeFragment.mViewPager.setCurrentItem(4);
                break;
            case R.id.qita2:
                HomeFragment.mViewPager.setCurrentItem(5);
                break;
        }

    }

    /**
     * Sets up the shared ImageLoader with a memory cache and a disk cache under the app's own
     * cache directory at IMAGE_CACHE_PATH.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024) // 缓存到文件的最大空间
                .discCacheFileCount(100)// 缓存到文件的最多个数
                .discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 先进后出
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Fetches the banner list and rebuilds the carousel; the error path also rebuilds it from
     * whatever URLs are already held.
     */
    public void getImageLBinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "banner.getBannerByTerminalType");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        Log.d("imagesign", "===============================" + sign);
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("imageurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + ex.toString());
                /**
                 * 布局后于网络时填充
                 */
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                imageViews = new ArrayList<ImageView>(); // the earlier ones may sit in a destroyed view's pager
                // On failure stringList keeps its previous contents: empty before any success,
                // giving a pager with no pages that ScrollTask skips, or the last successful list.
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
                // 设置一个监听器，当ViewPager中的页面改变时调用
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onSuceess", "=================================" + result.toString());
                Gson gson;
                gson = new Gson();
                bannerEntity = gson.fromJson(result, BannerEntity.class);
                // Fresh lists are made on each success, so URLs from an earlier reply are never
                // mixed in; the clear calls that follow act on lists that are already empty.
                stringList = new ArrayList<>();
                stringinfolist = new ArrayList<>();
                stringinfolist.clear();
                stringList.clear();
                /**
                 * 接口返回数据需要时，使用for循环赋值
                 */
                for(int i = 0;i<bannerEntity.getBannerResponse().getPageInfo().getList().size();i++) {
                    stringList.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                    stringinfolist.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getLink());
                    Log.d("picUrl","===================================="+bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                }
                Log.d("banEntityList.size","===================================="+bannerEntity.getBannerResponse().getPageInfo().getList().size());

                // Three fixed images are always appended after the server banners. With two server
                // banners, stringList holds five URLs, and pages 3 and 4 (0-based) have no
                // matching link.
                stringList.add("http://cdn.example/ffefa64d7bd845baa1a97fbd608adf0c.jpg");
                stringList.add("http://cdn.example/d5dae43618584e3eb3f221911b884c34.jpg");
                stringList.add("http://cdn.example/292267fb95f048b58215f08e251e7b1b.jpg");
                // Lists are rebuilt on every success, so addDynamicView fills imageViews to the
                // same size and order as stringList, one ImageView per URL, before the adapter
                // reads them.
                imageViews = new ArrayList<ImageView>();
                // 点
                dots = new ArrayList<View>();
                dotList = new ArrayList<View>();
                // The five dot views are collected in display order.
                dot0 = view.findViewById(R.id.v_dot0);
                dot1 = view.findViewById(R.id.v_dot1);
                dot2 = view.findViewById(R.id.v_dot2);
                dot3 = view.findViewById(R.id.v_dot3);
                dot4 = view.findViewById(R.id.v_dot4);
                dots.add(dot0);
                dots.add(dot1);
                dots.add(dot2);
                dots.add(dot3);
                dots.add(dot4);
                adViewPager = (ViewPager) view.findViewById(R.id.vp);//获取ViewPager组件对象
                // addDynamicView appends to imageViews, so it runs only after imageViews has been
                // replaced with an empty list, and before the adapter that reads it is set.
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
                // 设置一个监听器，当ViewPager中的页面改变时调用
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());

            }
        });
    }

    /**
     * The first advance comes one second after the view is created, then one every five seconds.
     * Fixed-rate timing counts from the start of each run, not from its end.
     */
    private void startAd() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //每隔5秒使用handler发送一个message
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    //视图销毁时关闭线程池，onCreateView 会为新视图重新开启
    @Override
    public void onDestroyView() {
        // shutdown lets no further ticks start; the next onCreateView makes a new executor, so the
        // task never outlives the view whose pager it drives.
        scheduledExecutorService.shutdown();
        super.onDestroyView();
    }

    //动态加载轮播器的图片
    private void addDynamicView() {
        // One ImageView per URL, in the same order, so imageViews.get(i) shows stringList.get(i).
        // displayImage returns at once and fills the view when the bitmap is ready.
        for (int i = 0; i < stringList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            mImageLoader.displayImage(stringList.get(i).toString(), imageView, options);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
    }


    @Override
    public void onRefresh() {
        // Starts a new project request, then hides the refresh header at once with onLoad instead
        // of waiting for the reply.
        getDemoinfo();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Only hides the footer indicator and updates the time; no further page is requested here.
        onLoad();
    }

    private void onLoad() {
        // Both indicators are stopped whichever gesture started, so the method serves refresh and
        // load-more alike.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The current local time, in the same "yyyy-MM-dd HH:mm:ss" form, becomes the header's
        // last-refresh label.
        String date = sdf.format(new java.util.Date());
        mXListView.setRefreshTime(date);
    }


    /**
     * Serves the carousel pages from imageViews; getCount and instantiateItem assume that list is
     * as long as stringList.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity is enough to
            // match a key with its view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int iPosition = position;
            // Each page reuses the prebuilt ImageView for its index rather than creating one.
            final  ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("iv","========================"+iPosition);
                    /**
                     * 设置点击实现跳转
                     */
                    // 只有服务器返回的轮播图有链接
                    if(iPosition < stringinfolist.size()){
                        // With two server banners, taps on pages 0 and 1 open their links, while
                        // taps on the fixed pages 2 to 4 fail the size check and do nothing.
                        startActivity(new Intent(getActivity(), PublicWebViewActivity.class).putExtra("WebUrl", stringinfolist.get(iPosition).toString()));
                    }

                }
            });
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No page state is saved, so a restored pager starts from the adapter's current
            // contents.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }


    // 换图线程
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // 轮播图尚未加载时跳过，避免异常终止定时任务
            if (adViewPager == null || imageViews == null || imageViews.isEmpty()) {
                return;
            }
            // Locks on the pager object while the index is read and advanced, so two overlapping
            // runs cannot both use the same old value.
            synchronized (adViewPager) {
                // Wraps to the first page after the last: with five images and currentItem 4, the
                // next value is (4 + 1) % 5 = 0.
                currentItem = (currentItem + 1) % imageViews.size();//换图
                // The Handler then calls setCurrentItem with the new index on its own thread.
                handler.obtainMessage().sendToTarget();          // 通过Handler切换图片
            }
        }

    }

    /**
     * Binds one row per project in getDemoInfoEntity, showing its image, status, funding progress,
     * target, supporters, follows and, for preheating projects, a countdown.
     */
    private class MyinfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes straight from the shared entity, so this adapter is installed
            // only after a reply has been parsed.
            return getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size();
        }

        @Override
        public Object getItem(int position) {

            return getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, as the data carries no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: child views are looked up once when a row is inflated, stored in the
            // tag, and reused when the list recycles the row.
            ViewHolder vh = null;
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
                vh.zhongchoulayout = convertView.findViewById(R.id.zhunchoulayout);
                vh.yurelayout = convertView.findViewById(R.id.yurelayout);
                vh.mThetargetmany = (TextView) convertView.findViewById(R.id.mThetargetmany);
                vh.mCycletext = (TextView) convertView.findViewById(R.id.mCycletext);
                vh.startTime = (TextView) convertView.findViewById(R.id.startTime);
                convertView.setTag(vh);


            } else {
                vh = (ViewHolder) convertView.getTag();

            }

            // An absent or empty list binds nothing, and the row keeps whatever it last showed.
            if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() == null || getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() == 0) {
            } else {
                mImageLoader.displayImage(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getIcon(), vh.imageinfo, options);
                // a reused row first gets back the sections of a freshly inflated one
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);
                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.mStorplayout.setVisibility(View.VISIBLE);
                // Only statuses 2 and 3 set the visibility of the time, crowdfunding and preheat
                // layouts.
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 0) {
                    // Status codes map to labels: 0 under review, 1 rejected, 2 preheating, 3
                    // crowdfunding, 4 and 5 succeeded, 6 and 7 completed, 8 draft, 9 delisted; any
                    // other code leaves the previous label.
                    vh.mStatus.setText("审核中");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 1) {
                    vh.mStatus.setText("审核拒绝");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 2) {
                    vh.mStatus.setText("预热中");
                    vh.mTimelayout.setVisibility(View.VISIBLE);
                    vh.zhongchoulayout.setVisibility(View.GONE);
                    vh.yurelayout.setVisibility(View.VISIBLE);
                    // Preheating rows show the target amount and the day limit in place of the
                    // crowdfunding section.
                    vh.mThetargetmany.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");
                    vh.mCycletext.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getDaysLimit() + "");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = null;

                    try {
                        // The end date must match "yyyy-MM-dd HH:mm:ss". On a ParseException only
                        // the stack trace is printed, and the date and countdown keep their
                        // earlier text.
                        d = formatter.parse(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getPreheatEndDate());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Only the day is shown, for example "2020-03-05 18:30:00" becomes
                        // "2020-03-05".
                        String date = format.format(d);
                        vh.startTime.setText(date);
                        // The countdown is the end time minus the current time in milliseconds, so
                        // an end date already passed yields zero or less and hides the time
                        // sections.
                        getTimeFromInt(d.getTime() - System.currentTimeMillis(), vh);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 3) {
                    vh.mStatus.setText("众筹中");
                    vh.mTimelayout.setVisibility(View.GONE);
                    vh.zhongchoulayout.setVisibility(View.VISIBLE);
                    vh.yurelayout.setVisibility(View.GONE);
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 4) {
                    vh.mStatus.setText("众筹成功");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 5) {
                    vh.mStatus.setText("众筹成功");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 6) {
                    vh.mStatus.setText("已完成");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 7) {
                    vh.mStatus.setText("已完成");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 8) {
                    vh.mStatus.setText("草稿");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 9) {
                    vh.mStatus.setText("下架");
                }
                vh.textNum.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getFollowNum() + "");
                // Each amount is turned into text and parsed back as an int, so any value that
                // does not print as a whole number throws NumberFormatException.
                int num1 = Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getHaveMoney() + "");
                int num2 = Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");

                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // Progress as a percentage with at most two decimals: 2500 of 10000 gives 25 and
                // shows "25%", while 1 of 3 gives 33.333… and shows "33.33%". NumberFormat uses
                // the default locale, so separators follow the device language.
                String result = numberFormat.format((float) num1 / (float) num2 * 100);
                vh.textjindu.setText(result + "%");
                vh.textmony.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");
                vh.textpasson.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getProjectSupportCount() + "");

            }
            return convertView;
        }


        /**
         * Splits a millisecond gap into days, hours, minutes and seconds, writes them to the row,
         * and returns the same breakdown as one text.
         */
        public String getTimeFromInt(long diff, ViewHolder vh) {
            // 将毫秒时间差转换为剩余时间文本
            String s;
            if (diff <= 0) {
                s = "已结束";
                vh.mTimelayout.setVisibility(View.GONE);
                vh.mStorplayout.setVisibility(View.GONE);
            } else {
                // Each unit subtracts the larger ones already counted. For 93,784,000 ms: day = 1,
                // hour = 26 - 24 = 2, min = 1563 - 1440 - 120 = 3, second = 93784 - 86400 - 7200 -
                // 180 = 4.
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff / (60 * 60 * 1000) - day * 24);
                long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                s = "剩余时间：" + day + "天" + hour + "小时" + min + "分" + second + "秒";
                vh.mDays.setText(day + "");
                vh.mHours.setText(hour + "");
                vh.mMinutes.setText(min + "");
                vh.mSs.setText(second + "");
            }


            return s;
        }

        /**
         * Holds one row's child views so that getView can rebind a recycled row without searching
         * the layout again.
         */
        class ViewHolder {
            ImageView imageinfo;
            TextView textjindu;
            TextView textmony;
            TextView textpasson;
            TextView textNum;
            TextView mStatus;
            TextView mDays;
            TextView mHours;
            TextView mMinutes;
            TextView mSs;
            View mStorplayout;
            View mTimelayout;
            View zhongchoulayout;
            View yurelayout;
            TextView mThetargetmany;
            TextView mCycletext;
            TextView startTime;
        }

    }

    /**
     * Keeps the carousel's auto-advance index in step with the page the user swiped to.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        /**
         * This method will be invoked when a new page becomes selected.
         * position: Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            // After a swipe, the next ScrollTask tick moves on from the page now shown rather than
            // from where the timer left off.
            currentItem = position;
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         * positionOffset :Value from [0, 1) indicating the offset from the page at position.
         * positionOffsetPixels: Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         * state: The new scroll state.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}

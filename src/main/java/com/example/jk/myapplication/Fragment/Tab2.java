/*
 * Shows a pull-to-refresh list of projects below two header rows: an image banner that advances
 * every five seconds, and a row of six category labels. onCreateView starts three things in order:
 * a category request, a banner request and the banner timer. The category reply fills the labels
 * and, only when its code is "0" and it has at least six entries, triggers the project-list
 * request that installs the row adapter. Every request builds a signed URL from a parameter map in
 * the same way, posts it with xUtils and parses the reply with Gson. Tapping a project fetches its
 * detail and opens WebViewActivity; tapping a label or scrolling past the headers drives
 * HomeFragment's static pager and tab bar.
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
 * Listens to the XListView for pull-to-refresh and load-more, and to the six category labels for
 * clicks; the banner pager and the project list share this fragment's fields.
 */
public class Tab2 extends Fragment implements XListView.IXListViewListener, View.OnClickListener {

    private View view;
    private ViewPager adViewPager;
    /**
     * One ImageView per URL in stringList, at the same index. Each banner reply or error replaces
     * the whole list, and ScrollTask takes its size as the number of banner pages.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>(); // 轮播图
    private List<View> dots; // 图片标题正文的那些点

    /**
     * Made anew by each startAd call and shut down in onDestroyView, so every created view gets
     * its own timer thread.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Volatile because ScrollTask writes it on the executor thread while the page listener writes
     * it and the handler reads it on the handler's thread.
     */
    private volatile int currentItem = 0; // 当前图片的索引号


    private XListView mXListView;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private MyinfoAdapter adapter;
    /**
     * Subfolder name handed to StorageUtils.getOwnCacheDirectory, which places it under the app's
     * own cache storage for the image disk cache.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存的路径
    private BannerEntity bannerEntity;
    /**
     * Last parsed project page. It stays null until the first project-list reply, and the row
     * adapter and the item click both read it.
     */
    private GetDemoInfoEntity getDemoInfoEntity;

    public TextView tv_hot, tv_news, tv_fav, yushi, qita, qita2;

    /**
     * Last parsed category reply; its first six entries label the tab row.
     */
    public TABEntity tabEntity;



    /**
     * Banner image URLs: the server's pictures first, then three fixed URLs appended after them.
     * MyAdapter takes its page count from this list.
     */
    private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * Links for the server banners only, at the same indexes as the first entries of stringList,
     * so it is always shorter by the three fixed URLs.
     */
    private ArrayList<String> stringinfolist;
    private List<View> dotList;
    private View dot0, dot1, dot2, dot3, dot4;
    private int meesge = 0;
    ArrayList<String> list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are ignored; the banner and dot
        // views are looked up from this same view later.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, null);



        // Must run before ImageLoader.getInstance is used below, since it configures the shared
        // loader that displays banners and row icons.
        initImageLoader();
        // Row icons and banner pictures are displayed with options, which caches in memory and on
        // disk and decodes as RGB_565 (two bytes per pixel) scaled to the exact view size.
        mImageLoader = ImageLoader.getInstance();

        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build(); // 创建配置过的DisplayImageOption对象



        mXListView = (XListView) view.findViewById(R.id.mXlistView);
        // 设置能够下拉刷新和上提加载更多
        mXListView.setPullRefreshEnable(true);
        // Load-more is switched on, but onLoadMore fetches nothing and only closes the footer.
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);


        // 添加头布局
        View header = View.inflate(getActivity(), R.layout.banner, null);
        // The banner is added first so it sits above the tab row; both headers count in the
        // positions passed to the item click listener.
        mXListView.addHeaderView(header);

        // Second header: six category labels whose texts are replaced when the category reply
        // arrives and whose clicks go to onClick.
        View TabView = View.inflate(getActivity(), R.layout.layout_tabview2, null);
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
                if (position!=2){
                    if (getDemoInfoEntity != null && getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null && position >= 3 && position - 3 < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()) {
                        // The first project row is read at position minus 3, so list entry 0 sits
                        // at position 3; the headers before it and the footer open nothing.
                        HttpWeburl(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position-3).getId());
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
                // When the first visible row index reaches 2, the rows before it have scrolled
                // away and HomeFragment's shared tab bar is shown; scrolling back to index 0 or 1
                // hides it again.
                if (firstVisibleItem>=2){
                    HomeFragment.mHomeTAB.setVisibility(View.VISIBLE);
                }else {
                    HomeFragment.mHomeTAB.setVisibility(View.GONE);
                }
            }
        });


        // The category request comes first because the project list is only fetched from its
        // success path.
        HttpTabinfo();
        getImageLBinfo();
        // The timer starts at once; until a banner reply or error has built the pager, each tick
        // finds no views and returns.
        startAd();



        return view;
    }

    /**
     * Fetches one project's details by id and opens WebViewActivity with them. The user id comes
     * from the "Id" preference, or the empty string when it is unset.
     */
    private void HttpWeburl(String ID) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getProjectDetail");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId", ID);
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id", ""));
        // The signature is computed over the map before "sign" itself is added, so the sign value
        // is not part of what it signs; reordering these two lines would change the result.
        String sign = RopUtils.sign(paramMap,"YOUR_APP_SECRET");
        paramMap.put("sign",sign);
        StringBuilder sb=new StringBuilder();
        // The base ends in "?" and each entry is prefixed with "&", giving for example
        // "?&method=...&v=1.0"; values are appended as they are, and the entry order follows
        // HashMap iteration.
        sb.append("https://api.crowdfund.example/api/router?");
        for (Map.Entry<String,String> me : paramMap.entrySet()) {

            sb.append("&").append(me.getKey()).append("=").append(me.getValue());

        }
        String url=sb.toString();
        Log.d("WEBimageurl","==================================="+url);
        // All parameters travel in the URL; the POST carries no body parameters of its own.
        RequestParams params=new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonSuceess","================================="+result.toString());
                Gson gson=new Gson();
                WebUrlEntity webUrlEntity = gson.fromJson(result, WebUrlEntity.class);
                Log.d("WebUrl","========================"+result.toString());
                // Copies the detail fields into a bundle for WebViewActivity; "supportURL" and
                // "id" both carry the project id.
                Intent intent=new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("WebUrl",webUrlEntity.getProjectResponse().getWebUrl());
                bundle.putInt("collCount",webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());


                bundle.putString("supportURL",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putString("id",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus",webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus",webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime",webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());
                intent.putExtras(bundle);
                // Request code 1 lets the returned result be matched to this detail screen.
                startActivityForResult(intent,1);

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonError","================================="+throwable.toString());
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
     * Loads the first page of ten projects for class "4" and, on success, replaces
     * getDemoInfoEntity and sets a brand-new row adapter, so every refresh rebuilds the list from
     * this single page.
     */
    private void getDemoinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("classId","4");
        paramMap.put("pageNumber","1");
        paramMap.put("pageSize","10");

        String sign = RopUtils.sign(paramMap,"YOUR_APP_SECRET");

        paramMap.put("sign",sign);

        StringBuilder sb=new StringBuilder();
        sb.append("https://api.crowdfund.example/api/router?");
        for (Map.Entry<String,String> me : paramMap.entrySet()) {

            sb.append("&").append(me.getKey()).append("=").append(me.getValue());

        }
        String url=sb.toString();
        Log.d("列表imageurl","==================================="+url);
        RequestParams params=new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("列表onSuceess","================================="+result.toString());
                Gson gson=new Gson();

                getDemoInfoEntity=gson.fromJson(result,GetDemoInfoEntity.class);
                // Only logs each icon URL; the rows read the icons themselves in getView.
                for (int i=0;i<getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size();i++){
                    Log.d("getImageImag","============================="+getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon());

                }

                // A new adapter is created on every reply rather than notifying the old one, so
                // the rows always match the latest parsed page.
                adapter = new Tab2.MyinfoAdapter();
                mXListView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError","================================="+throwable.toString());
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
     * Fetches the category list that names the six tab labels; its success path is the only caller
     * of getDemoinfo at start-up.
     */
    private void HttpTabinfo() {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "category.getCategory");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap,"YOUR_APP_SECRET");
        paramMap.put("sign",sign);
        StringBuilder sb=new StringBuilder();
        sb.append("https://api.crowdfund.example/api/router?");
        for (Map.Entry<String,String> me : paramMap.entrySet()) {

            sb.append("&").append(me.getKey()).append("=").append(me.getValue());

        }
        String url=sb.toString();
        Log.d("TABurl","==================================="+url);
        RequestParams params=new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("TABonSuceess","================================="+result.toString());
                Gson gson=new Gson();
                tabEntity=gson.fromJson(result,TABEntity.class);
                // The six labels read entries 0 to 5, in the same order onClick uses for the pager
                // pages, so a list of fewer than six categories leaves them as laid out.
                if(tabEntity.getProjectCategoryResponse().getPcList()!=null&&tabEntity.getProjectCategoryResponse().getPcList().size()>=6){
                    // Code "0" fills the labels and loads the project list; code "-1" shows the
                    // server's message; any other code does nothing and the list stays empty until
                    // a pull-to-refresh.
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

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Only logs; no list request follows, so the list stays empty until the user pulls
                // to refresh.
                Log.d("TABonError","================================="+throwable.toString());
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
     * Each label selects the HomeFragment pager page with the same index as the category entry it
     * shows, from tv_hot at page 0 through qita2 at page 5.
     */
    @Override
    public void onClick(View v) {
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

            default:
                break;
        }

    }


    // 初始化ImageLoader
    private void initImageLoader() {

        // Disk cache folder under the app's own cache area, named by IMAGE_CACHE_PATH.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity()
                .getApplicationContext(), IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // Memory cache is an LRU of 12 * 1024 * 1024 = 12,582,912 bytes; the disk cache is an
        // UnlimitedDiscCache in cacheDir. LIFO ordering loads the most recently requested image
        // first, and loader threads run at NORM_PRIORITY - 2, which is 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Configures the process-wide ImageLoader singleton; this runs on every onCreateView.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Fetches the banner list, then rebuilds the URL lists, the image views and the pager adapter
     * from the reply.
     */
    public void getImageLBinfo() {


        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "banner.getBannerByTerminalType");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");

        String sign = RopUtils.sign(paramMap,"YOUR_APP_SECRET");
        Log.d("imagesign","==============================="+sign);
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {

            sb.append("&").append(me.getKey()).append("=").append(me.getValue());

        }
        String url = sb.toString();
        Log.d("imageurl", "===================================" + url);
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();

                bannerEntity = gson.fromJson(result, BannerEntity.class);
                stringList = new ArrayList<String>();
                stringinfolist=new ArrayList<String>();
                stringinfolist.clear();
                stringList.clear();
                // Each server banner adds its picture to stringList and its link to stringinfolist
                // at the same index, so a tap at position i opens the link of picture i.
                for (int i = 0; i < bannerEntity.getBannerResponse().getPageInfo().getList().size(); i++) {
                    stringList.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                    stringinfolist.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getLink());
                    Log.d("picUrl", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                }
                Log.d("banEntityList.size", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().size());
                // Three fixed pictures follow the server ones; with two server banners stringList
                // has five entries and stringinfolist two, so positions 2 to 4 open nothing.
                stringList.add("http://images.crowdfund.example/ffefa64d7bd845baa1a97fbd608adf0c.jpg");
                stringList.add("http://images.crowdfund.example/d5dae43618584e3eb3f221911b884c34.jpg");
                stringList.add("http://images.crowdfund.example/292267fb95f048b58215f08e251e7b1b.jpg");
                // Fresh lists so addDynamicView starts from zero; appending to the old list would
                // give more views than stringList has URLs.
                imageViews = new ArrayList<ImageView>();
                dots = new ArrayList<View>();
                dotList = new ArrayList<View>();


                // The five dot views are looked up by id in the inflated view.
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
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                // Must run before setAdapter, because instantiateItem takes
                // imageViews.get(position) for each page the adapter reports.
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
                // 设置一个监听器，当ViewPager中的页面改变时调用
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());

            }

            // Sets up the pager from whatever stringList already holds (empty before any banner
            // arrived), with fresh image views; this path fetches nothing and adds no new URLs.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                imageViews = new ArrayList<ImageView>(); // the earlier ones may sit in a destroyed view's pager
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
                // 设置一个监听器，当ViewPager中的页面改变时调用
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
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
     * 开始轮播图切换
     */
    private void startAd() {
        // Single background thread; the first switch comes 1 second after start and then one every
        // 5 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔5秒钟切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    /**
     * 视图销毁时关闭线程池（onCreateView 会为新视图重新开启）
     */
    @Override
    public void onDestroyView() {
        // Stops further ticks so ScrollTask no longer posts to a pager whose view is gone; the
        // next onCreateView starts a new executor.
        scheduledExecutorService.shutdown();
        super.onDestroyView();
    }

    /**
     * 动态添加imageView
     */
    private void addDynamicView() {
        // Appends one view per URL in stringList order; displayImage loads each picture
        // asynchronously, so a view may stay blank until its download finishes.
        for (int i = 0; i < stringList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            mImageLoader.displayImage(stringList.get(i).toString(), imageView, options);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }

    }

    /**
     * 换行切换任务
     */
    private class ScrollTask implements Runnable {
        /**
         * Runs on the executor thread and only computes the next index, then hands the page change
         * to the handler, because views may only be changed on the thread that owns them.
         */
        public void run() {
            if (adViewPager == null || imageViews.isEmpty()) {
                return; // no banner pages yet: the next tick tries again
            }
            synchronized (adViewPager) {
                // Wraps around: with five banners and currentItem 4 the next value is (4 + 1) % 5
                // = 0, back to the first picture.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }

    }

    /**
     * 切换页卡任务
     */
    private Handler handler = new Handler() {// handler可以发送和接收消息
        // Moves the banner to currentItem; the page listener then records the same position back
        // into currentItem.
        public void handleMessage(Message msg) {
            // 设置当前viewpager页面为currentItem的值
            adViewPager.setCurrentItem(currentItem);
        }

    };

    @Override
    public void onRefresh() {
        // Reloads the first page; onLoad is called straight away, so the refresh header closes
        // before the reply arrives.
        getDemoinfo();
        onLoad();


    }

    @Override
    public void onLoadMore() {

        // No data is requested; this only closes the load-more footer.
        onLoad();
    }

    /**
     * Closes both the refresh header and the load-more footer and stamps the header with the
     * current local time as "yyyy-MM-dd HH:mm:ss".
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        mXListView.setRefreshTime(date);
    }


    /**
     * Row adapter over getDemoInfoEntity's project list; it is only set once that entity has been
     * parsed, so its methods can read it directly.
     */
    private class MyinfoAdapter extends BaseAdapter {


        @Override
        public int getCount() {

            return getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size();


        }

        @Override
        public Object getItem(int position) {
            return getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row ids are the positions themselves; nothing stable from the project is used.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A new row inflates the layout once and keeps its child lookups in a ViewHolder tag;
            // a recycled row reuses them, which is why every field shown must be set again below.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.adapter_homeinfo, null);
                vh.imageinfo = (ImageView) convertView
                        .findViewById(R.id.mImageView);
                vh.textjindu = (TextView) convertView
                        .findViewById(R.id.textjindu);
                vh.textmony = (TextView) convertView
                        .findViewById(R.id.textmony);
                vh.textpasson = (TextView) convertView
                        .findViewById(R.id.textpasson);
                vh.textNum = (TextView) convertView
                        .findViewById(R.id.textNum);
                vh.mStatus = (TextView) convertView.findViewById(R.id.mStatus);
                vh.mDays = (TextView) convertView
                        .findViewById(R.id.mDays);
                vh.mHours = (TextView) convertView
                        .findViewById(R.id.mHours);
                vh.mMinutes = (TextView) convertView
                        .findViewById(R.id.mMinutes);
                vh.mSs = (TextView) convertView
                        .findViewById(R.id.mSs);
                vh.mStorplayout = convertView.findViewById(R.id.mStorplayout);
                vh.mTimelayout = convertView.findViewById(R.id.mTimeLayout);
                vh.zhongchoulayout=convertView.findViewById(R.id.zhunchoulayout);
                vh.yurelayout=convertView.findViewById(R.id.yurelayout);
                vh.mThetargetmany=(TextView)convertView.findViewById(R.id.mThetargetmany);
                vh.mCycletext=(TextView)convertView.findViewById(R.id.mCycletext);
                vh.startTime=(TextView)convertView.findViewById(R.id.startTime);
                convertView.setTag(vh);


            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null || getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() != 0) {

                // 下载图片
                mImageLoader.displayImage(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getIcon(), vh.imageinfo, options);

                // a reused row first gets back the sections of a freshly inflated one
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);
                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.mStorplayout.setVisibility(View.VISIBLE);
                //设置状态
                //判断状态设置
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 0) {
                    vh.mStatus.setText("审核中");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 1) {
                    vh.mStatus.setText("审核拒绝");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 2) {
                    vh.mStatus.setText("预热中");
                    // Only statuses 2 and 3 set the three layouts.
                    vh.mTimelayout.setVisibility(View.VISIBLE);
                    vh.zhongchoulayout.setVisibility(View.GONE);
                    vh.yurelayout.setVisibility(View.VISIBLE);
                    vh.mThetargetmany.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");
                    vh.mCycletext.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getDaysLimit() + "");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // The pre-heat end is parsed as "yyyy-MM-dd HH:mm:ss"; only its date part
                        // is shown, and the countdown gets the milliseconds left until it.
                        Date d=formatter.parse(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getPreheatEndDate());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String date = format.format(d);
                        vh.startTime.setText(date);
                        getTimeFromInt(d.getTime() - System.currentTimeMillis(), vh);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 3) {
                    vh.mStatus.setText("众筹中");
                    // Fundraising rows hide the countdown and show only the fundraising section.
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


                //设置关注数目
                vh.textNum.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getFollowNum() + "");
                //设置进度
                int num1 = Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getHaveMoney() + "");
                int num2 = Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");


                // NumberFormat.getInstance follows the device locale, so grouping and the decimal
                // separator in the percentage vary with it.
                NumberFormat numberFormat = NumberFormat.getInstance();
                // 设置精确到小数点后2位
                numberFormat.setMaximumFractionDigits(2);
                String result = numberFormat.format((float) num1 / (float) num2 * 100);
                vh.textjindu.setText(result + "%");

                //设置总金额

                vh.textmony.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");
                //设置支持数目
                vh.textpasson.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getProjectSupportCount() + "");


            }


            return convertView;
        }


        /**
         * Splits a millisecond span into days, hours, minutes and seconds and writes them to the
         * row's countdown views; a span of zero or less hides the countdown and the stop layout
         * instead.
         */
        public String getTimeFromInt(long diff, ViewHolder vh) {

            String s;
            if (diff <= 0) {
                s = "已结束";
                vh.mTimelayout.setVisibility(View.GONE);
                vh.mStorplayout.setVisibility(View.GONE);
            } else {
                // One day is 86,400,000 ms. For 90,061,000 ms: days = 1, then 3,661,000 ms left
                // gives hours = 1, then 61,000 ms gives minutes = 1, and seconds = 90,061 - 86,400
                // - 3,600 - 60 = 1.
                long days = diff / (1000 * 60 * 60 * 24);

                long hours = (diff - days * (1000 * 60 * 60 * 24))
                        / (1000 * 60 * 60);

                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                        * (1000 * 60 * 60))
                        / (1000 * 60);

                // Seconds are taken from whole seconds of diff, so leftover milliseconds are
                // dropped rather than rounded.
                long ss = (diff / 1000) - days * 24 * 60 * 60
                        - hours * 60 * 60 - minutes * 60;
                s = "剩余时间：" + days + "天" + hours + "小时" + minutes + "分" + ss
                        + "秒";
                vh.mDays.setText(days + "");
                vh.mHours.setText(hours + "");
                vh.mMinutes.setText(minutes + "");
                vh.mSs.setText(ss + "");

            }

            return s;
        }

        /**
         * Cached child views of one row, stored as the row's tag so lookups happen once per
         * inflated row.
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
     * Serves the banner pages from the prebuilt imageViews, so the page count and the views come
     * from stringList and imageViews, which must be built together.
     */
    private class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return arg0 == arg1;
        }

        /**
         * 载入图片进去
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same ImageView is added back each time its page is created, and destroyItem
            // removes it when it leaves, so one view is never in the pager twice.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            // The listener is set anew each time the page is created, capturing this position.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("iv", "========================" + position);
                    // Only the server banners open a link. stringinfolist holds links for them
                    // only, while the three fixed URLs appended to stringList have no link entry.
                    if (position < stringinfolist.size()){
                        Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                        intent.putExtra("WebUrl",stringinfolist.get(position).toString());
                        startActivity(intent);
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
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it gets.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

    }

    /**
     * 页卡切换监听
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        /**
         * Records the page whether the user swiped or the handler moved it, so the next timer tick
         * continues from the page now shown.
         */
        public void onPageSelected(int position) {
            currentItem = position;
        }

        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }
}

/*
 * Shows one page of a home screen: a pull-to-refresh project list whose header rows are a swiping
 * banner and a bar of six category labels. onCreateView starts two independent requests, one for
 * categories and one for banners. The recommended project list is fetched only after a category
 * response with code "0", or on a pull refresh. The banner callbacks fill stringList,
 * stringinfolist and imageViews, which MyAdapter and ScrollTask read. A single-thread scheduler
 * advances the banner through a main-thread Handler, and currentItem is the shared page index.
 * Tapping a project fetches its details and opens WebViewActivity, while the category labels
 * switch pages of HomeFragment's pager.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own XListView listener, handling pull refresh and load more, and as the click
 * listener for the six category labels in the tab header.
 */
public  class Tab3  extends Fragment implements XListView.IXListViewListener,View.OnClickListener{
    /**
     * A relative directory name passed to StorageUtils.getOwnCacheDirectory in initImageLoader; it
     * is public, static and not final, so a change only matters if it happens before
     * initImageLoader runs.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    /**
     * The root inflated in onCreateView; the banner callbacks look up the pager and the dots
     * inside it, so they use whichever root is current when the response arrives.
     */
    private View view;
    private BannerEntity bannerEntity;
    private ViewPager adViewPager;    //轮播图容器
    /**
     * Holds one ImageView per URL in stringList, appended in order by addDynamicView, so pager
     * page i shows the image of stringList entry i; both banner callbacks replace it with a new
     * list before filling it.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();//轮播图展现的内容
    private List<View> dots; //图片标题正文的那些点
    private List<View> dotList;
    private View dot0,dot1,dot2,dot3,dot4; //几个点点
    /**
     * Written by ScrollTask on the scheduler thread and by MyPageChangeListener on the main
     * thread, and read by the handler; volatile makes each write visible to the other thread.
     */
    private volatile int currentItem = 0; //当前页面
    /**
     * Created in startAd on every onCreateView and shut down in onDestroyView.
     */
    private ScheduledExecutorService scheduledExecutorService; //后台线程池
    private XListView mXListView;
    public TABEntity tabEntity;
    public TextView tv_hot,tv_news,tv_fav, qita,qita2, yushi;
    /**
     * Stays null until the first successful project-list response; the row click handler and
     * MyinfoAdapter both read the list inside it.
     */
    private GetDemoInfoEntity getDemoInfoEntity;
    private MyinfoAdapter adapter ;
    private int meesge = 0;

    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
     ArrayList<String> list;


    /**
     * Banner image URLs: the server banners first, then three fixed images; MyAdapter.getCount
     * returns its size.
     */
    private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * Link of each server banner, at the same index as its picture in stringList, so it is three
     * entries shorter than stringList; it stays null until a banner request succeeds.
     */
    private ArrayList<String> stringinfolist;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout named fragment_tab1 supplies the list; inflating with a null parent means the
        // root's layout parameters are not resolved against the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1,null);

        //初始化轮播图
        initImageLoader();
        // initImageLoader has to configure the singleton before it is used here; the per-image
        // options below decode to RGB_565, which takes two bytes per pixel instead of four.
        mImageLoader = ImageLoader.getInstance();
        // 把图像加载到图像视图上方法中使用

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        mXListView = (XListView) view.findViewById(R.id.mXlistView);
        // Pulling down calls onRefresh, which requests the list again; pulling up calls
        // onLoadMore, which only resets the indicators.
        mXListView.setPullRefreshEnable(true); // 设置上下刷新
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);



        // Headers are added in this order, banner first and category bar second; the item click
        // handler treats positions below 3 as header rows and maps position 3 to the first
        // project.
        View header = View.inflate(getActivity(), R.layout.banner, null);
        mXListView.addHeaderView(header);


        //分类标签栏
        View TabView = View.inflate(getActivity(),R.layout.layout_tabview3, null);
        tv_hot = (TextView) TabView.findViewById(R.id.tv_hot);
        tv_news = (TextView) TabView.findViewById(R.id.tv_news);
        tv_fav = (TextView) TabView.findViewById(R.id.tv_fav);
        yushi = (TextView) TabView.findViewById(R.id.yushi);
        qita  = (TextView)TabView.findViewById(R.id.qita);
        qita2  = (TextView)TabView.findViewById(R.id.qita2);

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
                // Position 2 is the category bar row; its labels handle their own taps through
                // onClick.
                if (position==2){



                }else {
                    // A tap before the list arrived, on a header row (below 3) or on the footer
                    // (past the projects) does nothing.
                    if (getDemoInfoEntity == null || getDemoInfoEntity.getProjectResponse().getPageInfo().getList()==null ||getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()==0
                            || position < 3 || position - 3 >= getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()){

                    }else {
                        // Removes the three header positions to get the project index, e.g. a tap
                        // at position 5 requests details for the third project (index 2).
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

                // HomeFragment keeps its own copy of the category bar; once the first visible row
                // index reaches 2 that copy is shown, and it is hidden again when the list scrolls
                // back above it.
                if (firstVisibleItem >= 2) {
                    // 显示HOME页顶部Tab容器
                    HomeFragment.mHomeTAB.setVisibility(View.VISIBLE);
                } else {
                    // 反之 则隐藏
                    HomeFragment.mHomeTAB.setVisibility(View.GONE);
                }
            }
        });

        // The category and banner requests run independently and can finish in either order.
        // startAd begins ticking before any banner exists, which ScrollTask tolerates by skipping
        // its run.
        HttpTabinfo();
        getImageLBinfo();
        startAd();//开启轮播图的功能

        return view;
    }

    /**
     * Requests one project's details and, on success, opens WebViewActivity for a result with
     * request code 1, passing the project fields in a bundle.
     */
    private void HttpWeburl(String ProjectId) {


        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.getProjectDetail");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId", ProjectId);
        // The user id comes from the "Id" key of MainActivity's shared preferences, with an empty
        // string when the key is absent.
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id", ""));


        String appSecret = "YOUR_APP_SECRET";
        // The signature is computed before "sign" is put into the map, so it covers every other
        // parameter but not itself; a parameter added after this line would go out unsigned.
        String sign = RopUtils.sign(paramMap, appSecret);
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        // Each pair is prefixed with "&", giving "router?&method=…&v=1.0…" in HashMap iteration
        // order, which is unspecified; every parameter travels in the query string even though the
        // call below is a POST.
        Iterator it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        Log.d("WEBimageurl", "===================================" + url);
        //TODO 这里用get请求，还是post请求
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonError", "=================================" + throwable.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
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

                Gson gson = new Gson();
                // Each value below is read through projectResponse and projectDetail; the
                // "supportURL" and "id" keys both carry the project id.
                WebUrlEntity  webUrlEntity = gson.fromJson(result,WebUrlEntity.class);



                Log.d("WebUrl", "========================" + result.toString());

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("WebUrl", webUrlEntity.getProjectResponse().getWebUrl());
                bundle.putInt("collCount", webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());
                bundle.putString("supportURL", webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putString("id", webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus", webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus",webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime",webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());


                intent.putExtras(bundle);

                // Called on the fragment itself, so the result is delivered to this fragment with
                // request code 1.
                startActivityForResult(intent, 1);
            }
        });

    }

    //获取首页推介
    private void getDemoinfo() {

        // Always asks for page 1 with a page size of 10 for the fixed classId "10"; no other page
        // is ever requested here.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("classId", "10");
        paramMap.put("pageNumber", "1");
        paramMap.put("pageSize", "10");

        String appSecret = "YOUR_APP_SECRET";
        String sign = RopUtils.sign(paramMap, appSecret);

        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        Iterator it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        Log.d("列表imageurl", "===================================" + url);
        //TODO 这里用get请求，还是post请求
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());

                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

            }



            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {

                Log.d("列表onSuceess", "=================================" + result.toString());

                Gson gson = new Gson();
                // Each success replaces the entity and builds a new MyinfoAdapter, so a refresh
                // rebuilds the list from the new response rather than appending to it.
                getDemoInfoEntity = gson.fromJson(result,GetDemoInfoEntity.class);
                // Only logs each project's icon URL; nothing in the loop changes state.
                for (int i=0;i<getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size();i++){
                    Log.d("getImageImag", "=============================" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon());
                }

                adapter= new MyinfoAdapter();
                mXListView.setAdapter(adapter);

            }


        });

    }

    //获取分类
    private void HttpTabinfo() {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "category.getCategory");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");


        String appSecret = "YOUR_APP_SECRET";
        String sign = RopUtils.sign(paramMap, appSecret);
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        Iterator it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        Log.d("TABurl", "===================================" + url);
        //TODO 这里用get请求，还是post请求
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only logs, so the labels keep their laid-out text and the project list is not
                // requested until the user pulls to refresh.
                Log.d("TABonError", "=================================" + throwable.toString());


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

                Gson gson = new Gson();


                tabEntity = gson.fromJson(result,TABEntity.class);




                // When pcList is null or has fewer than six entries this branch does nothing, not
                // even getDemoinfo, so the list stays empty until a pull refresh.
                if (tabEntity.getProjectCategoryResponse().getPcList() == null||tabEntity.getProjectCategoryResponse().getPcList().size() < 6){

                }else {
                    // Entries 0 to 5 are read, so a list with fewer than six categories leaves the
                    // labels as laid out. Their order must match the pager pages chosen in onClick.
                    // A code other than "0" or "-1" changes nothing on screen.
                    if (tabEntity.getProjectCategoryResponse().getCode().equals("0")){
                        tv_hot.setText(tabEntity.getProjectCategoryResponse().getPcList().get(0).getName());
                        tv_news.setText(tabEntity.getProjectCategoryResponse().getPcList().get(1).getName());
                        tv_fav.setText(tabEntity.getProjectCategoryResponse().getPcList().get(2).getName());
                        yushi.setText(tabEntity.getProjectCategoryResponse().getPcList().get(3).getName());
                        qita.setText(tabEntity.getProjectCategoryResponse().getPcList().get(4).getName());
                        qita2.setText(tabEntity.getProjectCategoryResponse().getPcList().get(5).getName());
                        getDemoinfo();
                    }else if (tabEntity.getProjectCategoryResponse().getCode().equals("-1")){
                        // Shows the server's message text for code "-1"; the labels are left
                        // unchanged.
                        ToastUtil.showToast(getActivity(),tabEntity.getProjectCategoryResponse().getMessage(),Toast.LENGTH_SHORT);
                   }
                }

            }


        });

    }


    @Override
    public void onClick(View v) {
        // Maps the labels, in header order, to HomeFragment's pager pages 0 to 5; e.g. tapping
        // yushi selects page 3, which matches the fourth category name set in HttpTabinfo.
        switch (v.getId()){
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
     * Configures the global ImageLoader singleton with an LRU memory cache of 12 * 1024 * 1024 =
     * 12,582,912 bytes and a disc cache in the directory from IMAGE_CACHE_PATH. It runs again on
     * every onCreateView.
     */
    private void initImageLoader() {

        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);// 获取到缓存的目录地址

        // 创建配置ImageLoader(可以不需要)
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build();

        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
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

        //加载原生图片的配置文件
        ImageLoader.getInstance().init(config);

    }
    /**
     * Requests the banner list; the success callback fills the URL and link lists and sets up the
     * pager, and the error callback sets up the pager from whatever stringList already holds.
     */
    public void getImageLBinfo() {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "banner.getBannerByTerminalType");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");


        String appSecret = "YOUR_APP_SECRET";
        String sign = RopUtils.sign(paramMap, appSecret);
        Log.d("imagesign", "===============================" + sign);
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        Iterator it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }

        String url = sb.toString();
        Log.d("imageurl", "===================================" + url);
        //TODO 这里用get请求，还是post请求
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());
                // On error the pager is still set up, using whatever stringList holds from an
                // earlier success, or no pages at all. The image views are made afresh: the earlier
                // ones may still sit in the pager of a destroyed view.
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                imageViews = new ArrayList<ImageView>();
                addDynamicView();
                //设置图片轮播
                adViewPager.setAdapter(new MyAdapter());
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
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

                Gson gson = new Gson();

                bannerEntity = gson.fromJson(result,BannerEntity.class);


                // New lists on each success, so a repeated call replaces the previous banners
                // instead of adding to them.
                stringList = new ArrayList<String>();
                stringinfolist = new ArrayList<String>();

                stringinfolist.clear();
                stringList.clear();

                // Picture i and link i come from the same banner entry, which keeps the two lists
                // aligned by index for the page click handler.
                for (int i=0;i<bannerEntity.getBannerResponse().getPageInfo().getList().size();i++){

                    stringList.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());

                    stringinfolist.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getLink());

                    Log.d("picUrl", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                }//初始化引导图片列表


                Log.d("banEntityList.size", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().size());

                // The three fixed images follow the server banners; e.g. with 2 server banners
                // stringList has 5 entries and stringinfolist 2, so pages 2 to 4 open nothing when
                // tapped.
                stringList.add("http://cdn.example/ffefa64d7bd845baa1a97fbd608adf0c.jpg");
                stringList.add("http://cdn.example/d5dae43618584e3eb3f221911b884c34.jpg");
                stringList.add("http://cdn.example/292267fb95f048b58215f08e251e7b1b.jpg");





                imageViews = new ArrayList<ImageView>();
                //小圆点的数组
                dots = new ArrayList<View>();
                dotList = new ArrayList<View>();

                // The five indicator views are collected into dots; MyPageChangeListener does not
                // change them when the page changes.
                dot0 = view.findViewById(R.id.v_dot0);
                dot1 = view.findViewById(R.id.v_dot1);
                dot2 = view.findViewById(R.id.v_dot2);
                dot3 = view.findViewById(R.id.v_dot3);
                dot4 =  view.findViewById(R.id.v_dot4);

                dots.add(dot0);
                dots.add(dot1);
                dots.add(dot2);
                dots.add(dot3);
                dots.add(dot4);

                // Once adViewPager is set and addDynamicView has filled imageViews, ScrollTask's
                // guard passes and automatic paging starts. The views are built before the adapter
                // is attached because instantiateItem indexes imageViews while getCount uses
                // stringList.
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                addDynamicView();
                //设置图片轮播
                adViewPager.setAdapter(new MyAdapter());
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());

            }


        });

    }

    //开启轮播图切换
    private void startAd(){
        // ScrollTask reads adViewPager and imageViews, which get their pages only in the banner
        // callbacks of getImageLBinfo; until then each run does nothing. The first run comes
        // after 1 second, then one every 5 seconds.
        scheduledExecutorService  = Executors.newSingleThreadScheduledExecutor();
        //每隔5秒钟切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),1,5, TimeUnit.SECONDS);
    }
    /**
     * Runs on the scheduler thread and never touches views; it only computes the next index and
     * posts a message for the handler.
     */
    private class ScrollTask implements Runnable{
        @Override
        public void run() {
            if (adViewPager == null || imageViews.isEmpty()) {
                return; // no banner pages yet: the next tick tries again
            }
            synchronized (adViewPager){
                // Advances one page and wraps to the first, e.g. with 5 images 3 becomes 4 and 4
                // becomes 0.
                currentItem = (currentItem+1)%imageViews.size();
                //切换当前显示的图片
                handler.obtainMessage().sendToTarget();
            }
        }
    }
    @Override
    public void onDestroyView() {
        scheduledExecutorService.shutdown(); // startAd() makes a new one for the next view
        super.onDestroyView();
    }

    //执行轮播图切换任务的hand
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //更新当前的界面
            adViewPager.setCurrentItem(currentItem);
        }

    };
    /**
     * Only appends, so callers assign a fresh imageViews list first; each displayImage call fills
     * its view later, when the image has loaded, with CENTER_CROP filling the page.
     */
    private void addDynamicView(){

        for (int i = 0; i < stringList.size();i++){//新建一个imageview，并且设置图片和填充
            ImageView imageView = new ImageView(getActivity());
            mImageLoader.displayImage(stringList.get(i).toString(), imageView, options);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
    }
    /**
     * 当ViewPager中页面的状态发生改变时调用
     * */

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        private int oldPosition = 0;
        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         */
        @Override
        public void onPageSelected(int position) {
            // Keeps currentItem in step with manual swipes, so the next tick continues from the
            // page the user chose, e.g. a swipe to page 2 makes the next tick go to page 3.
            currentItem = position;
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
            //arg0 ==1的时候表示正在滑动，arg0==2的时候表示滑动完毕，arg0==0的时候表示什么都没有做，就是停在那。
        }

    }
    /**
     * Counts pages from stringList but takes their views from imageViews; the sizes agree because
     * addDynamicView builds exactly one view per URL.
     */
    private class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return stringList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check identifies it.
            return view==object;
        }


        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Reuses the view built in addDynamicView; destroyItem removes it from the pager, so
            // it can be added again when the page comes back.
            ImageView iv = imageViews.get(position);
            container.addView(iv);

            // A fresh listener is set each time the page is instantiated, replacing the previous
            // one, and captures the page position as final.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("iv", "========================" + position);


                    // Only the pages of server banners open a link: the fixed images appended to
                    // stringList have no entry in stringinfolist.
                    if (position < stringinfolist.size()) {
                        Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                        intent.putExtra("WebUrl",stringinfolist.get(position).toString());

                        startActivity(intent);
                    }
                }
            });
            return iv;
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null and an empty restoreState means the pager keeps no adapter state across
         * configuration changes.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        /**
         * Remove a page for the given position.  The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position The page position to be removed.
         * @param object The same object that was returned by
         * {@link #instantiateItem(ViewGroup, int)}.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }
        @Override
        public void finishUpdate(View arg0) {
        }
    }

    /**
     * Requests the list again but calls onLoad right away, so the refresh indicator stops before
     * the new response arrives.
     */
    @Override
    public void onRefresh() {
        getDemoinfo();
        onLoad();
    }

    /**
     * Requests nothing further; it only stops the indicators and stamps the time.
     */
    @Override
    public void onLoadMore() {
        onLoad();
    }

    /**
     * Reads getDemoInfoEntity on every call, so it is attached only after that field is set, which
     * getDemoinfo's success callback does just before setAdapter.
     */
    private class MyinfoAdapter extends BaseAdapter{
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row is inflated once and its child views are stored in a ViewHolder tag; recycled
            // rows take their holder back from the tag instead of searching again.
            if (convertView == null){
                vh= new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_homeinfo,null);

                vh.imageinfo  = (ImageView)convertView.findViewById(R.id.mImageView);
                vh.textjindu  = (TextView)convertView.findViewById(R.id.textjindu);
                vh.textmony = (TextView)convertView.findViewById(R.id.textmony);
                vh.textpasson = (TextView)convertView.findViewById(R.id.textpasson);
                vh.textNum = (TextView)convertView.findViewById(R.id.textNum);

                vh.mStatus = (TextView)convertView.findViewById(R.id.mStatus);
                vh.mDays = (TextView)convertView.findViewById(R.id.mDays);
                vh.mHours= (TextView)convertView.findViewById(R.id.mHours);
                vh.mMinutes = (TextView)convertView.findViewById(R.id.mMinutes);
                vh.mSs = (TextView)convertView.findViewById(R.id.mSs);

                vh.mStorplayout = convertView.findViewById(R.id.mStorplayout);
                vh.mTimelayout = convertView.findViewById(R.id.mTimeLayout);
                vh.zhongchoulayout = convertView.findViewById(R.id.zhunchoulayout);
                vh.yurelayout = convertView.findViewById(R.id.yurelayout);

                vh.mThetargetmany = (TextView) convertView.findViewById(R.id.mThetargetmany);
                vh.mCycletext = (TextView) convertView.findViewById(R.id.mCycletext);
                vh.startTime = (TextView) convertView.findViewById(R.id.startTime);




                convertView.setTag(vh);
            }else {
                vh= (ViewHolder)convertView.getTag();
            }

            if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() == null ||getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()==0){

            }else {
                mImageLoader.displayImage( getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getIcon(), vh.imageinfo, options);

                // a reused row first gets back the sections of a freshly inflated one
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);
                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.mStorplayout.setVisibility(View.VISIBLE);
                //项目状态
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==0){
                    vh.mStatus.setText("审核中");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==1){
                    vh.mStatus.setText("审核拒绝");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==2){

                    vh.mStatus.setText("预热中");
                    // This branch and the status 3 branch are the only ones that set the three
                    // layouts' visibility.
                    vh.mTimelayout.setVisibility(View.VISIBLE);
                    vh.zhongchoulayout.setVisibility(View.GONE);
                    vh.yurelayout.setVisibility(View.VISIBLE);
                    vh.mThetargetmany.setText(""+getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney());
                    vh.mCycletext.setText(""+getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getDaysLimit());

                    // The preheat end date must match "yyyy-MM-dd HH:mm:ss"; it is shown
                    // date-only, and the milliseconds left until it are passed to getTimeFromInt.
                    SimpleDateFormat formatter   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date   d=formatter.parse(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getPreheatEndDate());
                        SimpleDateFormat   format   =  new   SimpleDateFormat("yyyy-MM-dd");
                        String time = format.format(d);
                        vh.startTime.setText(time);
                        getTimeFromInt(d.getTime() - System.currentTimeMillis(), vh);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==3){

                    vh.mStatus.setText("众筹中");
                    vh.mTimelayout.setVisibility(View.GONE);
                    vh.zhongchoulayout.setVisibility(View.VISIBLE);
                    vh.yurelayout.setVisibility(View.GONE);
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==4){
                    vh.mStatus.setText("众筹成功");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==5){

                    vh.mStatus.setText("众筹成功");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==6){
                    vh.mStatus.setText("已完成");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==7){
                    vh.mStatus.setText("已完成");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==8){
                    vh.mStatus.setText("草稿");
                }else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus()==9){
                    vh.mStatus.setText("下架");
                }

                vh.textNum.setText("" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getFollowNum());

                // Both amounts go through string concatenation and parseInt, so they must render
                // as plain whole numbers within int range; text such as "12.5" throws
                // NumberFormatException.
                int num1 = Integer.parseInt("" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getHaveMoney());
                int num2 = Integer.parseInt("" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney());

                NumberFormat numberFormat = NumberFormat.getInstance();

                // 设置精确到小数点后2位

                numberFormat.setMaximumFractionDigits(2);



                // Percentage raised so far, with up to two fraction digits in the default locale,
                // e.g. 250 of 1000 gives "25" and 1 of 3 gives "33.33".
                String result = numberFormat.format((float)num1/(float)num2*100);





                vh.textjindu.setText(result + "%");
                vh.textmony.setText("" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney());
                vh.textpasson.setText("" + getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getProjectSupportCount());


            }


            return convertView;
        }


        /**
         * Splits a positive number of milliseconds into days, hours, minutes and seconds, e.g.
         * 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. Seconds come from whole
         * seconds, so leftover milliseconds are dropped. Zero or a negative value hides the time
         * and mStorplayout sections instead.
         */
        public String getTimeFromInt(long l, ViewHolder vh) {
            String s;
            if (l <= 0) {
                s = "已结束";
                vh.mTimelayout.setVisibility(View.GONE);
                vh.mStorplayout.setVisibility(View.GONE);
            } else {
                long d = l / (1000 * 60 * 60 * 24);
                long h = (l - (d * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
                long m = (l - (d * (1000 * 60 * 60 * 24)) - h * (1000 * 60 * 60)) / (1000 * 60);
                long ss = l / 1000 - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;
                s = "剩余时间：" +d + "天" +  + h+"小时"+ m + "分"+ss+"秒";
                vh.mDays.setText(d + "");
                vh.mHours.setText(h + "");
                vh.mMinutes.setText(m + "");
                vh.mSs.setText(ss + "");


            }

            return s;

        }

        /**
         * Holds the child views found once per inflated row, so a recycled row can be filled
         * without looking them up again.
         */
        class ViewHolder{
            ImageView imageinfo;
            TextView textjindu,textmony,textpasson;
            TextView textNum,mThetargetmany, mCycletext, startTime;
            TextView mStatus,mDays,mHours,mMinutes,mSs;



            View mTimelayout,mStorplayout,zhongchoulayout, yurelayout;
        }


    }
    /**
     * Stops both the refresh and the load-more indicators, then shows the current local time as
     * the last refresh time.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        mXListView.setRefreshTime(date);





    }

}

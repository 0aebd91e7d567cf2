/*
 * Shows a pull-to-refresh list of projects beneath two list headers: an image banner that turns by
 * itself and a row of six category tabs. onCreateView sends the category and banner requests and
 * starts the banner timer. A successful category response fills the tab labels and then asks for
 * the first page of projects, and every page is appended to listinfo. Banner turning runs on a
 * single-thread scheduled executor: it advances currentItem and posts to a main-thread Handler,
 * and onStop/onStart shut it down and make it again. A second Handler redraws the list once a
 * second so the countdowns move. Each request signs its parameter map with RopUtils.sign, posts it
 * through xUtils and reads the JSON reply with Gson.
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
import java.text.DateFormat;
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
 * Acts as the XListView listener, which gives onRefresh and onLoadMore, and as the click listener
 * for the six category tab labels in the second list header.
 */
public class Tab1 extends Fragment implements XListView.IXListViewListener,View.OnClickListener{
    private XListView mXListView;
    private View view;
    /**
     * Banner picture URLs, one per banner page. MyAdapter.getCount reads its size, and
     * addDynamicView builds one ImageView per entry.
     */
    private ArrayList<String> stringList = new ArrayList<String>();
    public TextView tv_hot;
    /**
     * 1-based page number sent as pageNumber. onCreateView and onRefresh set it back to 1, and
     * onLoadMore adds one before each request.
     */
    public int pageNum = 1;

    public TextView tv_news;
    public TextView qita;
    public TextView qita2;
    public TextView tv_fav;
    public TextView yushi;
    /**
     * Written by getView while it draws a preheat row: d1 is the parsed preheat end and d2 the
     * current time cut to whole seconds.
     */
    Date d1;
    Date d2;
    /**
     * Null until the category request succeeds. getDemoinfo returns without a request while it is
     * null or its list is empty.
     */
    public TABEntity tabEntity;

    private BannerEntity bannerEntity;
    /**
     * ImageViews for the banner pages, at the same index as stringList. ScrollTask reads its size
     * on the executor thread to wrap currentItem.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();// 滑动的图片集合

    private List<View> dots; // 图片标题正文的那些点
    private List<View> dotList;
    private View dot0, dot1, dot2, dot3,dot4;

    private ViewPager adViewPager;

    /**
     * This field is written by the executor thread in ScrollTask and by the main thread in
     * onPageSelected, so it is volatile.
     */
    private volatile int currentItem = 0;

    private ScheduledExecutorService scheduledExecutorService;

    private ImageLoader mImageLoader;//img
    private DisplayImageOptions options;
    /**
     * Folder name under the app's own cache directory. initImageLoader resolves it through
     * StorageUtils.getOwnCacheDirectory for the disc cache.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";

    private int meesge = 0;
    /**
     * Banner link URLs at the same index as stringList. It stays null until the first banner
     * request succeeds.
     */
    private ArrayList<String> stringinfolist;

    /**
     * Rows from every page loaded since the last refresh, in arrival order. MyinfoAdapter draws
     * from it, and list position 3 maps to index 0.
     */
    ArrayList<ListBeanEntity> listinfo = new ArrayList<>();
    /**
     * Holds the last parsed project page; getDemoinfo reads its rows straight after parsing.
     */
    private GetDemoInfoEntity getDemoInfoEntity;
    private MyinfoAdapter adapter;

    /**
     * Set once per tick to the current time, cut to whole seconds, plus 1000 ms.
     */
    private long time_Current;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's root view. Banner success and failure look up the pager and dots in it
        // later, so it has to stay assigned after this method.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, null);
        // The ImageLoader singleton is configured before getInstance and before any displayImage
        // call below or in the adapters.
        initImageLoader();
        // df must be set before the one-second ticker below first runs, because both the ticker
        // and getView format and parse with it.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //当前时间转换
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 keeps two bytes per pixel instead of four and drops alpha. EXACTLY scales each
        // picture to the target view size.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片缩放方式
                .build();
        // Both gestures are on: pulling down calls onRefresh and pulling up at the end calls
        // onLoadMore through the listener set below.
        mXListView = (XListView) view.findViewById(R.id.mXlistView);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);

        //1.2轮播图
        View header = View.inflate(getActivity(), R.layout.banner, null);
        //添加头部
        mXListView.addHeaderView(header);

        //1.3.首页标签
        View TabView = View.inflate(getActivity(), R.layout.layout_tabview, null);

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
        // The banner header is added before this tab header. The click listener, which skips
        // position 2 and maps position 3 to row 0, and the scroll threshold of 2 both depend on
        // that order.
        mXListView.addHeaderView(TabView);

        // A rebuilt view starts again from an empty list on page 1.
        listinfo.clear();
        pageNum = 1;
        // Starts the category request. Its success is the only place in onCreateView's chain that
        // loads the first project page, because that page needs a category id.
        HttpTabinfo();

        getImageLBinfo();
        // Starts the banner timer now. Until the banner request fills imageViews, each tick
        // returns early.
        startAd();
        /**
         * 开启线程定时实现倒计时
         * */

        adapter = new MyinfoAdapter();
        // The adapter has to be set before a project page is parsed, because getDemoinfo's
        // onSuccess calls adapter.notifyDataSetChanged.
        mXListView.setAdapter(adapter);
        // The first tick of the countdown redraw. It sends itself again each second until
        // onDestroy removes it.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

        //点击图片跳转
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 3 are header rows and open nothing.
                if (position != 2) {
                    // Project rows start at list position 3, so position 3 maps to listinfo
                    // index 0; the headers before it and the footer after the rows open nothing.
                    if (position < 3 || position - 3 >= listinfo.size()) {

                    }else{


                        // Example: a tap at list position 5 asks for the detail of listinfo.get(2)
                        // and opens it once the reply arrives.
                        HttpWeburl(listinfo.get(position - 3).getId());

                    }
                }

            }
        });

        //XListView滑动监听
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!getUserVisibleHint()) {
                    return; // only the page on screen sets HomeFragment's shared bar
                }
                // Once row 2 or later is first on screen, the in-list tab row has scrolled away,
                // so the pinned copy in HomeFragment is shown. Above that the pinned bar is hidden
                // so the tabs don't show twice.
                if (firstVisibleItem >= 2){
                    //显示她的标签
                    HomeFragment.mHomeTAB.setVisibility(View.VISIBLE);
                }else {
                    //隐藏
                    HomeFragment.mHomeTAB.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
    @Override
    public void onDestroy() {
        //注销掉所有的消息和回调
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    /**
     * Takes a project id, asks the server for that project's detail and opens WebViewActivity with
     * the web URL and the project fields read from the reply.
     */
    private void HttpWeburl(String s) {
        //尝试请求网络

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getProjectDetail");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId", s);
        // Empty string when no user Id is stored in the shared preferences.
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id", ""));

        // The signature is worked out over every parameter before "sign" is added, so the sign
        // value is not part of its own input.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        // Each entry is written as "&key=value" after the "?", so the query starts with "?&".
        // HashMap gives no fixed order, so the parameter order can differ between calls.
        sb.append("https://api.shop.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("WEBimageurl", "===================================" + url);

        RequestParams params = new RequestParams(url);
        // The parameters travel in the URL's query string; nothing else is added to the POST here.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonSuceess", "=================================" + result.toString());

                Gson gson = new Gson();
                WebUrlEntity webUrlEntity = gson.fromJson(result, WebUrlEntity.class);

                Log.d("WebUrl", "========================" + result.toString());

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Every value is read through getProjectResponse().getProjectDetail() on the
                // parsed reply.
                bundle.putString("WebUrl",webUrlEntity.getProjectResponse().getWebUrl());
                bundle.putInt("collCount",webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());
                // supportURL and id both carry the project id.
                bundle.putString("supportURL",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putString("id",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus",webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus",webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime",webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());
                intent.putExtras(bundle);
                // The detail page is started with request code 1, so its result comes back to this
                // fragment.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonError", "=================================" + throwable.toString());
                // A failed request shows a short network-error toast; a cancel or finish does
                // nothing.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Asks for page pageNum of projects in the first category and appends the reply's rows to
     * listinfo. onCreateView's chain, onRefresh and onLoadMore all reach it.
     */
    private void getDemoinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        // The project list always uses the id of the first category, so there is nothing to load
        // before a category arrived (a pull to refresh or load more before or after a failure).
        if (tabEntity == null || tabEntity.getProjectCategoryResponse().getPcList() == null || tabEntity.getProjectCategoryResponse().getPcList().size() == 0) {
            return;
        }
        // Example: when categories with ids 7 and 9 arrive in that order, every page request
        // carries classId=7.
        paramMap.put("classId", "" + tabEntity.getProjectCategoryResponse().getPcList().get(0).getId());
        // pageNum is the 1-based page number. Each page asks for up to 10 projects.
        paramMap.put("pageNumber", "" + pageNum);
        paramMap.put("pageSize", "10");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.shop.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("列表imageurl", "===================================" + url);

        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("列表onSuceess", "=================================" + result.toString());

                Gson gson = new Gson();
                // A reply whose page list is null or empty changes neither listinfo nor the
                // adapter.
                getDemoInfoEntity = gson.fromJson(result, GetDemoInfoEntity.class);

                // Each response is appended to listinfo, not swapped in for it, so pages
                // accumulate until onRefresh clears the list. An empty or null page adds nothing.
                // The adapter is told at once, so the list never lays out a stale count.
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null && getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() != 0) {
                    for (int i = 0; i < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size(); i++) {
                        // Each server row is copied field by field into a ListBeanEntity, because
                        // the adapter reads only that type.
                        ListBeanEntity listben = new ListBeanEntity();
                        listben.setId(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getId());
                        listben.setIcon(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon());
                        listben.setStatus(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus());
                        listben.setProjectLimitTime(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getProjectLimitTime());
                        listben.setFollowNum(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getFollowNum());
                        listben.setHaveMoney(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getHaveMoney());
                        listben.setTotalMoney(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getTotalMoney());
                        listben.setPreheatEndDate(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getPreheatEndDate());
                        listben.setProjectSupportCount(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getProjectSupportCount());
                        listben.setDaysLimit(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getDaysLimit());
                        listben.setPreheatEndDate(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getPreheatEndDate());
                        listinfo.add(listben);
                    }
                    Log.d("listBen", "============================" + listinfo.size());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());
                // The toast is the only sign of a failed page. pageNum keeps its value, so after a
                // failed load more the next one asks for the page after it.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Asks for the category list. On success it fills the six tab labels and then starts the first
     * project page request.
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
        sb.append("https://api.shop.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("TABurl", "===================================" + url);

        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("TABonSuceess", "=================================" + result.toString());

                Gson gson = new Gson();
                // Kept in the tabEntity field so getDemoinfo can read the first category id on
                // later refresh and load-more calls.
                tabEntity = gson.fromJson(result, TABEntity.class);
                // With fewer than six categories the labels are not filled and no page is
                // requested here. A later pull to refresh still loads projects if the list has at
                // least one entry.
                if (tabEntity.getProjectCategoryResponse().getPcList() == null || tabEntity.getProjectCategoryResponse().getPcList().size() < 6) {

                } else {
                    // Code "0" means success. The six tab labels are filled from categories 0 to
                    // 5, so a list of fewer than six leaves them as laid out. Only then is the
                    // first page of projects requested, because that request depends on the
                    // category list.
                    if (tabEntity.getProjectCategoryResponse().getCode().equals("0")) {
                        tv_hot.setText(tabEntity.getProjectCategoryResponse().getPcList().get(0).getName());
                        tv_news.setText(tabEntity.getProjectCategoryResponse().getPcList().get(1).getName());
                        tv_fav.setText(tabEntity.getProjectCategoryResponse().getPcList().get(2).getName());
                        yushi.setText(tabEntity.getProjectCategoryResponse().getPcList().get(3).getName());
                        qita.setText(tabEntity.getProjectCategoryResponse().getPcList().get(4).getName());
                        qita2.setText(tabEntity.getProjectCategoryResponse().getPcList().get(5).getName());

                        getDemoinfo();

                    } else if (tabEntity.getProjectCategoryResponse().getCode().equals("-1")) {
                        // Code "-1" shows the server's message as a toast. Any other code changes
                        // nothing.
                        ToastUtil.showToast(getActivity(), tabEntity.getProjectCategoryResponse().getMessage(), Toast.LENGTH_SHORT);
                    }

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The failure is only logged. tabEntity keeps its value, which is null on a first
                // attempt, so refresh and load more send no request until a category list arrives.
                Log.d("TABonError", "=================================" + throwable.toString());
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
        // Each label moves HomeFragment's pager to the page with the same index as the category
        // that labelled it, from 0 for tv_hot to 5 for qita2.
        switch (v.getId()) {
            case R.id.tv_hot:
                //in hot
                HomeFragment.mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_news:
                //in news
                HomeFragment.mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_fav:
                HomeFragment.mViewPager.setCurrentItem(2);
                //in fav
                break;
            case R.id.yushi:
                HomeFragment.mViewPager.setCurrentItem(3);
                //in yushi
                break;
            case R.id.qita:
                //in qita
                HomeFragment.mViewPager.setCurrentItem(4);
                break;
            case R.id.qita2:
                //in qita2
                HomeFragment.mViewPager.setCurrentItem(5);
                break;

        }
    }

    /**
     * 配置imageLoader
     */
    private void initImageLoader() {
        // Runs on every onCreateView and sets up the ImageLoader singleton that both adapters use.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);//获取到缓存的目录地址
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在sd卡中
                .build();
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))//可以通过自己的内存缓存实现
                .memoryCacheSize(12 * 1024 * 1024)// 12 Mb
                .discCacheSize(32 * 1024 * 1024)//磁盘缓存的最大容量
                .discCacheFileCount(100)//文件数量
                .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .threadPriority(Thread.NORM_PRIORITY - 2)
                //设置图片下载和显示的工作队列排序
                .tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序
                .build();//开始构建

        ImageLoader.getInstance().init(config);// 全局初始化此配置
    }

    /**
     * Asks for the banner list. It rebuilds the banner URLs, links and ImageViews from the reply
     * and gives the pager a new adapter. A failure sets up the pager from whatever URLs stringList
     * still holds.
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
        sb.append("https://api.shop.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("Banderimageurl", "===================================" + url);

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

                // New lists replace the old ones, so a repeated success never keeps entries from
                // an earlier reply.
                stringList = new ArrayList<String>();
                stringinfolist = new ArrayList<String>();
                stringinfolist.clear();
                stringList.clear();
                // For each banner entry the picture URL and the link go in at the same index,
                // which is how a tapped page finds its link.
                for (int i = 0; i < bannerEntity.getBannerResponse().getPageInfo().getList().size(); i++) {
                    stringList.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                    stringinfolist.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getLink());
                    Log.d("picUrl", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                }

                Log.d("banEntityList.size", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().size());

                // A fresh list is needed because addDynamicView appends to imageViews and never
                // clears it.
                imageViews = new ArrayList<ImageView>();
                dots = new ArrayList<View>();
                dotList = new ArrayList<View>();
                //手动初始化每一个dot
                dot0 = view.findViewById(R.id.v_dot0);
                dot1 = view.findViewById(R.id.v_dot1);
                dot2 = view.findViewById(R.id.v_dot2);
                dot3 = view.findViewById(R.id.v_dot3);
                dot4 = view.findViewById(R.id.v_dot4);
                //将dot加入dots中
                dots.add(dot0);
                dots.add(dot1);
                dots.add(dot2);
                dots.add(dot3);
                dots.add(dot4);
                // The pager is looked up again each time, because the root view may have been
                // inflated again since the last reply.
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                // The adapter is set only after stringList and imageViews are filled, because
                // getCount and instantiateItem read them.
                addDynamicView();//动态添加元素
                adViewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
                // 设置一个监听器，当ViewPager中的页面改变时调用
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());

                // After a failure the pager still gets an adapter. It shows the URLs from the last
                // successful reply, or no pages before any success.
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                imageViews = new ArrayList<ImageView>(); // the earlier ones may sit in a destroyed view's pager
                addDynamicView();//动态添加元素
                adViewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
                // 设置一个监听器，当ViewPager中的页面改变时调用
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 利用线程池定时执行动画轮播
     */
    private void startAd() {
        // A new single-thread executor each call. ScrollTask first runs after one second and then
        // every five seconds at a fixed rate.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当Activity显示出来后，每五秒钟切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    /**
     * Starts the banner rotation again when the page comes back after onStop; the first start
     * keeps the executor that onCreateView made.
     */
    @Override
    public void onStart() {
        super.onStart();
        // On first start the executor from onCreateView is still running, so only one stopped by
        // onStop is made again.
        if (scheduledExecutorService.isShutdown()) {
            startAd();
        }
    }

    /**
     * 资源需要释放，切断到后台时关闭线程池
     */
    public void onStop() {
        super.onStop();
        // onStart makes a new executor when the page comes back.
        scheduledExecutorService.shutdown();
    }

    /**
     * 动态添加广告栏里面的布局，因为假设是从服务端获取的，具体长度不清楚
     */
    private void addDynamicView() {
        // Pictures load asynchronously into the new views with the fragment's options. Callers
        // reset imageViews first, because this only appends.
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

        public void run() {
            // Runs on the executor thread and reads fields that main-thread callbacks assign, so
            // it checks that a pager and pages exist before touching them.
            if (adViewPager == null || imageViews.isEmpty()) {
                return; // no banner pages yet: the next tick tries again
            }
            synchronized (adViewPager) {
                // Moves to the next banner page and wraps around. With 3 images the sequence is 0,
                // 1, 2, 0.
                currentItem = (currentItem + 1) % imageViews.size();
                // ViewPager may only be changed on the main thread, so the task only posts a
                // message and handler applies currentItem there.
                handler.obtainMessage().sendToTarget();            // 通过Handler切换图片
            }
        }

    }

    private class MyAdapter extends PagerAdapter {

        /**
         * Matches imageViews.size(), because addDynamicView built one ImageView per URL before
         * this adapter was set.
         */
        public int getCount() {
            return stringList.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its ImageView itself, because instantiateItem returns the
            // view it added.
            return arg0 == arg1;
        }

        /**
         * Removes a page view that the pager no longer keeps near the current page.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the ImageView built for that index instead of making one, so the loaded
            // picture stays with its page.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            //图片添加点击事件
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("iv", "========================" + position);
                    // A banner opens the web page of the link at the same index in stringinfolist.
                    if (position < stringinfolist.size()) {
                        Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                        intent.putExtra("WebUrl", stringinfolist.get(position).toString());
                        startActivity(intent);
                    }
                }
            });
            return iv;
        }

        public void finishUpdate(View arg0) {

        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        public Parcelable saveState() {
            // No pager state is saved, so the banner starts from its first page when the pager is
            // restored.
            return null;
        }

        public void startUpdate(View container) {
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;


        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Example with three banners: a swipe to page 2 sets currentItem to 2, so the next
            // timer tick wraps it to 0.
            currentItem = position;

        }
    }

    /**
     * A Handler made without a Looper is tied to the thread that runs this initializer, the one
     * that builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem);
        }

    };

    private Handler handler_timeCurrent = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Formatting the current time and parsing it back drops the milliseconds, so
            // time_Current falls on a whole second.
            String Timedate = df.format(new java.util.Date());
            try {
                //当前时间
                Date d2 = df.parse(Timedate);
                time_Current = d2.getTime() + 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Redrawing runs getView for the rows on screen, so each preheat row works out its
            // countdown again from the current time.
            adapter.notifyDataSetChanged();//动态更新UI
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    //计算时差
    DateFormat df;

    /**
     * Turns each listinfo entry into a project row: picture, status label, progress percentage,
     * money, follower and supporter counts, and for preheat projects the target, duration, start
     * date and a countdown.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;

            // A new row view is inflated and its child views are looked up once and kept in a
            // ViewHolder tag. A recycled view reuses the holder from its tag.
            if (convertView == null) {

                vh = new ViewHolder();

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_homeinfo, null);

                vh.imageinfo = (ImageView) convertView.findViewById(R.id.mImageView);
                vh.textjindu = (TextView) convertView.findViewById(R.id.textjindu);
                vh.textmony = (TextView) convertView.findViewById(R.id.textmony);
                vh.textpasson = (TextView) convertView.findViewById(R.id.textpasson);
                vh.textNum = (TextView) convertView.findViewById(R.id.textNum);//关注数量文本框
                vh.mStatus = (TextView) convertView.findViewById(R.id.mStatus);//状态

                vh.mDays = (TextView) convertView.findViewById(R.id.mDays);
                vh.mHours = (TextView) convertView.findViewById(R.id.mHours);
                vh.mMinutes = (TextView) convertView.findViewById(R.id.mMinutes);
                vh.mSs = (TextView) convertView.findViewById(R.id.mSs);
                vh.mStorplayout = convertView.findViewById(R.id.mStorplayout);
                vh.mTimelayout = convertView.findViewById(R.id.mTimeLayout);
                vh.zhongchoulayout = convertView.findViewById(R.id.zhunchoulayout);
                vh.yurelayout = convertView.findViewById(R.id.yurelayout);

                vh.mThetargetmany = (TextView) convertView.findViewById(R.id.mThetargetmany);//目标金额
                vh.mCycletext = (TextView) convertView.findViewById(R.id.mCycletext);//周期
                vh.startTime = (TextView) convertView.findViewById(R.id.startTime);//开创时间

                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            if (listinfo == null || listinfo.size() == 0) {

            } else {
                //传入的图片

                mImageLoader.displayImage(listinfo.get(position).getIcon(), vh.imageinfo, options);

                // a reused row first gets back the sections of a freshly inflated one
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);
                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.mStorplayout.setVisibility(View.VISIBLE);
                // The status number picks the label. Only 2 (preheat) and 3 change which sections
                // show; every other code keeps the defaults set just above.
                if (listinfo.get(position).getStatus() == 0) {
                    vh.mStatus.setText("审核中");
                } else if (listinfo.get(position).getStatus() == 1) {
                    vh.mStatus.setText("审核拒绝");
                } else if (listinfo.get(position).getStatus() == 2) {
                    vh.mStatus.setText("预热中");
                    vh.mTimelayout.setVisibility(View.VISIBLE);
                    vh.zhongchoulayout.setVisibility(View.GONE);
                    vh.yurelayout.setVisibility(View.VISIBLE);
                    vh.mThetargetmany.setText(listinfo.get(position).getTotalMoney() + "");//目标金额
                    vh.mCycletext.setText(listinfo.get(position).getDaysLimit() + "");//周期
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                         /*
                         将预热时间赋值开始时间
                         */
                    try {
                        // The preheat end text is parsed with seconds and shown only as
                        // year-month-day. Text that doesn't parse leaves startTime with its
                        // earlier value.
                        Date d = formatter.parse(listinfo.get(position).getPreheatEndDate());
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                        String date = formatter2.format(d);
                        vh.startTime.setText(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    /*
                    计算日期
                     */
                    try {
                        Log.d("d11111", "=========================" + listinfo.get(position).getPreheatEndDate());
                        d1 = df.parse(listinfo.get(position).getPreheatEndDate());

                        String Timedate = df.format(new java.util.Date());
                        //当前时间
                        d2 = df.parse(Timedate);
                        // Milliseconds from the current second to the preheat end; zero or less
                        // means the preheat is over.
                        long diff = d1.getTime() - d2.getTime();
                        Log.d("diff", "=========================" + diff);//这样得到的差值是毫秒级别
                        getTimeFromInt(diff, vh);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (listinfo.get(position).getStatus() == 3) {
                    vh.mStatus.setText("众筹中");
                    /*
                            预热时间影藏，中筹时间显示
                         */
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
                // Both amounts go through their text form into an int, so text that isn't a whole
                // number makes parseInt throw.
                int num1 = Integer.parseInt(listinfo.get(position).getHaveMoney() + "");
                int num2 = Integer.parseInt(listinfo.get(position).getTotalMoney() + "");

                //保留两位小数
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // Example: 1234 raised of 5000 gives 0.2468 × 100, shown as "24.68%". The division
                // is in float, so a total of 0 does not throw.
                String result = numberFormat.format((float) num1 / (float) num2 * 100);

                vh.textjindu.setText(result + "%");
                vh.textmony.setText(listinfo.get(position).getTotalMoney() + "");
                vh.textpasson.setText(listinfo.get(position).getProjectSupportCount() + "");
            }
            return convertView;
        }

        /**
         * Splits a positive number of milliseconds into whole days, hours, minutes and seconds for
         * the countdown. Zero or less hides the countdown and mStorplayout.
         */
        public void getTimeFromInt(long diff, ViewHolder hoder) {
            if (diff <= 0) {
                hoder.mTimelayout.setVisibility(View.GONE);
                hoder.mStorplayout.setVisibility(View.GONE);
            } else {
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                // Example: diff 90,061,000 ms gives 1 day (86,400,000), then 1 hour (3,600,000),
                // then 1 minute (60,000), and 90,061 − 86,400 − 3,600 − 60 = 1 second.
                long ss = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);

                hoder.mDays.setText(days + "");
                hoder.mHours.setText(hours + "");
                hoder.mMinutes.setText(minutes + "");
                hoder.mSs.setText(ss + "");
            }
        }

        /**
         * Keeps a row's child views so a recycled row needs no findViewById calls.
         */
        class ViewHolder {
            ImageView imageinfo;
            TextView textjindu;
            TextView textmony;
            TextView textpasson;
            TextView textNum;//关注数量文本框
            TextView mStatus;//众筹状态

            TextView mDays;
            TextView mHours;
            TextView mMinutes;
            TextView mSs;
            TextView mThetargetmany;//目标金额
            TextView mCycletext;//目标周期
            TextView startTime;//开创时间

            View mStorplayout;
            View mTimelayout;//倒计时布局
            View zhongchoulayout;
            View yurelayout;//预热布局
        }
    }


    //刷新加载更多
    public void onRefresh() {
        //点击刷新，去服务器刷新数据
        pageNum = 1;
        // The rows are cleared and the adapter told at once, so old pages vanish before page 1
        // comes back.
        listinfo.clear();
        adapter.notifyDataSetChanged();
        getDemoinfo();

        // The refresh indicator stops straight away and does not wait for the reply.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        //去服务器更多数据
        pageNum++;
        Log.d("tabNum","======================" + pageNum);
        // The page asked for is the one after the last; its rows are appended when the reply
        // arrives.
        getDemoinfo();
        // This runs before the response arrives; the response tells the adapter of the new rows.
        adapter.notifyDataSetChanged();
        onLoad();
    }

    /**
     * 停止刷新 ，重置刷新布局
     */
    private void onLoad() {
        // Stops both the pull-down header and the load-more footer, whichever gesture started it.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        // The refresh time shown in the header is the moment the indicator stopped, not when the
        // data arrived.
        mXListView.setRefreshTime(date);
    }
}

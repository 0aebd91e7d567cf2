/*
 * Shows one category's projects in a pull-to-refresh XListView, with a banner carousel and a row
 * of six category labels added as list headers. onCreateView sets up the shared ImageLoader and
 * the headers, then starts three chains. The category request fills the labels and only then
 * requests the project list. The banner request builds the pager pages. A scheduled task advances
 * the banner every five seconds through a main-thread Handler. Tapping a row requests that
 * project's detail and opens WebViewActivity with its fields. The fragment also drives
 * HomeFragment's static mViewPager and mHomeTAB, which it shares with the other pages. Each
 * request builds a parameter map, signs it with RopUtils.sign and appends every entry to the
 * router URL as a query.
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
 * Acts as the XListView listener (onRefresh, onLoadMore) and as the click listener for the six
 * category labels.
 */
public class Tab4 extends Fragment implements XListView.IXListViewListener,View.OnClickListener {
    /**
     * Made by startAd for each created view and shut down in onDestroyView, so ticks run only
     * while a view exists.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Root of the inflated layout; the banner callbacks look up the pager and the dot views in it.
     */
    private View view;
    private ViewPager adViewPager;
    /**
     * Banner image URLs in page order; MyAdapter.getCount and addDynamicView both read it, and
     * each banner success replaces it.
     */
    private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * One ImageView per stringList entry, built by addDynamicView and indexed by pager position;
     * ScrollTask wraps around modulo its size.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * Index of the banner page to show; ScrollTask advances it, the handler applies it and
     * MyPageChangeListener records manual swipes.
     */
    private volatile int currentItem = 0;
    private int meesge = 0;
    private XListView mXListView;
    /**
     * Last parsed banner response; its entries supply both the picture URLs and the links.
     */
    private BannerEntity bannerEntity;
    /**
     * Stays null until the first project list request succeeds, which is why the row click
     * listener checks it before indexing.
     */
    private GetDemoInfoEntity getDemoInfoEntity;
    /**
     * Subdirectory name given to StorageUtils.getOwnCacheDirectory when the disc cache is set up.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    public TextView tv_hot, tv_news, tv_fav,yushi,qita,qita2;
    public TABEntity tabEntity;
    /**
     * The five dot views of the banner layout, gathered in order on each banner success.
     */
    private List<View> dots;
    private View dot0, dot1, dot2, dot3, dot4;
    /**
     * Link of each server banner entry, in the same order as the first entries of stringList, so a
     * page index below its size picks that page's link.
     */
    private ArrayList<String> stringinfolist;
    private List<View> dotList;
    ArrayList<String> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, null);
        // The shared ImageLoader is configured here, before any displayImage call made by this
        // fragment.
        initImageLoader();
        mImageLoader = ImageLoader.getInstance();
        // These options are used for both the banner pages and the row icons: RGB_565 takes two
        // bytes per pixel, and EXACTLY scales to the target view size.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        mXListView = (XListView) view.findViewById(R.id.mXlistView);
        // Pulling down calls onRefresh and pulling up calls onLoadMore, through the listener set
        // just below.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        // The banner goes in as the first header so that it sits above the category row.
        View header = View.inflate(getActivity(), R.layout.banner, null);
        mXListView.addHeaderView(header);
        /**
         * 分类
         */
        View TabView = View.inflate(getActivity(), R.layout.layout_tabview4, null);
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
        // The category row is the second header; with the list's own refresh header this puts the
        // first data row at position 3.
        mXListView.addHeaderView(TabView);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position != 2) {
                    if (getDemoInfoEntity != null && getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null && getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() != 0
                            && position >= 3 && position - 3 < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()) {
                        // Data rows start at list position 3, after the refresh header, the banner
                        // and the tab row, so position - 3 gives the index into the loaded project
                        // list; a tap before the list arrived or on a header or the footer opens
                        // nothing.
                        /**
                         * 网络请求获取url
                         */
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
                // Pages the user cannot see must not touch the shared bar.
                if (!getUserVisibleHint()) {
                    return; // only the page on screen sets HomeFragment's shared bar
                }
                // A first visible item of 2 or more means the banner has scrolled away and the tab
                // row reached the top, so HomeFragment's copy of the tab bar is shown; at 0 or 1
                // the banner is still on screen and the bar is hidden.
                if (firstVisibleItem >= 2) {
                    HomeFragment.mHomeTAB.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.mHomeTAB.setVisibility(View.GONE);
                }
            }
        });
        // The category request is started first because its success is what loads the project
        // list; the banner request runs independently of it.
        HttpTabinfo();
        getImageLBinfo();
        // Ticks start before any banner exists; ScrollTask returns early until the pager and its
        // image views are ready.
        startAd();
        return view;
    }
    /**
     * 获取文章的详细内容url
     * @param id
     */
    private void HttpWeburl(String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getProjectDetail");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId",id);
        paramMap.put("userId",MainActivity.sharedPreferences.getString("Id",""));
        // The signature is computed over the map before "sign" is added, so the signature does not
        // cover itself.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        // The base ends with "?" and every entry is prefixed with "&", so the query starts with
        // "?&"; the entries follow HashMap iteration order, not insertion order.
        sb.append("https://api.example/api/router?");

        for (Map.Entry<String, String> me: paramMap.entrySet())
            sb.append("&").append(me.getKey()).append("=")
                    .append(me.getValue());

        String url = sb.toString();
        Log.d("WEBimageurl", "===================================" + url);
        // The whole signed query is already in the URL, so the POST is sent without separate body
        // parameters.
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
            public void onSuccess(String res) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonSuceess", "=================================" + res.toString());

                Gson gson = new Gson();
               WebUrlEntity webUrlEntity = gson.fromJson(res, WebUrlEntity.class);

                Log.d("WebUrl","========================"+res.toString());

                // The Bundle keys are the names WebViewActivity reads. Both "supportURL" and "id"
                // are set to the project id.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("WebUrl", webUrlEntity.getProjectResponse().getWebUrl());

                bundle.putInt("collCount", webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());
                bundle.putString("supportURL",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
            bundle.putString("id", webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus", webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus",webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime",webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());
                intent.putExtras(bundle);
                // Started with request code 1, so a result can come back to this fragment.
                startActivityForResult(intent, 1);

            }
        });

    }

    /**
     * 网络请求列表数据
     */
    private void getDemoinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("classId", "5");
        paramMap.put("pageNumber", "1");
        paramMap.put("pageSize", "10");
        // Signed before "sign" is added, as in every request of this fragment.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet())
            sb.append("&").append(me.getKey()).append("=")
                    .append(me.getValue());
        String url = sb.toString();
        Log.d("列表imageurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
            public void onSuccess(String res) {
                Log.d("列表onSuceess", "=================================" + res.toString());

                Gson gson = new Gson();
                getDemoInfoEntity = gson.fromJson(res, GetDemoInfoEntity.class);



                // This loop only logs each project's icon URL; the rows load the icons later in
                // getView.
                for (int a = 0; a < getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size(); a++) {
                    Log.d("getImageImag","============================="+getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(a).getIcon());
                }
                // A fresh adapter is set on each success, so the rows always show exactly the
                // latest response.
                adapter = new MyinfoAdapter();
                mXListView.setAdapter(adapter);

            }
        });

    }

    /**
     * Requests the category list. Success with at least six categories and code "0" relabels the
     * tabs and then loads the projects. Code "-1" shows the server's message. Any other outcome
     * changes nothing and leaves the project list unloaded until a pull-to-refresh. Errors are
     * only logged.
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
        sb.append("https://api.example/api/router?");

        for (Map.Entry<String, String> me : paramMap.entrySet())
            sb.append("&").append(me.getKey()).append("=")
                    .append(me.getValue());

        String url = sb.toString();
        Log.d("TABurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("TABonError", "=================================" + throwable.toString());


            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String res) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("TABonSuceess", "=================================" + res.toString());
                Gson gson = new Gson();
                tabEntity = gson.fromJson(res, TABEntity.class);
                if (tabEntity.getProjectCategoryResponse().getPcList() != null && tabEntity.getProjectCategoryResponse().getPcList().size() >= 6) {
                    if (tabEntity.getProjectCategoryResponse().getCode().equals("0")) {
                        // Indexes 0 to 5 fill the six tab labels in order, so a response with fewer
                        // than six categories leaves the labels as laid out; the same order is used
                        // by onClick to pick pages 0 to 5.
                        tv_hot.setText(tabEntity.getProjectCategoryResponse().getPcList().get(0).getName());
                        tv_news.setText(tabEntity.getProjectCategoryResponse().getPcList().get(1).getName());
                        tv_fav.setText(tabEntity.getProjectCategoryResponse().getPcList().get(2).getName());
                        yushi.setText(tabEntity.getProjectCategoryResponse().getPcList().get(3).getName());
                        qita.setText(tabEntity.getProjectCategoryResponse().getPcList().get(4).getName());
                        qita2.setText(tabEntity.getProjectCategoryResponse().getPcList().get(5).getName());

                        // Chaining the list request here means that at creation, projects load
                        // only after the categories succeed; onRefresh calls getDemoinfo directly.
                        getDemoinfo();
                    } else if (tabEntity.getProjectCategoryResponse().getCode().equals("-1")) {
                        // Shows the message text the server sent with the "-1" code.
                        ToastUtil.showToast(getActivity(), tabEntity.getProjectCategoryResponse().getMessage(), Toast.LENGTH_SHORT);
                    }

                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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

    /**
     * Configures the ImageLoader singleton with a disc cache under the app's own cache directory
     * and a 12 MB LRU memory cache (12 * 1024 * 1024 = 12,582,912 bytes). Loader threads run at
     * priority NORM_PRIORITY - 2, which is 3. LIFO order loads the most recently requested image
     * first, which favours rows just scrolled into view.
     */
    private void initImageLoader() {

        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity()
                .getApplicationContext(), IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()

                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024) // 设置内存缓存的大小
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir)) // 可以自定义缓存路径
                .threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }



    /**
     * 网络请求轮播图
     */
    public void getImageLBinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "banner.getBannerByTerminalType");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        // Logs the computed signature before it joins the map.
        Log.d("imagesign", "===============================" + sign);
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet())
            sb.append("&").append(me.getKey()).append("=")
                    .append(me.getValue());
        String url = sb.toString();
        Log.d("imageurl", "===================================" + url);
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());
                // On failure the pager is still set up with whatever stringList holds at this
                // point, an earlier success or no pages at all, in fresh image views: the earlier
                // ones may still sit in the pager of a destroyed view.
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                imageViews = new ArrayList<>();
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String res) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onSuceess", "=================================" + res.toString());
                Gson gson = new Gson();
                bannerEntity = gson.fromJson(res, BannerEntity.class);

                // New list objects are assigned, so the lists held by an earlier adapter are left
                // untouched.
                stringList = new ArrayList<>();
                stringinfolist = new ArrayList<>();
                stringinfolist.clear();
                stringList.clear();
                // Each entry adds its picture and its link at the same index, keeping the two
                // lists aligned for the first n pages.
                for (int a = 0; a < bannerEntity.getBannerResponse().getPageInfo().getList().size(); a++) {

                    stringList.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(a).getPicUrl());
                    stringinfolist.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(a).getLink());
                    Log.d("picUrl", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().get(a).getPicUrl());
                }
                Log.d("banEntityList.size", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().size());
                stringList.add("http://cdn.example/ffefa64d7bd845baa1a97fbd608adf0c.jpg");
                stringList.add("http://cdn.example/d5dae43618584e3eb3f221911b884c34.jpg");
                stringList.add("http://cdn.example/292267fb95f048b58215f08e251e7b1b.jpg");
                // addDynamicView appends to this list, so it must start empty. Otherwise each page
                // index would map to an image view from an earlier response.
                imageViews = new ArrayList<>();
                dots = new ArrayList<>();
                dotList = new ArrayList<>();
                // The dots are found in the same root view that holds the pager.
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
                // The adapter is set only after addDynamicView has run, because instantiateItem
                // takes the view for a position straight from imageViews.
                adViewPager = (ViewPager) view.findViewById(R.id.vp);
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());
                // A fresh listener starts its own tracking; currentItem keeps its last value, and
                // the next tick wraps it with the new page count.
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());

            }
        });

    }

    /**
     * Pages come from imageViews, and the count comes from stringList; the two match because
     * addDynamicView makes one view per URL just before the adapter is set. Because
     * instantiateItem returns the view itself, isViewFromObject can compare by identity.
     */
    private class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same prebuilt ImageView is added each time the page is instantiated, so its
            // loaded image survives scrolling away.
            ImageView iv = imageViews.get(position);
            container.addView(iv);
            // The listener is replaced on every instantiate and captures this page's position.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("iv","========================"+position);
                    // Only the pages of server entries open a link, matching the links
                    // stringinfolist collects from them; the three fixed images appended after
                    // them have no link.
                    if (position < stringinfolist.size()) {
                        Intent intent = new Intent(getActivity(),PublicWebViewActivity.class);
                        intent.putExtra("WebUrl",stringinfolist.get(position).toString());
                        startActivity(intent);
                    }

                }
            });
            return iv;
        }

        /**
         * Removes the view from the pager only; it stays in imageViews and is added again when the
         * page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }
    }
    /**
     * Only page selection matters here. Recording it lets the next automatic tick continue from
     * the page the user swiped to, not from the page the timer last chose.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }

    }
    /**
     * Runs on the executor thread, where views must not be touched. It only computes the next
     * index and posts a message, and the handler applies it on the main thread.
     */
    private class ScrollTask implements Runnable{

        @Override
        public void run() {
            if (adViewPager == null || imageViews.isEmpty()) {
                return; // no banner pages yet: the next tick tries again
            }
            // currentItem is also written on the main thread by MyPageChangeListener, so it is
            // volatile; the lock here is held on the pager object.
            synchronized (adViewPager) {
                // Wraps to the first page after the last: with five pages, 4 becomes (4 + 1) % 5 =
                // 0.
                currentItem = (currentItem+1)%imageViews.size();
                // The message carries nothing; the handler reads currentItem when it runs.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * 自动轮播
     */
    private void startAd(){

        // A single thread means ticks never overlap each other.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 1秒后开始，每5秒切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks, so none posts a page change for a pager that no longer belongs to a
        // view.
        scheduledExecutorService.shutdown(); // startAd() makes a new one for the next view
        super.onDestroyView();
    }

    /**
     * 添加图片
     */
    private void addDynamicView() {
        for (int i = 0; i < stringList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            mImageLoader.displayImage(stringList.get(i).toString(), imageView,options);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
    }

    /**
     * Created with the looper of the thread that constructs the fragment. handleMessage ignores
     * the message and just moves the pager to currentItem.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem);
        }
    };

    /**
     * The refresh indicator is stopped at once rather than when the list response arrives; the new
     * rows appear whenever getDemoinfo succeeds.
     */
    public void onRefresh() {
        getDemoinfo();
        onLoad();
    }

    /**
     * No further page is requested, so pulling up only resets the indicators.
     */
    public void onLoadMore() {
        onLoad();
    }

    /**
     * Stops both indicators and shows the current time, in the pattern yyyy-MM-dd HH:mm:ss, as the
     * last refresh time.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new java.util.Date());
        mXListView.setRefreshTime(date);
    }

    private MyinfoAdapter adapter;

    /**
     * Rows come from the latest project list. The adapter is only set after that list has been
     * parsed, so getDemoInfoEntity is already set when these methods run.
     */
    private class MyinfoAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size();
        }

        @Override
        public Object getItem(int i) {
            return getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated and tagged with its holder, and a
         * recycled row reuses the holder from its tag. Every bind resets the section visibility
         * and then adjusts it by status. Status 2 shows the preheat section with the target, the
         * day limit, the end date and a countdown. Status 3 hides the timer and shows the
         * crowdfunding section. Other statuses set a label and keep the default sections.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_homeinfo, null);
                viewHolder.imageinfo = (ImageView) view.findViewById(R.id.mImageView);
                viewHolder.textjindu = (TextView) view.findViewById(R.id.textjindu);
                viewHolder.textmony = (TextView) view.findViewById(R.id.textmony);
                viewHolder.textpasson = (TextView) view.findViewById(R.id.textpasson);
                viewHolder.textNum = (TextView) view.findViewById(R.id.textNum);
                viewHolder.mStatus = (TextView) view.findViewById(R.id.mStatus);
                viewHolder.mDays = (TextView) view.findViewById(R.id.mDays);
                viewHolder.mHours = (TextView) view.findViewById(R.id.mHours);
                viewHolder.mMinutes = (TextView) view.findViewById(R.id.mMinutes);
                viewHolder.mSs = (TextView) view.findViewById(R.id.mSs);
                viewHolder.mStorplayout = view.findViewById(R.id.mStorplayout);
                viewHolder.mTimelayout = view.findViewById(R.id.mTimeLayout);
                viewHolder.zhongchoulayout = view.findViewById(R.id.zhunchoulayout);
                viewHolder.yurelayout = view.findViewById(R.id.yurelayout);
                viewHolder.mThetargetmany = (TextView) view.findViewById(R.id.mThetargetmany);
                viewHolder.mCycletext = (TextView) view.findViewById(R.id.mCycletext);
                viewHolder.startTime = (TextView) view.findViewById(R.id.startTime);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() != null || getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() != 0) {
                mImageLoader.displayImage(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon(), viewHolder.imageinfo, options);
                // a reused row first gets back the sections of a freshly inflated one
                viewHolder.zhongchoulayout.setVisibility(View.VISIBLE);
                viewHolder.yurelayout.setVisibility(View.GONE);
                viewHolder.mTimelayout.setVisibility(View.VISIBLE);
                viewHolder.mStorplayout.setVisibility(View.VISIBLE);
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 0) {
                    viewHolder.mStatus.setText("审核中");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 1) {
                    viewHolder.mStatus.setText("审核拒绝");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 2) {
                    viewHolder.mStatus.setText("预热中");
                    viewHolder.mTimelayout.setVisibility(View.VISIBLE);
                    viewHolder.zhongchoulayout.setVisibility(View.GONE);
                    viewHolder.yurelayout.setVisibility(View.VISIBLE);
                    //目标金额
                    viewHolder.mThetargetmany.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getTotalMoney() + "");
                    viewHolder.mCycletext.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getDaysLimit() + "");

                    // The preheat end is parsed with the full date-time pattern, but only its date
                    // part is shown. A ParseException is printed, and the date and countdown views
                    // keep what they showed before.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = null;
                    try {
                        d = formatter.parse(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getPreheatEndDate());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String date = format.format(d);
                        viewHolder.startTime.setText(date);
                        // The remaining time is measured from now, in milliseconds. An end already
                        // passed hides the timer and its companion layout.
                        getTimeFromInt(d.getTime() - System.currentTimeMillis(), viewHolder);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 3) {
                    viewHolder.mStatus.setText("众筹中");
                    viewHolder.mTimelayout.setVisibility(View.GONE);
                    viewHolder.zhongchoulayout.setVisibility(View.VISIBLE);
                    viewHolder.yurelayout.setVisibility(View.GONE);
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 4) {
                    viewHolder.mStatus.setText("众筹成功");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 5) {
                    viewHolder.mStatus.setText("众筹成功");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 6) {
                    viewHolder.mStatus.setText("已完成");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 7) {
                    viewHolder.mStatus.setText("已完成");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 8) {
                    viewHolder.mStatus.setText("草稿");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getStatus() == 9) {
                    viewHolder.mStatus.setText("下架");
                }

                // Follower count, shown as text for the same reason as the other numeric fields.
                viewHolder.textNum.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getFollowNum() + "");


                // The amounts go through String and parseInt, so their text must be a whole
                // number. The ratio is computed in float: for example, 1500 raised of 4000 gives
                // 37.5, shown as "37.5%".
                int num1 = Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getHaveMoney() + "");
                int num2 = Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getTotalMoney() + "");
                // The default-locale NumberFormat keeps at most two fraction digits and may add
                // grouping separators, for example 1234.5 as "1,234.5".
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                String result = numberFormat.format((float) num1 / (float) num2 * 100);
                viewHolder.textjindu.setText(result + "%");
                viewHolder.textmony.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getTotalMoney() + "");
                viewHolder.textpasson.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getProjectSupportCount() + "");
            }

            return view;
        }

        /**
         * Splits a positive millisecond span into whole days, hours, minutes and seconds, writes
         * them into the row and returns a summary string that getView does not use. For example,
         * 90,061,000 ms gives 1 day (86,400,000), 1 hour (3,600,000), 1 minute (60,000) and 1
         * second. A zero or negative span hides both time layouts instead.
         */
        public String getTimeFromInt(long msec, ViewHolder viewHolder) {
            if (msec <= 0) {
                viewHolder.mTimelayout.setVisibility(View.GONE);
                viewHolder.mStorplayout.setVisibility(View.GONE);
                return "已结束";
            }
            String s = null;
            long days = msec / (1000 * 60 * 60 * 24);
            long hours = (msec - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (msec - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long ss = (msec / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
            s = "剩余时间：" + days + "天" + hours + "小时" + minutes + "分" + ss + "秒";
            viewHolder.mDays.setText(days + "");
            viewHolder.mHours.setText(hours + "");
            viewHolder.mMinutes.setText(minutes + "");
            viewHolder.mSs.setText(ss + "");
            return s;
        }


        /**
         * Holds the child views of one inflated row, so that findViewById runs once per row rather
         * than on every bind.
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


}

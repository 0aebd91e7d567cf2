/*
 * Shows a pull-to-refresh list of crowdfunding projects beneath two list headers: an
 * auto-advancing banner pager and a row of six category labels. onCreateView builds the views and
 * starts three flows: the category request, the banner request and a timer that advances the
 * banner. A category reply with code "0" and at least six entries fills the labels and triggers
 * the project-list request, whose reply becomes getDemoInfoEntity behind a new MyinfoAdapter.
 * Tapping a project row fetches that project's details and opens WebViewActivity with them, while
 * the label taps and the list's scroll position drive HomeFragment's static pager and tab bar.
 * Each request signs its parameter map with RopUtils and sends it as a query string on a POST.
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

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Several fields are shared across callbacks. getDemoInfoEntity is read by the adapter and the
 * row-click handler. stringList and imageViews are read by the banner adapter and the scroll task.
 * currentItem is written both from the main thread and from the scheduler thread.
 */
public  class Tab5 extends Fragment implements XListView.IXListViewListener, View.OnClickListener {
    private MyinfoAdapter adapter;
    private XListView mXListView;
    private View view;
    ArrayList<String> list;
    /**
     * Replaced as a whole by each successful list response. MyinfoAdapter reads it live on every
     * call rather than holding a copy.
     */
    private GetDemoInfoEntity getDemoInfoEntity;
    public TextView tv_hot;
    public TextView tv_news;
    public TextView qita2;
    public TextView tv_fav;
    public TextView yushi;
    public TextView qita;
    public TABEntity tabEntity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * A path relative to the app's own cache directory, resolved by StorageUtils in
     * initImageLoader.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    private BannerEntity bannerEntity;

    /**
     * Image URLs of the banner pages, in page order. It starts empty, so a banner request that
     * fails before any success gives a pager with zero pages.
     */
    private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * Links of the banner response entries, index-aligned with the first entries of stringList. It
     * stays null until the first banner success.
     */
    private ArrayList<String> stringinfolist;
    private ViewPager adViewPager;
    /**
     * Holds one ImageView per stringList entry, at the same index. The pager takes its pages from
     * here, and ScrollTask wraps around its size.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>(); // 滑动的图片集合

    private List<View> dots; // 图片标题正文的那些点
    private List<View> dotList;

    /**
     * volatile because onPageSelected writes it on the main thread and ScrollTask writes it on the
     * scheduler thread, so each side sees the other's last value.
     */
    private volatile int currentItem = 0; // 当前图片的索引号
    private int meesge = 0;
    /**
     * Created anew by startAd on each view creation and shut down in onDestroyView.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private View dot0, dot1, dot2, dot3, dot4;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent and returned as the fragment's root. The banner callbacks
        // later look up the pager and dots through this reference.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, null);

        initImageLoader();
        mImageLoader = ImageLoader.getInstance();
        // Used for both list icons and banner images. RGB_565 stores two bytes per pixel, and
        // EXACTLY scales each bitmap to the size of its target view.
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                imageScaleType(ImageScaleType.EXACTLY).
                build();
        mXListView = (XListView) view.findViewById(R.id.mXlistView);
        // Pull-down calls onRefresh and pull-up calls onLoadMore, both on this fragment through
        // the listener set just below.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);

        // The banner header is added before the tab row, and that adding order fixes the header
        // positions the row-click handler skips.
        View header= View.inflate(getActivity(),R.layout.banner,null);
        mXListView.addHeaderView(header);

        // Each of the six labels below maps, through its id in onClick, to one HomeFragment pager
        // page, numbered 0 to 5 from left to right.
        View TabView= View.inflate(getActivity(),R.layout.layout_tabview5,null);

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
                // This handler reads getDemoInfoEntity, which stays null until getDemoinfo
                // succeeds, so taps before the first list load open nothing.
                if(position==2){
                    return;
                }else if(getDemoInfoEntity==null||getDemoInfoEntity.getProjectResponse().getPageInfo().getList()==null||
                        getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()==0||
                        position<3||position-3>=getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size()){
                    return;
                } else {
                    // Data rows follow the list's header rows, so position 3 maps to list index 0,
                    // position 4 to index 1, and so on. Header rows and the footer are ignored.
                    HttpWeburl(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position-3).getId());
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
                // Example: while firstVisibleItem is 0 or 1 the shared bar is hidden; from 2
                // upward it is shown.
                if(firstVisibleItem>=2){
                    HomeFragment.mHomeTAB.setVisibility(View.VISIBLE);
                }else{
                    HomeFragment.mHomeTAB.setVisibility(View.GONE);
                }

            }
        });
        // The project list is requested only from this call's success path, so the list stays
        // empty until the category reply arrives. The banner request runs independently, and
        // startAd begins ticking at once.
        HttpTabinfo();//加载滑动条
        getImageLBinfo();//加载轮播
        startAd();
        return view;
    }

    /**
     * Fetches the details of one project and opens WebViewActivity with them. Like the other
     * requests here, it signs the map built so far, adds the sign, and then appends every pair to
     * the base URL. Each pair is prefixed with "&", so the query starts "?&", and HashMap gives no
     * fixed pair order.
     */
    private void HttpWeburl(String projectId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.getProjectDetail");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId",projectId);
        // Reads the static preferences held by MainActivity. A missing "Id" sends an empty userId.
        paramMap.put("userId",MainActivity.sharedPreferences.getString("Id", ""));
        // The map is signed before "sign" is put into it, so the signature is never part of its
        // own input.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("WEBimageurl", "===================================" + url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonError", "=================================" + throwable.toString());
                // The Toast text is shown as is.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("WEBonSuceess", "=================================" + s.toString());
                Gson gson=new Gson();
                // The bundle below is filled from nested getters of this parsed reply.
                WebUrlEntity  webUrlEntity= gson.fromJson(s,WebUrlEntity.class);
                Log.d("WebUrl","========================"+s.toString());

                Intent intent=new Intent();
                intent.setClass(getActivity(),WebViewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("WebUrl",webUrlEntity.getProjectResponse().getWebUrl());
                bundle.putInt("collCount",webUrlEntity.getProjectResponse().getProjectDetail().getCollCount());
                // Both "supportURL" and "id" carry the project id.
                bundle.putString("supportURL",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putString("id",webUrlEntity.getProjectResponse().getProjectDetail().getProjectId());
                bundle.putInt("collStatus",webUrlEntity.getProjectResponse().getProjectDetail().getCollStatus());
                bundle.putInt("proStatus",webUrlEntity.getProjectResponse().getProjectDetail().getProStatus());
                bundle.putString("startTime",webUrlEntity.getProjectResponse().getProjectDetail().getStartTime());
                intent.putExtras(bundle);
                // Any result comes back to this fragment with request code 1.
                startActivityForResult(intent,1);

            }
        });
    }

    //获取列表信息数据
    private void getDemoinfo() {
        // Always asks for page 1 of class 11, with 10 items per page. A refresh therefore
        // re-fetches the same first page.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.getRecommendProjectByClass");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("classId","11");
        paramMap.put("pageNumber","1");
        paramMap.put("pageSize","10");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("列表imageurl", "==================================="+url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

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
            public void onSuccess(String s) {
                Log.d("列表onSuceess", "=================================" + s.toString());
                Gson gson = new Gson();
                // Each success replaces the shared entity and installs a fresh adapter over it.
                // Row clicks and getView then read this new data.
                getDemoInfoEntity = gson.fromJson(s, GetDemoInfoEntity.class);
                for (int i = 0;i<getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size();i++){

                    Log.d("getImageImag","============================="+getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(i).getIcon());
                }
                adapter=new MyinfoAdapter();
                mXListView.setAdapter(adapter);
            }
        });

    }

    //获取导航信息
    private void HttpTabinfo() {
        // Sends only the common parameters plus the method name. Its reply decides the label texts
        // and whether the project list is loaded at all.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "category.getCategory");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("TABurl", "==================================="+url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failure is only logged. The labels keep their layout text, and getDemoinfo is
                // never called from here.
                Log.d("TABonError", "=================================" + throwable.toString());

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("TABonSuceess", "=================================" + s.toString());
         Gson gson=new Gson();
                tabEntity= gson.fromJson(s, TABEntity.class);
                if( tabEntity.getProjectCategoryResponse().getPcList()==null||
                        tabEntity.getProjectCategoryResponse().getPcList().size()<6){
                    return;
                }else {
                    // Code "0" fills the six tab labels from categories 0 to 5, in the same order
                    // onClick uses for pager pages 0 to 5. That needs at least six entries, so the
                    // check above leaves the labels as laid out for fewer.
                    if(tabEntity.getProjectCategoryResponse().getCode().equals("0")){
                            tv_hot.setText(tabEntity.getProjectCategoryResponse().getPcList().get(0).getName());
                            tv_news.setText(tabEntity.getProjectCategoryResponse().getPcList().get(1).getName());
                            tv_fav.setText(tabEntity.getProjectCategoryResponse().getPcList().get(2).getName());
                            yushi.setText(tabEntity.getProjectCategoryResponse().getPcList().get(3).getName());
                            qita.setText(tabEntity.getProjectCategoryResponse().getPcList().get(4).getName());
                            qita2.setText(tabEntity.getProjectCategoryResponse().getPcList().get(5).getName());
                            getDemoinfo();

                    }
                    else if(tabEntity.getProjectCategoryResponse().getCode().equals("-1")){
                        ToastUtil.showToast(getActivity(),tabEntity.getProjectCategoryResponse().getMessage(), Toast.LENGTH_SHORT);
                        return;
                    }

                }
            }
        });

    }

    /**
     * Selects the HomeFragment pager page that matches the tapped label. Clicks from views other
     * than these six ids fall through the switch without effect.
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

        }
    }

    @Override
    public void onRefresh() {
    // getDemoinfo returns before its reply arrives, so onLoad stops the refresh indicator right
    // away instead of when the new data lands.
    getDemoinfo();
        onLoad();

    }

    @Override
    public void onLoadMore() {
        // No further page is requested. This only stops the load-more indicator and stamps the
        // time.
        onLoad();
    }

    /**
     * Created only from getDemoinfo's success path, after getDemoInfoEntity is set. Row count and
     * row contents come straight from that entity's list.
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
            // Uses the list index as the id, so ids are positions within the data rows only and do
            // not count the header rows.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A new row is inflated only when there is no recycled view. Its child lookups are
            // cached in a ViewHolder stored as the view's tag, and recycled rows reuse them.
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
            if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList() == null||
                    getDemoInfoEntity.getProjectResponse().getPageInfo().getList().size() == 0) {
                return convertView;

            } else {

                mImageLoader.displayImage(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getIcon(), vh.imageinfo, options);

                // a reused row first gets back the sections of a freshly inflated one
                vh.zhongchoulayout.setVisibility(View.VISIBLE);
                vh.yurelayout.setVisibility(View.GONE);
                vh.mTimelayout.setVisibility(View.VISIBLE);
                vh.mStorplayout.setVisibility(View.VISIBLE);
                if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 0) {
                    vh.mStatus.setText("审核中");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 1) {
                    vh.mStatus.setText("审核拒绝");
                } else if (getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getStatus() == 2) {
                    vh.mStatus.setText("预热中");
                    // Only statuses 2 and 3 set the visibility of the three layouts.
                    vh.mTimelayout.setVisibility(View.VISIBLE);
                    vh.zhongchoulayout.setVisibility(View.GONE);
                    vh.yurelayout.setVisibility(View.VISIBLE);
                    vh.mThetargetmany.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney()+"");
                    vh.mCycletext.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getDaysLimit()+"");
                    // The preheat end is parsed as "yyyy-MM-dd HH:mm:ss". Only its date part is
                    // shown, and the milliseconds left until that moment drive the countdown
                    // fields. A ParseException is printed, and the rest of the row still renders.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d=null;
                    try {
                        d = formatter.parse(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getPreheatEndDate());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String date = format.format(d);
                        vh.startTime.setText(date);
                        // The countdown is computed once, when the row is bound, and is not
                        // refreshed while it stays on screen.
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
                    // Statuses 4 to 9 only set the label text, so their layouts keep the reset
                    // state applied above.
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
                // Both amounts are turned into strings and parsed as int, so they must be whole
                // numbers within int range. Example: 1234 raised of 5000 gives 24.68, shown as
                // "24.68%". 1 of 3 gives "33.33%", because the locale's number format keeps at
                // most two fraction digits.
                int num1=Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getHaveMoney()+"");
                int  num2=Integer.parseInt(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney()+"");
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                String result = numberFormat.format((float)num1/(float)num2*100);
                vh.textjindu.setText(result + "%");
                vh.textmony.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getTotalMoney() + "");
                vh.textpasson.setText(getDemoInfoEntity.getProjectResponse().getPageInfo().getList().get(position).getProjectSupportCount() + "");

            }
            return convertView;
        }

        /**
         * Splits a millisecond span into days, hours, minutes and seconds and writes them into the
         * row's four countdown fields. Worked example: 90,061,000 ms gives 1 day (86,400,000 ms)
         * with 3,661,000 left, which is 1 hour, 1 minute and 1 second. A span of zero or less
         * instead hides the time and stor layouts.
         */
        public String getTimeFromInt(long diff, ViewHolder vh) {
           String s = null;
            if(diff <=0){
                s="已结束";
                vh.mTimelayout.setVisibility(View.GONE);
                vh.mStorplayout.setVisibility(View.GONE);
                return s;
            }
            // 1000*60*60*24 is 86,400,000, which fits in an int. Multiplying it by the long days
            // then carries on in long arithmetic.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
            // Seconds are derived from whole seconds, so any leftover milliseconds are dropped.
            long ss =diff/1000-24*(days) * 60 * 60-60*(hours) * 60-60*(minutes);
             s="剩余时间："+days+"天"+hours+"小时"+minutes+"分"+ss+"秒";
            vh.mDays.setText(days + "");
            vh.mHours.setText(hours + "");
            vh.mMinutes.setText(minutes + "");
            vh.mSs.setText(ss + "");
            return s;

        }


        /**
         * Holds the cached child views of one inflated row, and is attached to that row as its
         * tag.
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
     * Ends both pull indicators and labels the header with the current local time in "yyyy-MM-dd
     * HH:mm:ss" form.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new java.util.Date());
        mXListView.setRefreshTime(date);
    }

    //============轮播图

//图像加载==============================================================================================================================
    private void initImageLoader() {
        // Images persist under the app's own cache directory, in the IMAGE_CACHE_PATH subfolder.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                build();

        // The memory cache is an LRU of 12 * 1024 * 1024 = 12,582,912 bytes. The loader threads
        // run at priority NORM_PRIORITY - 2, which is 3. LIFO order loads the most recently
        // requested images first, so rows just scrolled into view come before older requests.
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

        // Configures the process-wide ImageLoader singleton that onCreateView then takes with
        // getInstance.
        ImageLoader.getInstance().init(config);
    }

    //获取轮播图信息
    public void getImageLBinfo() {
        // Requests the banner list. A success rebuilds the page lists and the pager. A failure
        // rebuilds the pager from whatever stringList already holds.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "banner.getBannerByTerminalType");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");

        Log.d("imagesign", "===============================" + sign);

        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("imageurl", "==================================="+url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onError", "=================================" + throwable.toString());
                // On failure the pager is still set up, using whatever stringList holds at this
                // point: an earlier success, or no pages at all. The image views are made afresh,
                // as the earlier ones may still sit in the pager of a destroyed view.
                adViewPager= (ViewPager) view.findViewById(R.id.vp);
                imageViews = new ArrayList<ImageView>();
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onSuceess", "=================================" + s.toString());
                Gson gson = new Gson();
                bannerEntity = gson.fromJson(s, BannerEntity.class);
                // Fresh lists are built for each reply, so the pager and the link lookups see only
                // this response's entries.
                stringList = new ArrayList<>();
                stringinfolist = new ArrayList<>();
                stringinfolist.clear();
                stringList.clear();
                for (int i = 0; i < bannerEntity.getBannerResponse().getPageInfo().getList().size(); i++) {
                    stringList.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                    stringinfolist.add(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getLink());
                    Log.d("picUrl", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                }
                Log.d("banEntityList.size", "====================================" + bannerEntity.getBannerResponse().getPageInfo().getList().size());
                // Three fixed images are appended after the response entries. N response entries
                // therefore give N + 3 pages, and only the first N have links.
                stringList.add("http://cdn.example/ffefa64d7bd845baa1a97fbd608adf0c.jpg");
                stringList.add("http://cdn.example/d5dae43618584e3eb3f221911b884c34.jpg");
                stringList.add("http://cdn.example/292267fb95f048b58215f08e251e7b1b.jpg");
                // Reset before addDynamicView, which only appends, so that image indices line up
                // with stringList.
                imageViews = new ArrayList<ImageView>();
                dots = new ArrayList<View>();
                dotList = new ArrayList<View>();
                // The five dot views come from the root view and are gathered into dots.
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
                // The adapter and listener are set only after stringList and imageViews are
                // filled, because MyAdapter reads both.
                adViewPager= (ViewPager) view.findViewById(R.id.vp);
                addDynamicView();
                adViewPager.setAdapter(new MyAdapter());
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());

    }
    });
    }

    /**
     * 开始轮播图切换
     */

    private void startAd() {
        // Started before the banner request returns; ticks before the banner pages exist do
        // nothing. The first tick comes 1 second later, then one every 5 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
// 延迟1秒后，每5秒钟切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
                TimeUnit.SECONDS);
    }

    @Override
    public void onDestroyView() {
        // Stops further ScrollTask ticks once the view is gone.
        scheduledExecutorService.shutdown(); // startAd() makes a new one for the next view
        super.onDestroyView();
    }

    /**
     * 动态添加View
     */

    private void addDynamicView() {
// 动态添加图片
// 初始化图片资源


        for (int i = 0; i < stringList.size(); i++) {
            // 这里使用ImageLoader异步加载网图
            ImageView imageView = new ImageView(getActivity());
            // Loads each image asynchronously into a fresh view. CENTER_CROP then fills the page
            // and cuts off any overflow.
            mImageLoader.displayImage(stringList.get(i).toString(), imageView, options);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
    }

    /**
     * 填充ViewPager页面的适配器
     */

    private class MyAdapter extends PagerAdapter {

        /**
         * Pages are served from imageViews by position. Callers set this adapter only after
         * addDynamicView has made both lists the same length.
         */
        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so nothing is restored through restoreState.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page view is taken from imageViews instead of being built here. A view removed
            // by destroyItem stays in the list and is added again when its page returns.
            ImageView iv = imageViews.get(position);
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("iv","========================"+position);
                    // Only pages of response entries open a link. stringinfolist holds one link per
                    // response entry, and the fixed images appended to stringList have none.
                    if(position<stringinfolist.size()){
                        Intent intent=new Intent(getActivity(),PublicWebViewActivity.class);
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
    }

    /**
     * ViewPager的滚动页面切换监听器
     */

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // A manual swipe updates currentItem, so the next automatic tick moves on from the
            // page the user chose.
            currentItem = position;
        }
    }

    /**
     * 执行图片切换任务
     */

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            if (adViewPager == null || imageViews.isEmpty()) {
                return; // no banner pages yet: the next tick tries again
            }
            synchronized (adViewPager) {
                // Wraps past the last page. Example: with 5 pages, index 4 is followed by 0.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Each
     * message from ScrollTask is handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Moves the pager to the index last set by ScrollTask or by a swipe.
            adViewPager.setCurrentItem(currentItem);
        }
    };

}

/*
 * Builds a screen with two parts, each filled by its own signed request to the same router
 * endpoint: an auto-scrolling picture banner with a row of position dots, and a tab strip with one
 * Tab9 page per category. onCreateView inflates the layout, sets up the shared ImageLoader, finds
 * the views and starts both requests. Each success callback parses the JSON with Gson and builds
 * its part only when the response code is "0". The banner path fills imagelist, adds the dots,
 * sets a near-endless PagerAdapter and starts the Handler loop. The tab path fills titleList and
 * calls initView. The two requests do not wait for each other, so either part may appear first,
 * and a failed request leaves its part empty.
 */
package com.example.jk.myapplication.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jk.myapplication.Entity.BannerEntity;
import com.example.jk.myapplication.Entity.BannerimageEntity;
import com.example.jk.myapplication.Entity.InfoEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.TABEntity;
import com.example.jk.myapplication.Fragment.Tab9;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.Toasttext;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ListViewFragment extends Fragment {
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * Folder name that initImageLoader resolves inside the app's own cache directory; the disc
     * cache for banner pictures lives there.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存路径
    /**
     * Container for the banner's position dots, which info() adds one per picture.
     */
    private LinearLayout ll;
    /**
     * The dots in picture order. onPageSelected highlights the dot at index page % picture count.
     */
    private ArrayList<ImageView> listImage;
    private int mCurrentPosition;
    private ViewPager vp;
    /**
     * Root view inflated in onCreateView. The network callbacks reach their widgets through the
     * fields found from it.
     */
    View view;

    /**
     * Name and id pairs for the tabs. It is created empty in onCreateView, and each "0" tab
     * response clears and refills it before initView reads it.
     */
    private ArrayList<InfoEntity> titleList;
    public ViewPager mViewPager;
    /**
     * Last parsed category response, kept after the callback returns.
     */
    public TABEntity tabEntity;
    private FragmentPagerAdapter mAdapter;
    private TabLayout sliding_tabs;

    /**
     * Message 0 moves the banner one page forward and posts itself again after 2000 ms. It keeps
     * going until onDestroyView removes the messages. The first post is made only after a successful
     * banner response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The next page is counted from whatever page is showing now, so a manual
                    // swipe is kept and the loop carries on from there.
                    int currentItem = vp.getCurrentItem();	//获得当前Item
                    currentItem++;
                    // The adapter reports Integer.MAX_VALUE pages (none without pictures), so
                    // incrementing from the large start position does not reach the end in normal use.
                    vp.setCurrentItem(currentItem);
                    // 发空消息，继续轮播
                    handler.sendEmptyMessageDelayed(0, 2000);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Inflating with a null parent means the layout root's own layout parameters are not applied.
     * The order of steps matters: the ImageLoader and the views must be ready before the requests
     * start, because both callbacks use them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listview,null);
        initImageLoader();// 初始化ImageLoder
        // 获取ImageLoder 实例
        mImageLoader = ImageLoader.getInstance();
        // Options for banner pictures: cached in memory and on disc, and decoded as RGB_565, which
        // takes 2 bytes per pixel instead of 4 and has no alpha.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565) // 内存中设置什么格式缓存
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();// 创建配置过得DisplayImageOption对象
        vp = (ViewPager) view.findViewById(R.id.vp);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        mViewPager = (ViewPager) view.findViewById(R.id.myViewPager);
        sliding_tabs = (TabLayout)view. findViewById(R.id.sliding_tabs);
        // Created before HttpTabinfo so the tab callback can clear and fill it.
        titleList=new ArrayList<>();
        // Both requests return at once. Their results arrive later in the callbacks, after this
        // method has returned the view.
        getImageLBinfo();
        HttpTabinfo();



        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeMessages(0); // the banner loop of this view ends with it; a new view starts its own
        super.onDestroyView();
    }

    /**
     * Sets up the process-wide ImageLoader singleton before getInstance is used. It uses an LRU
     * memory cache of 12 * 1024 * 1024 = 12,582,912 bytes and an UnlimitedDiscCache over cacheDir.
     * Loads run at thread priority NORM_PRIORITY - 2, which is 5 - 2 = 3, and are queued LIFO, so
     * the newest request loads first. The defaults cache in memory and on disc.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .defaultDisplayImageOptions(defaultOptions)

                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir)).threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

/**
 * 动态添加集合中对应的白点小圆
 */
    private void info() {
        listImage = new ArrayList<ImageView>();
        listImage.clear();
        //循环判断,listImage不存在全部的小点
        for (int i = 0; i < imagelist.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            // Dot 0 starts highlighted to match the start page imagelist.size() * 3000, whose
            // remainder is always 0. With 4 pictures the start page is 12000, and 12000 % 4 = 0.
            if (i == (0)) {
                iv.setImageResource(R.drawable.noml);
            } else {
                iv.setImageResource(R.drawable.fnom);

            }
            // Size and margins are raw pixels, so the dots look smaller on denser screens.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20, 20);

            param.setMargins(5, 0, 5, 5); // left, top, right, bottom调整控件位置
            listImage.add(iv);
            ll.addView(iv, param);
        }
    }

    /**
     * banner
     * 上部的轮播图内容
     */
    private ArrayList<BannerimageEntity> imagelist;

   /**
    * Asks for the banner list and builds the banner from it. The sign is computed over method, v,
    * format and appKey before "sign" itself is put into the map, so the signature does not cover
    * itself.
    */
   public void getImageLBinfo() {
        //参数
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "banner.getBannerByTerminalType");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String appSecret = "YOUR_APP_SECRET";
        //生成sign 签名
        String sign = RopUtils.sign(paramMap, appSecret);
       Log.d("imagesign","==============================="+sign);
        paramMap.put("sign", sign);
        //xutils3
        StringBuilder sb=new StringBuilder();
        // The parameters go in the query string. HashMap gives them no fixed order, and each one
        // is appended with a leading "&".
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String,String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());

        }
       String url = sb.toString();
        Log.d("Banderimageurl","==================================="+url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("onSuceess","==================================="+result.toString());
                Gson gson=new Gson();
                // Only code "0" builds the banner. Any other code leaves the banner area empty and
                // shows no message.
                final BannerEntity bannerEntity=gson.fromJson(result,BannerEntity.class);
                if (bannerEntity.getBannerResponse().getCode().equals("0")){
                    // A fresh list replaces any earlier one. Each entry keeps only the picture URL
                    // and link of one server item, in server order.
                    imagelist=new ArrayList<BannerimageEntity>();
                    imagelist.clear();
                    for (int i=0;i<bannerEntity.getBannerResponse().getPageInfo().getList().size();i++){
                        BannerimageEntity bannerimageEntity=new BannerimageEntity();
                        bannerimageEntity.setImagurl(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getPicUrl());
                        bannerimageEntity.setLinkurl(bannerEntity.getBannerResponse().getPageInfo().getList().get(i).getLink());
                        imagelist.add(bannerimageEntity);
                    }
                    // Adds one dot per picture, so listImage and imagelist have the same size and
                    // the modulo in onPageSelected always hits a real dot.
                    info();
                    // Page n shows picture n % size, so the pages cycle through the pictures.
                    // Pages are built on demand, and destroyItem removes them once they leave the
                    // pager's kept range.
                    vp.setAdapter(new PagerAdapter() { // 数据适配器

                                      // 判断view和Object的关系
                                      @Override
                                      public boolean isViewFromObject(View view, Object object) {
                                          return view == object;
                                      }

                                      // 获取viewpager总数
                                      @Override
                                      public int getCount() {
                                          // 无限轮播的关键--让数当前位置大于指定的值; no pictures, no pages
                                          return imagelist.isEmpty() ? 0 : Integer.MAX_VALUE;

                                      }

                                      // ViewPager滑动加载文条目
                                      @Override
                                      public Object instantiateItem(ViewGroup container,
                                                                    final int position) {
                                          // 将页面放入ViewPager中
                                          // container ViewPager
                                          ImageView iv = new ImageView(getActivity());
                                          iv.setScaleType(ImageView.ScaleType.FIT_XY);

                                          // With 3 pictures, page 9001 shows picture 9001 % 3 = 1.
                                          mImageLoader.displayImage(imagelist.get(position % imagelist.size()).getImagurl(), iv, options); // 将图片显示出来

                                          // The same ImageView is added to the container and
                                          // returned as the page key; isViewFromObject matches it
                                          // by identity.
                                          container.addView(iv);
                                          // 返回给了页面
                                          iv.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // A link equal to "" makes the picture inert. Any
                                                  // other link opens PublicWebViewActivity with that
                                                  // URL and a fixed title.
                                                  if (!imagelist.get(position % imagelist.size()).getLinkurl().equals("")) {
                                                      Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                                                      intent.putExtra("textname", "产品详情");
                                                      intent.putExtra("WebUrl", imagelist.get(position % imagelist.size()).getLinkurl());
                                                      startActivity(intent);
                                                  }

                                              }
                                          });
                                          return iv;
                                      }

                                      @Override
                                      public void destroyItem(ViewGroup container, int position,
                                                              Object object) {
                                          container.removeView((View) object);
                                      }

                                  }

                    );
                    // 无限轮播的准备
                    // 给ViewPager设置一个大的初始位置
                    vp.setCurrentItem(imagelist.size() * 3000);
                    // Keeps exactly one dot highlighted. This listener is added after the jump to
                    // the start page, and dot 0 was already highlighted by info().
                    vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int arg0) {
                            //刷新小点
                            for (int i = 0; i < listImage.size(); i++) {
                                // With 4 pictures, page 12005 selects dot 12005 % 4 = 1 and greys
                                // the others.
                                if (i == arg0 % imagelist.size()) {
                                    listImage.get(i).setImageResource(R.drawable.noml);

                                } else {
                                    listImage.get(i).setImageResource(R.drawable.fnom);


                                }
                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });

                    // The loop starts only here, so a failed request or a code other than "0"
                    // leaves the banner still. The first tick comes 2000 ms after the banner is
                    // built.
                    handler.sendEmptyMessageDelayed(0, 2000);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the banner stays empty and the loop is never started.
                Log.d("onError","================================="+ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
    /*
   标签
    */
    private void initView() {
        // Each tab is a new Tab9 that receives its category id under "id". This runs only after
        // titleList has been filled. The pages are this fragment's children, so they follow its view.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
                // position. Later visits reuse the stored fragment, so its "id" argument stays as
                // it was when created.
                Tab9 fragment = new Tab9();
                Bundle bundle = new Bundle();
                bundle.putString("id",  titleList.get(position).getId());


                fragment.setArguments(bundle);

                return fragment;
            }

            @Override
            public int getCount() {
                // One tab per entry in titleList. An empty list gives an empty tab strip.
                return titleList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position).getName();
            }
        };
        mViewPager.setAdapter(mAdapter);
        sliding_tabs.setSelectedTabIndicatorColor(Color.rgb(13,176,155));
        // setupWithViewPager makes one tab per adapter page, titled by getPageTitle, and keeps the
        // tab selection and the pager in step.
        sliding_tabs.setupWithViewPager(mViewPager);
    }


    /**
     * tab
     * 标签
     */
   private void HttpTabinfo() {
        //参数
        Map<String, String> paramMap = new HashMap<>();
        // Same signing and query-string scheme as the banner request, here for the category list
        // that becomes the tabs.
        paramMap.put("method", "category.getCategory");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String appSecret = "YOUR_APP_SECRET";
        //生成sign 签名
        String sign = RopUtils.sign(paramMap, appSecret);
        paramMap.put("sign", sign);
        //xutils3
        StringBuilder sb=new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String,String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());

        }
        String url = sb.toString();
        Log.d("TABurl","==================================="+url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!isAdded()) {
                    return; // the fragment left its activity while the request ran
                }
                Log.d("TABonSuceess","==================================="+result.toString());
                Gson gson=new Gson();
                        // Stored in a field, so the last parsed response stays readable after the
                        // callback returns.
                        tabEntity=gson.fromJson(result,TABEntity.class);
                // Code "0" rebuilds the tabs, "-1" shows the server's message as a toast, and any
                // other code does nothing.
                if (tabEntity.getProjectCategoryResponse().getCode().equals("0")){
                    titleList.clear();

                    for (int i=0;i<tabEntity.getProjectCategoryResponse().getPcList().size();i++){
                        InfoEntity infoEntity=new InfoEntity();
                        infoEntity.setName(tabEntity.getProjectCategoryResponse().getPcList().get(i).getName());
                        // Adding "" turns the id into a String, which is what InfoEntity and the
                        // Bundle argument hold.
                        infoEntity.setId(tabEntity.getProjectCategoryResponse().getPcList().get(i).getId()+"");
                        titleList.add(infoEntity);

                    }

                    // Each successful response builds a new adapter over the refilled titleList.
                    initView();
                }else if (tabEntity.getProjectCategoryResponse().getCode().equals("-1")){
                    Toasttext.showToast(tabEntity.getProjectCategoryResponse().getMessage(),getActivity());
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logged; the tab strip stays empty.
                Log.d("TABonError","================================="+ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
}

/*
 * Builds a home screen with six swipeable pages and a row of six tab labels above them, and keeps
 * the two in step. onCreateView inflates the layout, then sets up the pager, the labels, the
 * cursor image and an HTTP request, in that order. A label click moves the pager to its page and
 * repaints the labels; a swipe reaches the same repaint through the page listener. The request
 * signs a parameter map, sends it as a POST and parses the JSON reply with Gson into a static
 * field. When the reply holds at least six categories and code "0", it writes their names onto the
 * labels.
 */
package com.example.jk.myapplication.Fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jk.myapplication.Adapter.MyFragmentAdapter;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.TABEntity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Labels for pages 0 to 5 in order. The same order picks the category names out of the server
     * list and decides which TABn method repaints them.
     */
    private TextView view1, view2, view3, view4, view5, view6;
    /**
     * Static and public, so each new instance replaces the pager held here, and onClick always
     * drives the most recently created one.
     */
    public static ViewPager mViewPager;
    private View view;
    private ImageView image;
    /**
     * Raw list of the six page fragments; a fragment's position in the list is the page index used
     * by onClick and onPageSelected.
     */
    private ArrayList fragments;
    public static View mHomeTAB;
    /**
     * Both cursor values are static and are recomputed by InitImage each time a view is created,
     * so the last instance to run it sets them for all instances.
     */
    private static int offset = 0;// 动画图片偏移量
    private static int bmpW;// 动画图片宽度
    private int position = 0;//标记页数
    /**
     * Holds the most recently parsed category reply; it stays null until a request succeeds and is
     * replaced by each later success.
     */
    public static TABEntity tabEntity;//定义全局变量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview, null);
        initViewPager(); // 初始化viewpager
        InitTextView();// 初始化textview控件
        InitImage();// 初始化滑动条 TAB栏前部滑动的图片
        // Must run after InitTextView, because the success callback writes into view1 to view6,
        // which are only assigned there.
        HttpTabinfo();//发送网络请求获取动态TAB栏信息
        return view;

    }

    private void InitTextView() {
        mHomeTAB = view.findViewById(R.id.mHomeTAB);
        view1 = (TextView) view.findViewById(R.id.tv_hot);
        view2 = (TextView) view.findViewById(R.id.tv_news);
        // Alpha 155 of 255 makes the background translucent. view1 is not touched here, so the
        // first label keeps its layout background.
        view2.getBackground().setAlpha(155);//将TAB栏设置半透明
        view3 = (TextView) view.findViewById(R.id.tv_fav);
        view3.getBackground().setAlpha(155);
        view4 = (TextView) view.findViewById(R.id.yushi);
        view4.getBackground().setAlpha(155);
        view5 = (TextView) view.findViewById(R.id.qita);
        view5.getBackground().setAlpha(155);
        view6 = (TextView) view.findViewById(R.id.qita2);
        view6.getBackground().setAlpha(155);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);

    }

    //HTTP请求网络获取数据

    private void HttpTabinfo() {
        // The four request parameters. The sign is computed over exactly these, before the sign
        // entry itself is added to the map.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "category.getCategory");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);
/*重新拼接转为String 类型的网址*/
        StringBuilder builder = new StringBuilder();
        builder.append("https://api.crowdfund.example/api/router?");
        // HashMap gives no fixed order, so the order of the pairs in the URL can vary. Every pair,
        // the first included, is preceded by &, so the query begins with ?& followed by the first
        // key.
        for (Map.Entry<String, String> s : paramMap.entrySet()) {
            builder.append("&").append(s.getKey()).append("=").append(s.getValue());
        }
        String url = builder.toString();
        Log.d("TABurl", "===================================" + url);
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //请求成功后
                Log.d("TABonSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                tabEntity = gson.fromJson(result, TABEntity.class);
                // The six get calls below need at least six entries; a shorter list leaves the
                // labels as laid out.
                if (tabEntity.getProjectCategoryResponse().getPcList() != null && tabEntity.getProjectCategoryResponse().getPcList().size() >= 6) {
                    // Code "0" fills the labels from entries 0 to 5, and "-1" shows the server's
                    // message as a short toast. Any other code leaves everything unchanged.
                    // Entries past the sixth are ignored.
                    if (tabEntity.getProjectCategoryResponse().getCode().equals("0")) {
                        view1.setText(tabEntity.getProjectCategoryResponse().getPcList().get(0).getName());
                        view2.setText(tabEntity.getProjectCategoryResponse().getPcList().get(1).getName());
                        view3.setText(tabEntity.getProjectCategoryResponse().getPcList().get(2).getName());
                        view4.setText(tabEntity.getProjectCategoryResponse().getPcList().get(3).getName());
                        view5.setText(tabEntity.getProjectCategoryResponse().getPcList().get(4).getName());
                        view6.setText(tabEntity.getProjectCategoryResponse().getPcList().get(5).getName());
                    } else if (tabEntity.getProjectCategoryResponse().getCode().equals("-1")) {
                        ToastUtil.showToast(getActivity(), tabEntity.getProjectCategoryResponse().getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败
                Log.d("TABonError", "=================================" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //取消请求

            }

            @Override
            public void onFinished() {
                //完成请求（不论成功或失败都会调用）
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Each label id maps to one page index, 0 for tv_hot up to 5 for qita2, and to the TABn
        // method for that index.
        switch (v.getId()) {
            case R.id.tv_hot:
                // If the page actually changes, the pager's listener also reaches TAB1 through
                // onPageSelected. The direct call below still repaints when page 0 was already
                // showing, because then no selection event fires.
                mViewPager.setCurrentItem(0);
                TAB1();
                break;

            case R.id.tv_news:
                mViewPager.setCurrentItem(1);
                TAB2();
                break;

            case R.id.tv_fav:
                mViewPager.setCurrentItem(2);
                TAB3();
                break;

            case R.id.yushi:
                mViewPager.setCurrentItem(3);
                TAB4();
                break;

            case R.id.qita:
                mViewPager.setCurrentItem(4);
                TAB5();
                break;

            case R.id.qita2:
                mViewPager.setCurrentItem(5);
                TAB6();
                break;
        }
    }

    //------------------下面都是TAB点击事件会使字体控件颜色变化-----------------

    private void TAB1() {
        // Highlights the first label with white text and the left-edge drawable, and resets the
        // other five to dark grey text on translucent white. In each reset, setAlpha comes after
        // setBackgroundColor so that it applies to the new white background.
        view1.setTextColor(Color.rgb(255, 255, 255));
        view1.setBackgroundResource(R.drawable.but_shapeleft);
        view2.setTextColor(Color.rgb(43, 43, 43));
        view2.setBackgroundColor(Color.rgb(255, 255, 255));
        view2.getBackground().setAlpha(155);
        view3.setTextColor(Color.rgb(43, 43, 43));
        view3.setBackgroundColor(Color.rgb(255, 255, 255));
        view3.getBackground().setAlpha(155);
        view4.setTextColor(Color.rgb(43, 43, 43));
        view4.setBackgroundColor(Color.rgb(255, 255, 255));
        view4.getBackground().setAlpha(155);
        view5.setTextColor(Color.rgb(43, 43, 43));
        view5.setBackgroundColor(Color.rgb(255, 255, 255));
        view5.getBackground().setAlpha(155);
        view6.setTextColor(Color.rgb(43, 43, 43));
        view6.setBackgroundColor(Color.rgb(255, 255, 255));
        view6.getBackground().setAlpha(155);
    }

    private void TAB2() {
        // Same pattern for the second label, highlighted with a solid teal colour. No alpha is set
        // on it, so the highlight is opaque.
        view2.setTextColor(Color.rgb(255, 255, 255));
        view2.setBackgroundColor((Color.rgb(7, 202, 176)));
        view1.setTextColor(Color.rgb(43, 43, 43));
        view1.setBackgroundColor(Color.rgb(255, 255, 255));
        view1.getBackground().setAlpha(155);
        view3.setTextColor(Color.rgb(43, 43, 43));
        view3.setBackgroundColor(Color.rgb(255, 255, 255));
        view3.getBackground().setAlpha(155);
        view4.setTextColor(Color.rgb(43, 43, 43));
        view4.setBackgroundColor(Color.rgb(255, 255, 255));
        view4.getBackground().setAlpha(155);
        view5.setTextColor(Color.rgb(43, 43, 43));
        view5.setBackgroundColor(Color.rgb(255, 255, 255));
        view5.getBackground().setAlpha(155);
        view6.setTextColor(Color.rgb(43, 43, 43));
        view6.setBackgroundColor(Color.rgb(255, 255, 255));
        view6.getBackground().setAlpha(155);
    }

    private void TAB3() {
        // Highlights the third label the way TAB2 does the second; TAB4 and TAB5 repeat this for
        // the fourth and fifth labels.
        view3.setTextColor(Color.rgb(255, 255, 255));
        view3.setBackgroundColor(Color.rgb(7, 202, 176));
        view1.setTextColor(Color.rgb(43, 43, 43));
        view1.setBackgroundColor(Color.rgb(255, 255, 255));
        view1.getBackground().setAlpha(155);
        view2.setTextColor(Color.rgb(43, 43, 43));
        view2.setBackgroundColor(Color.rgb(255, 255, 255));
        view2.getBackground().setAlpha(155);
        view4.setTextColor(Color.rgb(43, 43, 43));
        view4.setBackgroundColor(Color.rgb(255, 255, 255));
        view4.getBackground().setAlpha(155);
        view5.setTextColor(Color.rgb(43, 43, 43));
        view5.setBackgroundColor(Color.rgb(255, 255, 255));
        view5.getBackground().setAlpha(155);
        view6.setTextColor(Color.rgb(43, 43, 43));
        view6.setBackgroundColor(Color.rgb(255, 255, 255));
        view6.getBackground().setAlpha(155);
    }

    private void TAB4() {
        view4.setTextColor(Color.rgb(255, 255, 255));
        view4.setBackgroundColor(Color.rgb(7, 202, 176));
        view2.setTextColor(Color.rgb(43, 43, 43));
        view2.setBackgroundColor(Color.rgb(255, 255, 255));
        view2.getBackground().setAlpha(155);
        view3.setTextColor(Color.rgb(43, 43, 43));
        view3.setBackgroundColor(Color.rgb(255, 255, 255));
        view3.getBackground().setAlpha(155);
        view1.setTextColor(Color.rgb(43, 43, 43));
        view1.setBackgroundColor(Color.rgb(255, 255, 255));
        view1.getBackground().setAlpha(155);
        view5.setTextColor(Color.rgb(43, 43, 43));
        view5.setBackgroundColor(Color.rgb(255, 255, 255));
        view5.getBackground().setAlpha(155);
        view6.setTextColor(Color.rgb(43, 43, 43));
        view6.setBackgroundColor(Color.rgb(255, 255, 255));
        view6.getBackground().setAlpha(155);
    }

    private void TAB5() {
        view5.setTextColor(Color.rgb(255, 255, 255));
        view5.setBackgroundColor(Color.rgb(7, 202, 176));
        view2.setTextColor(Color.rgb(43, 43, 43));
        view2.setBackgroundColor(Color.rgb(255, 255, 255));
        view2.getBackground().setAlpha(155);
        view3.setTextColor(Color.rgb(43, 43, 43));
        view3.setBackgroundColor(Color.rgb(255, 255, 255));
        view3.getBackground().setAlpha(155);
        view4.setTextColor(Color.rgb(43, 43, 43));
        view4.setBackgroundColor(Color.rgb(255, 255, 255));
        view4.getBackground().setAlpha(155);
        view1.setTextColor(Color.rgb(43, 43, 43));
        view1.setBackgroundColor(Color.rgb(255, 255, 255));
        view1.getBackground().setAlpha(155);
        view6.setTextColor(Color.rgb(43, 43, 43));
        view6.setBackgroundColor(Color.rgb(255, 255, 255));
        view6.getBackground().setAlpha(155);
    }

    private void TAB6() {
        // Like TAB1 but for the last label, which uses the right-edge drawable.
        view6.setTextColor(Color.rgb(255, 255, 255));
        view6.setBackgroundResource(R.drawable.but_shaperight);
        view2.setTextColor(Color.rgb(43, 43, 43));
        view2.setBackgroundColor(Color.rgb(255, 255, 255));
        view2.getBackground().setAlpha(155);
        view3.setTextColor(Color.rgb(43, 43, 43));
        view3.setBackgroundColor(Color.rgb(255, 255, 255));
        view3.getBackground().setAlpha(155);
        view4.setTextColor(Color.rgb(43, 43, 43));
        view4.setBackgroundColor(Color.rgb(255, 255, 255));
        view4.getBackground().setAlpha(155);
        view1.setTextColor(Color.rgb(43, 43, 43));
        view1.setBackgroundColor(Color.rgb(255, 255, 255));
        view1.getBackground().setAlpha(155);
        view5.setTextColor(Color.rgb(43, 43, 43));
        view5.setBackgroundColor(Color.rgb(255, 255, 255));
        view5.getBackground().setAlpha(155);

    }

    //滑动的部分初始化
    public void InitImage() {
        image = (ImageView) view.findViewById(R.id.cursor);
        // Decodes the whole bitmap only to read its width; the decoded bitmap is not kept.
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.password2).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Width of the whole display in pixels, not of this fragment's container, so the offset
        // assumes that the tab row spans the screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor image within one sixth of the screen width, under the first of the six
        // tabs. For example, screenW 1080 and bmpW 120 give (180 - 120) / 2 = 30. An image wider
        // than a sixth gives a negative offset.
        offset = (screenW / 6 - bmpW) / 2;//计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        image.setImageMatrix(matrix);// 设置动画初始位置
    }

    //viewpage初始化
    private void initViewPager() {
        // The six page fragments are created anew on each onCreateView, and the order in which
        // they are added fixes page indices 0 to 5.
        mViewPager = (ViewPager) view.findViewById(R.id.myViewPager);
        fragments = new ArrayList();
        Tab1 tab1 = new Tab1();
        Tab2 tab2 = new Tab2();
        Tab3 tab3 = new Tab3();
        Tab4 tab4 = new Tab4();
        Tab5 tab5 = new Tab5();
        Tab6 tab6 = new Tab6();
        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);
        fragments.add(tab5);
        fragments.add(tab6);
        // The pages are this fragment's children, so they follow its view.
        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
        // setOnPageChangeListener keeps a single listener, so setting it again replaces the old
        // one rather than adding another.
        mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
    }

    /**
     * 响应ViewPage滑动变换事件
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Repaints the labels for the newly selected page; an index outside 0 to 5 changes
            // nothing. Scroll progress and scroll state are ignored, so the cursor image is not
            // moved here.
            if (arg0 == 0) {
                TAB1();
            } else if (arg0 == 1) {
                TAB2();
            } else if (arg0 == 2) {
                TAB3();
            } else if (arg0 == 3) {
                TAB4();
            } else if (arg0 == 4) {
                TAB5();
            } else if (arg0 == 5) {
                TAB6();
            }
        }
    }

}

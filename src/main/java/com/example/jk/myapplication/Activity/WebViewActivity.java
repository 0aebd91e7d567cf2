/*
 * Shows a crowdfunding project page in a WebView, with a title, a collect/cancel toggle with its
 * count, and a footer chosen by the "proStatus" extra: a live countdown to "startTime", a support
 * button, or a stopped notice. All page data comes from the launching Intent's extras, read once
 * into bundle in onCreate. Num mirrors the shown collection count and changes only after the
 * server replies with code "0". Collect and cancel each build a parameter map, sign it with
 * RopUtils, append it to a query string, send a GET through xUtils and parse the reply into
 * ScqxEntity. In countdown mode, handler_timeCurrent redraws the one-row list every second until
 * onDestroy clears it.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.ScqxEntity;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.ProgressWebView;
import com.example.jk.myapplication.Utils.Toasttext;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Extras of the launching Intent; onCreate replaces the new Bundle with getExtras() at once,
     * so the Intent must carry extras, because every later read goes through this reference.
     */
    private Bundle bundle;
    private ProgressWebView mWebView;
    private ImageView backimage;
    private Button mSupportbut;
    private TextView textname;
    private ImageView mDianzanbut;
    private ImageView mDianzanbut2;
    private TextView mDianzannum;
    /**
     * Local copy of the collection count, seeded from "collCount" and moved by one on each
     * confirmed collect or cancel, so the label stays in step without refetching the count.
     */
    private int Num;
    private Context mcontext;
    //************* 时间减少******************
    private long time_Current; //当前毫秒时间
    /**
     * One-second tick loop: each message recomputes the current time, asks the adapter to redraw,
     * then reposts itself. It is started only in countdown mode (proStatus 2), the only branch
     * that creates timeitemAdapter, and stopped in onDestroy.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Formatting to whole seconds and parsing back drops the milliseconds, e.g.
            // 12:00:05.730 becomes 12:00:05.000.
            java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String Timedate = df.format(new Date());// new Date()为获取当前系统时间
            Date d2 = null;
            try {
                d2 = df.parse(Timedate);
                time_Current = d2.getTime() + 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Redrawing calls getView again, which recomputes the remaining time from the clock.
            timeitemAdapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };
    private View mTimestoplayout;
    private ListView mListViewitem;
    private TimeitemAdapter timeitemAdapter;
    private TextView stoptext;
    private ArrayList<String> timeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webviewactivity);
        mcontext = this;
        timeList = new ArrayList<>();
        timeList.clear();
        backimage = (ImageView) findViewById(R.id.backimage);
        textname = (TextView) findViewById(R.id.textname);
        mWebView = (ProgressWebView) findViewById(R.id.mWebView);
        mSupportbut = (Button) findViewById(R.id.mSupportbut);
        mDianzanbut = (ImageView) findViewById(R.id.mDianzanbut);
        mDianzanbut2 = (ImageView) findViewById(R.id.mDianzanbut2);
        mDianzannum = (TextView) findViewById(R.id.mDianzannum);
        mTimestoplayout = findViewById(R.id.mTimestoplayout);
        mListViewitem = (ListView) findViewById(R.id.mListViewitem);
        stoptext = (TextView) findViewById(R.id.stoptext);
        mDianzanbut.setOnClickListener(this);
        mDianzanbut2.setOnClickListener(this);
        backimage.setOnClickListener(this);
        bundle = new Bundle();
        bundle = getIntent().getExtras();
        // timeList holds exactly one entry, the start time string, so the countdown list always
        // has a single row.
        timeList.add(bundle.getString("startTime"));
        textname.setText(bundle.getString("textname"));
        // proStatus selects the footer: 2 shows the countdown, 3 the support button, and any other
        // value the stopped notice.
        if (bundle.getInt("proStatus") == 2) {//倒计时
            stoptext.setVisibility(View.GONE);
            mSupportbut.setVisibility(View.GONE);
            mTimestoplayout.setVisibility(View.VISIBLE);
            timeitemAdapter = new TimeitemAdapter();
            mListViewitem.setAdapter(timeitemAdapter);
            // The first tick comes one second later; getView has already drawn the initial value
            // when the list was laid out.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        } else if (bundle.getInt("proStatus") == 3) {//支持
            stoptext.setVisibility(View.GONE);
            mSupportbut.setVisibility(View.VISIBLE);
            mTimestoplayout.setVisibility(View.GONE);
        } else {//已停止众筹
            stoptext.setVisibility(View.VISIBLE);
            mSupportbut.setVisibility(View.GONE);
            mTimestoplayout.setVisibility(View.GONE);
        }
        Log.d("bundle.get", "===========================" + bundle.getInt("collCount")+"");
        // Bundle.getInt returns 0 for a missing key, so an absent "collCount" shows 0 and starts
        // Num at 0.
        mDianzannum.setText(bundle.getInt("collCount") + "");
        Num = bundle.getInt("collCount");
        // collStatus 1 shows mDianzanbut2, which cancels, and 0 shows mDianzanbut, which collects;
        // any other value leaves both as the layout defines them.
        if (bundle.getInt("collStatus") == 1) {
            mDianzanbut2.setVisibility(View.VISIBLE);
            mDianzanbut.setVisibility(View.GONE);
        } else if (bundle.getInt("collStatus") == 0) {
            mDianzanbut.setVisibility(View.VISIBLE);
            mDianzanbut2.setVisibility(View.GONE);
        }
        mSupportbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("supportURL", "=================https://crowdfund.example/project/toSelectProjectReward/" + bundle.getString("supportURL"));
                // A stored "Phone" shorter than 11 characters, including the empty default when
                // absent, counts as not logged in, so the user goes to LoginActivity instead.
                if (MainActivity.sharedPreferences.getString("Phone", "").length() < 11) {
                    Intent intentlogin = new Intent(mcontext, LoginActivity.class);
                    startActivity(intentlogin);
                } else {
                    Intent intentweb = new Intent(WebViewActivity.this, SupportWebViewActivity.class);
                    // The support page address joins the stored user Id, the "supportURL" extra
                    // and the stored sessionId as path segments, in that order.
                    intentweb.putExtra("supportURL", "https://crowdfund.example/project/toSelectProjectReward/" + MainActivity.sharedPreferences.getString("Id", "") + "/" + bundle.getString("supportURL") + "/" + MainActivity.sharedPreferences.getString("sessionId", ""));
                    intentweb.putExtra("textname", "项目档位");
                    startActivity(intentweb);
                }
            }
        });
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings settings = mWebView.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.loadUrl(bundle.getString("WebUrl"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView, so its history fills and onKeyDown can walk back through it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }


    /***
     * 点击回退键进行回退事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when no history remains does the default
        // handling run, which finishes the activity.
        boolean result;
        // 是否触发按键为back键或者回退键的事件
        // 表示按返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// 后退
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Dropping every pending message breaks the self-reposting loop; without it the handler
        // keeps ticking and touches the adapter after the activity is gone.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.mDianzanbut:
                // Same login rule as the support button. Here the login screen starts with request
                // code 0, and the collect request is not sent on this tap.
                if (MainActivity.sharedPreferences.getString("Phone", "").length() < 11) {
                    Log.d("phone1", "========================" + MainActivity.sharedPreferences.getString("Phone", ""));
                    Intent loginIntent = new Intent(mcontext, LoginActivity.class);
                    startActivityForResult(loginIntent, 0);
                } else {
                    Log.d("phone2", "========================" + MainActivity.sharedPreferences.getString("Phone", ""));
                    HttpShoucanginfo();
                }
                break;
            case R.id.mDianzanbut2:
                // Cancelling skips the login check; it is reachable only when collStatus 1 or a
                // successful collect has shown this button.
                Httpquxiaoinfo();
                break;
        }
    }

    /**
     * Sends "project.cancelCollection" for the "id" extra and the stored user Id. The signature is
     * computed over the map before "sign" is added, so it covers every parameter except itself.
     */
    private void Httpquxiaoinfo() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.cancelCollection");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId", bundle.getString("id"));
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id", ""));
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        Log.d("取消sign", "===============================" + sign);
        paramMap.put("sign", sign);
        // Pairs follow HashMap iteration order, each prefixed by "&", so the query begins with
        // "?&"; the order of parameters in the URL is not fixed.
        StringBuilder sb = new StringBuilder("https://crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("取消url", "===================================" + url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("取消onSuccess", "==============================" + result.toString());
                Gson gson = new Gson();
                ScqxEntity scqxEntity = gson.fromJson(result, ScqxEntity.class);
                // Code "0" means success: the collect icon returns and the count drops by one,
                // e.g. 8 becomes 7. Any other code shows the server message as a toast and leaves
                // icons and count unchanged, as does onError, which only logs.
                if (scqxEntity.getProjectResponse().getCode().equals("0")) {
                    mDianzanbut.setVisibility(View.VISIBLE);
                    mDianzanbut2.setVisibility(View.GONE);
                    Num = Num - 1;
                    mDianzannum.setText("" + Num);
                } else {
                    String failname = scqxEntity.getProjectResponse().getMessage().toString();
                    Toasttext.showToast(failname, mcontext);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("取消onError", "==============================" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*******************接口数据*******************/
    private void HttpShoucanginfo() {
        // Mirror of Httpquxiaoinfo with method "project.collPorject", the same signing and URL
        // building, and the opposite UI change on success.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "project.collPorject");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("projectId", bundle.getString("id"));
        paramMap.put("userId", MainActivity.sharedPreferences.getString("Id", ""));
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        Log.d("收藏sign", "===============================" + sign);
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder("https://crowdfund.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("收藏url", "===================================" + url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result", "========================" + result.toString());
                Gson gson = new Gson();
                ScqxEntity scqxEntity = gson.fromJson(result, ScqxEntity.class);
                // On success the filled icon, which cancels, replaces the collect icon and the
                // count rises by one, e.g. 7 becomes 8.
                if (scqxEntity.getProjectResponse().getCode().equals("0")) {
                    mDianzanbut2.setVisibility(View.VISIBLE);
                    mDianzanbut.setVisibility(View.GONE);
                    Num = Num + 1;
                    mDianzannum.setText("" + Num);
                } else {
                    String failname = scqxEntity.getProjectResponse().getMessage().toString();
                    Toasttext.showToast(failname, mcontext);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("收藏onError", "==============================" + ex.toString());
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
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent records when this screen is in the
        // foreground.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }


    /****************************************自定义Adapter*******************************************/
    private class TimeitemAdapter extends BaseAdapter {

        /**
         * Backs the countdown list with timeList, which has one entry, so the adapter draws one
         * row.
         */
        @Override
        public int getCount() {
            return timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated and its four text views are cached in
            // the tag; recycled rows reuse the cached views.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_timeitem, null);
                vh.mDays = (TextView) convertView.findViewById(R.id.mDays);
                vh.mHours = (TextView) convertView.findViewById(R.id.mHours);
                vh.mMinutes = (TextView) convertView.findViewById(R.id.mMinutes);
                vh.mSs = (TextView) convertView.findViewById(R.id.mSs);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Remaining time is "startTime" minus now, both in "yyyy-MM-dd HH:mm:ss" and truncated
            // to whole seconds. A startTime in another format throws ParseException, which is
            // printed and leaves the row's texts unchanged.
            java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d1 = df.parse(bundle.getString("startTime"));
                String Timedate = df.format(new Date());// new Date()为获取当前系统时间
                Date d2 = df.parse(Timedate);
                long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
                getTimeFromInt(diff, vh);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            TextView mDays;
            TextView mHours;
            TextView mMinutes;
            TextView mSs;
        }

        /**
         * Splits a millisecond gap into days, hours, minutes and seconds. For diff 90,061,000:
         * days = 1, the remainder 3,661,000 gives hours 1, then 61,000 gives minutes 1, and ss =
         * 90,061 − 86,400 − 3,600 − 60 = 1.
         */
        public void getTimeFromInt(long diff, ViewHolder holder) {
            // Once the start time is reached or past, the whole countdown block is hidden; the
            // handler keeps ticking and this branch keeps running on each tick.
            if (diff <= 0) {
                mTimestoplayout.setVisibility(View.GONE);
            } else {
                // The int product 1000·60·60·24 = 86,400,000 fits within int range, so it cannot
                // overflow before it is widened to long.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long ss = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
                holder.mDays.setText("" + days);
                holder.mHours.setText("" + hours);
                holder.mMinutes.setText("" + minutes);
                holder.mSs.setText("" + ss);
            }
        }
    }

}

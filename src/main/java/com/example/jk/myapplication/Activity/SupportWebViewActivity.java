/*
 * Payment screen that shows the URL from the supportURL extra in a ProgressWebView with JavaScript
 * on, keeping every link inside the same view. The header starts with the textname extra. After
 * each page finishes, the header shows the page title if every character in it is Chinese, and
 * otherwise "订单". Back, from the header image or the hardware key, walks the web history before it
 * closes the activity.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.ProgressWebView;

import java.util.regex.Pattern;

/**
 * 订单支付界面
 */

public class SupportWebViewActivity extends Activity{
    private ImageView backimage;
    private ProgressWebView mWebView;//自定义带进度条
    private TextView textname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supportwebview);
        backimage = (ImageView) findViewById(R.id.backimage);
        textname = (TextView) findViewById(R.id.textname);
        // This title stays until the first page finishes loading.
        textname.setText(getIntent().getStringExtra("textname"));
         backimage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (mWebView.canGoBack()) {
                     mWebView.goBack();
                 } else {
                     finish();
                 }
             }
         });

       mWebView= (ProgressWebView) findViewById(R.id.mWebView);
        // 5.0以上: the secure payment page loads no plain-HTTP scripts or frames
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.loadUrl(this.getIntent().getStringExtra("supportURL"));//支付链接
        WebSettings settings = mWebView.getSettings();
        // 让WebView能够执行javaScript
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this view and returns true so that no external browser is
                // opened.
                view.loadUrl(url);//在当前的webview中跳转到新的url
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                SupportWebViewActivity.this.setTitle(view.getTitle());
                Log.d("osGB2312", "==============================" +  isGB2312(view.getTitle()));
                if (isGB2312(view.getTitle())){//判断是否为中文标题
                    textname.setText(view.getTitle());
                }else {
                    textname.setText("订单");
                }
            }
        });

    }

    /**
     * Returns true only if every character lies in U+4E00–U+9FA5, the CJK unified ideographs. An
     * empty string also returns true, since the loop never runs. "订单支付" gives true; "Pay订单" stops
     * at 'P' and gives false.
     */
    public static Boolean isGB2312(String str) {
        boolean allChinese = true;
        for (int i = 0; i < str.length(); i++) {
            String ch = str.substring(i, i + 1);
            boolean isChinese = Pattern.matches("[\u4e00-\u9fa5]", ch);
            if (isChinese) {
                continue;
            } else {
                allChinese = isChinese;
                break;
            }
        }
        return allChinese;
    }

    /**
     * Back moves through the web history while there is any; only on the first page does the
     * default handling close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            //返回上一层
            mWebView.goBack();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }



}

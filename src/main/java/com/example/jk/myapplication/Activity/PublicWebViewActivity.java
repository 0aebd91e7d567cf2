/*
 * Shows a web page in a ProgressWebView under a title bar. The URL and the title come from the
 * starting intent's "WebUrl" and "textname" extras. The back image closes the screen, while the
 * back key first steps back through the page history. Links clicked inside the page load in the
 * same view, so they add to that history.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class PublicWebViewActivity extends Activity {

    private TextView      textname;
    private ProgressWebView mWebView;
    private ImageView     backimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public);

        textname    = (TextView)findViewById(R.id.textname);
        mWebView    = (ProgressWebView)findViewById(R.id.mWebView);
        backimage   = (ImageView)findViewById(R.id.backimage);

        // A missing "textname" extra gives null, and TextView shows null as empty text, so the
        // title is blank.
        textname.setText(getIntent().getStringExtra("textname"));
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setMixedContentMode exists only from API 21, so older devices skip it. A secure page loads
        // no plain-HTTP scripts or frames.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.loadUrl(getIntent().getStringExtra("WebUrl"));

        //支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each clicked link is reloaded in this same view, so it joins the history that onKeyDown
        // walks back through.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //加载需要显示的网页
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no earlier page, the key falls through to the default handling, which
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics agent sees when this screen enters and
        // leaves the foreground.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

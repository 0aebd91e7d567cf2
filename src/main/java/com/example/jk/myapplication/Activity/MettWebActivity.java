/*
 * Shows a web page in a WebView with zoom turned off, loading the URL from the "WebUrl" extra and
 * showing the title from the "textname" extra. The back image finishes the activity, and resume
 * and pause are reported to MobclickAgent.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jk.myapplication.R;
import com.umeng.analytics.MobclickAgent;

public class MettWebActivity extends Activity {
    private ImageView backimage;
    private TextView textname;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_aboutus layout, which must contain the backimage, textname and
        // mWebView ids found below.
        setContentView(R.layout.activity_aboutus);
        backimage = (ImageView) findViewById(R.id.backimage);
        textname = (TextView) findViewById(R.id.textname);
        mWebView = (WebView) findViewById(R.id.mWebView);

            mWebView.getSettings().setBuiltInZoomControls(false);//双指放大缩小界面
            mWebView.getSettings().setSupportZoom(false);//屏幕放大缩小
            mWebView.getSettings().setDisplayZoomControls(false);//隐藏zoom
            //打开网页
            mWebView.loadUrl(getIntent().getStringExtra("WebUrl"));
            // The title comes from the same intent as the URL. A caller that leaves out "textname"
            // gets a null extra here.
            textname.setText(getIntent().getStringExtra("textname"));

        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

/*
 * Shows one web page in a WebView with JavaScript enabled. Each navigation the page itself starts
 * opens a new MettWebActivity carrying the URL and a fixed title, instead of loading in place.
 */
package com.example.jk.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.jk.myapplication.Activity.MettWebActivity;
import com.example.jk.myapplication.Entity.Const;
import com.example.jk.myapplication.R;

/**
 * 遇见: the meet list page in a WebView; a link tapped in it opens MettWebActivity.
 */
public class MeetFragment extends Fragment {
    View view;
    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated again on every onCreateView, so the page is also loaded again when
        // the view is recreated.
        view = inflater.inflate(R.layout.fragment_meet, container, false);
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), MettWebActivity.class);
                // The URL and title are passed as the extras "WebUrl" and "textname"; the title is
                // always 遇见.
                intent.putExtra("WebUrl", url);
                intent.putExtra("textname", "遇见");
                startActivity(intent);
                return true;
            }
        });
        //打开网页
        mWebView.loadUrl(Const.yujian);
        return view;
    }
}

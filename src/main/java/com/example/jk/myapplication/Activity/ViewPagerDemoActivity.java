package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.jk.myapplication.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页: opens MainActivity, and closes itself when MainActivity was left with a double back
 * (MainActivity sets isback), so the app closes.
 */
public class ViewPagerDemoActivity extends Activity {
    public static boolean isback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isback = false;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
        if (isback) {
            isback = false;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

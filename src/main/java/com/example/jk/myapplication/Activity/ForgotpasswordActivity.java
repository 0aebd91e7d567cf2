/*
 * Forgot-password screen: the user enters a phone number, asks for a verification code, then
 * submits that code with a new password. The code button checks the phone field, starts a
 * countdown on the code label and calls HttpCodeinfo, which signs its parameters and sends them in
 * the query string. The confirm button checks all three fields and calls HttpForgetpwd, which
 * signs them and posts them as form fields. A reply code of "0" shows the server's message and
 * closes the screen; "-1" shows the message and leaves the form open.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.XiugaipassordEntity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.CountDownTimerUtils;
import com.example.jk.myapplication.Utils.Toasttext;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码
 */
public class ForgotpasswordActivity extends Activity implements View.OnClickListener {
    private View mBacklayout;
    private EditText mForgotphone;
    private EditText mForgotcode;
    private TextView mCode;
    private EditText mForgotpassord;
    private Button mConfirmbut;
    /**
     * Kept so the anonymous HTTP callbacks can hand this activity to Toasttext.
     */
    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        mcontext = this;
        // init must run before initonClick, because the listeners are set on the views that init
        // looks up.
        init();
        initonClick();
    }

    private void init() {
        mBacklayout = findViewById(R.id.backlayout);
        mForgotphone = (EditText) findViewById(R.id.mForgotphone);
        mForgotcode = (EditText) findViewById(R.id.mForgotcode);
        mCode = (TextView) findViewById(R.id.code);
        mForgotpassord = (EditText) findViewById(R.id.mForgotpassord);
        mConfirmbut = (Button) findViewById(R.id.mConfirmbut);
    }

    private void initonClick() {
        mBacklayout.setOnClickListener(this);
        mCode.setOnClickListener(this);
        mConfirmbut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout://返回
                finish();
                break;
            case R.id.code://获取验证码
                // Only the phone field is checked here. An empty number stops before the countdown
                // starts and before any request is sent.
                if (TextUtils.isEmpty(mForgotphone.getText().toString())) {
                    Toasttext.showToast("手机号不能为空", mcontext);
                    break;
                }
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mCode, 60000L, 1000L);
                // The countdown starts before the request goes out, so it runs whatever the
                // request's outcome.
                mCountDownTimerUtils.start();
                HttpCodeinfo();
                break;
            case R.id.mConfirmbut://确定
                // Fields are checked in screen order and only the first empty one is reported. The
                // request goes out only when all three are filled.
                if (TextUtils.isEmpty(mForgotphone.getText().toString())) {
                    Toasttext.showToast("手机号不能为空", mcontext);
                } else if (TextUtils.isEmpty(mForgotcode.getText().toString())) {
                    Toasttext.showToast("验证码不能为空", mcontext);
                } else if (TextUtils.isEmpty(mForgotpassord.getText().toString())) {
                    Toasttext.showToast("新密码不能为空", mcontext);
                } else {
                    HttpForgetpwd();
                }
                break;
            default:
                break;
        }
    }

    private void HttpCodeinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "securitycode.send");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("phone", mForgotphone.getText().toString());
        // The signature is computed over the map before the sign key is in it, so it covers every
        // other pair but not itself.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        // Each pair is appended as "&key=value". HashMap iteration order is unspecified, so the
        // order of parameters in the URL can vary.
        sb.append("https://api.example/api/router?");
        try {
            // values URL-encoded, so a typed '+' reaches the server as signed
            for (Map.Entry<String, String> me : paramMap.entrySet()) {
                sb.append("&").append(me.getKey()).append("=").append(URLEncoder.encode(me.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = sb.toString();

        Log.d("获取验证码url", "===================================" + url);
        // The whole request lives in the URL; params carries no body fields, unlike in
        // HttpForgetpwd.
        RequestParams params = new RequestParams(url);

        // The reply is only logged, so nothing on screen reports whether the code request
        // succeeded or failed.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取验证码成功onSuceess", "=================================" + result.toString());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("onError", "=================================" + throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 忘记密码接口: the four common parameters plus phone, securityCode and newPwd, signed and
     * posted as form fields.
     */
    private void HttpForgetpwd() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "appclient.forgetpwd");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("phone", mForgotphone.getText().toString());
        paramMap.put("securityCode", mForgotcode.getText().toString());
        paramMap.put("newPwd", mForgotpassord.getText().toString());
        // As in HttpCodeinfo, the signature covers the seven other pairs and is added after it is
        // computed.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        // Unlike HttpCodeinfo there is no query string, so no manual URL encoding step is done
        // here.
        RequestParams params = new RequestParams("https://api.example/api/router");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            params.addBodyParameter(me.getKey(), me.getValue());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("忘记密码onSuccess", "==============================" + result.toString());
                Gson gson = new Gson();
                // The code in AppClientResponse decides the outcome. "0" shows the message and
                // closes the screen, "-1" shows the message and keeps the form for another try,
                // and any other code does nothing visible.
                XiugaipassordEntity xiugaipassordEntity = gson.fromJson(result, XiugaipassordEntity.class);
                if (xiugaipassordEntity.getAppClientResponse().getCode().equals("0")) {
                    Toasttext.showToast(xiugaipassordEntity.getAppClientResponse().getMessage(), mcontext);
                    finish();
                } else if (xiugaipassordEntity.getAppClientResponse().getCode().equals("-1")) {
                    Toasttext.showToast(xiugaipassordEntity.getAppClientResponse().getMessage(), mcontext);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures show a generic network-error toast and leave the
                // screen open.
                Log.d("忘记密码onError", "==============================" + ex.toString());
                Toasttext.showToast("网络异常", mcontext);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can track the time spent on
        // this screen.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

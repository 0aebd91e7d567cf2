/*
 * Login screen. The login button first checks that phone and password are not empty, then posts
 * both with the signed parameters as form fields. On a "0" response it saves the user's profile
 * and session through MainActivity.editor and finishes with result code 0. The back arrow opens
 * MainActivity, the forgot-password link is started for a result with request code 5, and the
 * register link opens RegisteredActivity. A checkbox switches the password field between masked
 * and visible text, and resume and pause are reported to MobclickAgent.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jk.myapplication.Entity.LoginEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.Toasttext;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登陆
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageView imageback;
    /**
     * This activity, kept for building intents and showing toasts.
     */
    private Context mcontext;
    private EditText mPhoneEdtext;
    private EditText mEtPassword;
    private CheckBox cbDisplayPassword;
    private TextView mForgotpassword;
    private TextView registered;
    private Button lgenbutton;

    /**
     * init must run first, because initonClick and initpassword attach listeners to the views it
     * finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mcontext=this;
        init();
        initonClick();
        initpassword();

    }

    private void init() {
        imageback = (ImageView) findViewById(R.id.imageback);
        mPhoneEdtext = (EditText) findViewById(R.id.mPhoneEdtext);
        mEtPassword = (EditText) findViewById(R.id.mEtPassword);
        cbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mForgotpassword = (TextView) findViewById(R.id.mForgotpassword);
        registered = (TextView) findViewById(R.id.registered);
        lgenbutton = (Button) findViewById(R.id.lgenbutton);

    }

    private void initonClick() {
        imageback.setOnClickListener(this);
        mForgotpassword.setOnClickListener(this);
        registered.setOnClickListener(this);
        lgenbutton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageback:
                // Opens MainActivity without calling finish on this screen.
                Intent intentlog = new Intent(mcontext, MainActivity.class);
                startActivity(intentlog);

                break;
            case R.id.mForgotpassword:
                Intent intentforpassord = new Intent(mcontext, ForgotpasswordActivity.class);
                // Request code 5 marks the forgot-password screen when its result comes back.
                startActivityForResult(intentforpassord, 5);
                break;
            case R.id.lgenbutton:
                //非空判断
                String phone = mPhoneEdtext.getText().toString();
                // Phone is checked before password, and the first empty field stops the login.
                // httpLogin reads both fields again.
                if (TextUtils.isEmpty(phone)) {
                    Toasttext.showToast("用户名不能为空", mcontext);
                    return;
                }
                String password = mEtPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toasttext.showToast("密码不能为空", mcontext);
                    return;

                }
                // Reached only when both fields are non-empty.
                httpLogin();

                break;
            case R.id.registered:
                Intent intent = new Intent(mcontext, RegisteredActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * login
     * 登陆接口
     */
    private void httpLogin() {
        //参数
        Map<String, String> paramMap = new HashMap<>();
        // Unlike the category and banner requests, these parameters go in the POST body. Phone and
        // password are put into the map before signing, so the sign covers them too.
        paramMap.put("method","appclient.applogin");
        paramMap.put("v", "1.0");

        paramMap.put("format", "json");
        paramMap.put("appKey","YOUR_APP_KEY");

        paramMap.put("phone",mPhoneEdtext.getText().toString());
        paramMap.put("password",mEtPassword.getText().toString());
        String appSecret = "YOUR_APP_SECRET";
        //生成sign 签名
        String sign = RopUtils.sign(paramMap, appSecret);
        Log.d("登录sign","==============================="+sign);
        // Added after signing, so the signature does not cover itself.
        paramMap.put("sign", sign);
        //xutils3
        RequestParams params = new RequestParams("https://api.example/api/router");
        for (Map.Entry<String,String> me : paramMap.entrySet()) {
            params.addBodyParameter(me.getKey(), me.getValue());

        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("登录onSuccess","=============================="+ result.toString());
                Gson gson=new Gson();
                LoginEntity loginEntity=gson.fromJson(result, LoginEntity.class);
                // Code "0" saves nickname, id, phone, member code and session id, sets "istrue" to
                // false, commits, and closes the screen. Code "-1" shows the server's message, and
                // any other code does nothing.
                if (loginEntity.getAppClientResponse().getCode().equals("0")){
                    MainActivity.editor.putString("Name",loginEntity.getAppClientResponse().getAppClient().getNickName());
                    MainActivity.editor.putString("Id",loginEntity.getAppClientResponse().getAppClient().getId());
                    MainActivity.editor.putString("Phone",loginEntity.getAppClientResponse().getAppClient().getPhone());
                    // Adding "" turns the member code into a String for putString.
                    MainActivity.editor.putString("GjmemberCode",loginEntity.getAppClientResponse().getAppClient().getGjmemberCode()+"");
                    MainActivity.editor.putString("sessionId",loginEntity.getAppClientResponse().getSessionId());
                    MainActivity.editor.putBoolean("istrue",false);
                    MainActivity.editor.commit();

                    Intent intent=new Intent();
                    // Returns result code 0 with an empty intent to the caller that started this
                    // screen for a result.
                    setResult(0,intent);
                    finish();
                }else if (loginEntity.getAppClientResponse().getCode().equals("-1")){
                    Toasttext.showToast(loginEntity.getAppClientResponse().getMessage().toString(), mcontext);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("登录onError","=============================="+ex.toString());
                // Network failures are logged and shown as a toast; the screen stays open so the
                // user can try again.
                Toasttext.showToast("网络异常",mcontext);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    //密码可视监听
    private void initpassword() {
        // Both branches keep TYPE_CLASS_TEXT and change only the variation, visible versus masked
        // password.
        cbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged: " + isChecked);
                if (isChecked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume report here is paired with the onPause report below.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

/*
 * Registration screen that collects phone, password, SMS code, nickname, referrer number and
 * placement, then drives a chain of signed requests to one router endpoint. Tapping the code
 * button checks the phone with appclient.validate, and only a "0" reply asks for an SMS code
 * through securitycode.send. Leaving the nickname field validates the nickname. Tapping register
 * checks the fields locally, validates the referrer number, and only on "0" sends
 * appclient.register. A background thread fills the shared ip field at start-up for the register
 * request to read, and a successful registration stores the account through MainActivity's editor
 * and opens MainActivity.
 */
package com.example.jk.myapplication.Activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.example.jk.myapplication.Entity.ReginfoEntity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Fragment.TheonlyEntity;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;
import com.example.jk.myapplication.Utils.CountDownTimerUtils;
import com.example.jk.myapplication.Utils.IntenetUtil;
import com.example.jk.myapplication.Utils.ToastUtil;
import com.example.jk.myapplication.Utils.Toasttext;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册界面
 */

public class RegisteredActivity extends BaseActivity {
    private View mBacklayout;
    private TextView mCode;
    private TextView mUsertext;
    private Button mRegistered;
    private TextView mBacklogin;
    private EditText mRegipone;
    private EditText mRegpassord;
    private EditText mRegcode;
    private EditText mRegname;
    private EditText mRegtiname;
    /**
     * Toggles password visibility through initpassword; the user agreement box checked before
     * registering is mSelectChebox.
     */
    private CheckBox mRegChebox;
    private CheckBox mSelectChebox;
    /**
     * Optional field: unlike the others it is never checked for empty before registering, so it
     * can be sent empty.
     */
    private EditText mPlaceMentEdtext;


    /**
     * Set in onCreate before the lookup thread starts; that thread and every request callback use
     * it for toasts and intents.
     */
    private Context mcontext;
    /**
     * Written by the start-up thread and read by HttpRegInfo; it stays "" if no branch below ran
     * or the lookup has not finished when register is sent, and becomes null if a lookup fails.
     */
    private String ip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        mcontext = this;
        // The lookup runs off the UI thread because GetNetIp does blocking network I/O, which
        // Android rejects on the main thread; its result is needed only once HttpRegInfo runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // On Wi-Fi the address is read from a remote page (GetNetIp); on 2G/3G/4G it comes
                // from the local interfaces (getIpAddress); any other state leaves ip as "".
                if (IntenetUtil.getNetworkState(mcontext) == IntenetUtil.NETWORN_WIFI) {
                    ip = GetNetIp();
                    Log.d("Ip2", "======================" + ip);
                } else if (IntenetUtil.getNetworkState(mcontext) == IntenetUtil.NETWORN_2G || IntenetUtil.getNetworkState(mcontext) == IntenetUtil.NETWORN_3G
                        || IntenetUtil.getNetworkState(mcontext) == IntenetUtil.NETWORN_4G) {
                    ip = getIpAddress();
                    Log.d("Ip", "======================" + ip);
                }
            }
        }.start();
        // init must run first, since initonClick and initpassword attach listeners to the views it
        // looks up.
        init();
        initonClick();
        initpassword();
    }
    public static  String GetNetIp() {
        URL infoUrl = null;
        InputStream inStream = null;
        try {
            infoUrl = new URL("http://city.ip138.com/ip2city.asp");

            URLConnection connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            // getResponseCode opens the connection; any status other than 200 falls through to
            // return null.
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                // Reads the whole body as UTF-8, adding back the newline that readLine strips.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");
                inStream.close();
                // 从反馈的结果中提取出IP地址
                int start = strber.indexOf("[");
                Log.d("zph", "" + start);
                // The search for ']' starts after '[' so that a ']' earlier in the page is
                // ignored.
                int end = strber.indexOf("]", start + 1);
                Log.d("zph", "" + end);
                if (start < 0 || end < 0) {
                    return null; // no bracketed address in the page: the register request sends ip ""
                }
                return strber.substring(start + 1, end);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the first non-loopback IPv4 address, in the order the system lists interfaces and
     * their addresses, skipping IPv6; null if there is none or enumeration throws.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Looks up every view that the other methods read; no field may be touched before this runs.
     */
    private void init() {
        mBacklayout = findViewById(R.id.backlayout);
        mCode = (TextView) findViewById(R.id.code);
        mUsertext = (TextView) findViewById(R.id.usertext);
        mRegistered = (Button) findViewById(R.id.registered);
        mBacklogin = (TextView) findViewById(R.id.backlogin);
        mRegipone = (EditText) findViewById(R.id.mRegipone);
        mRegpassord = (EditText) findViewById(R.id.mRegpassord);
        mRegcode = (EditText) findViewById(R.id.mRegcode);
        mRegname = (EditText) findViewById(R.id.mRegname);
        // The nickname is validated every time the field loses focus, even when it is empty.
        mRegname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("name获取焦点", "==============================");
                } else {
                    HttpName();
                    Log.d("name失去焦点", "==============================");
                }
            }
        });
        mRegtiname = (EditText) findViewById(R.id.mRegtjname);
        mRegChebox = (CheckBox) findViewById(R.id.mRegChebox);
       mSelectChebox = (CheckBox) findViewById(R.id.selectChebox);
        mPlaceMentEdtext = (EditText) findViewById(R.id.mPlaceMentEdtext);
    }

    /**
     * Asks the server (appclient.validate) whether the phone number is usable. The sign is
     * computed over the raw values, and the query then carries them URL-encoded. A "-1" reply
     * shows the server's message, a "0" reply starts the countdown and sends the SMS request, and
     * any other code does nothing.
     */
    private void HttpTheonly() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "appclient.validate");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("phone", mRegipone.getText().toString());
        // sign is added only after signing, so it never becomes part of its own input.
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        // Each parameter gets a leading '&', so the query starts "?&method=…"; with a HashMap the
        // parameter order is not fixed.
        sb.append("https://api.example/api/router?");
        try {
            // values URL-encoded, so a typed '+', '&' or '#' reaches the server as signed
            for (Map.Entry<String, String> me : paramMap.entrySet()) {
                sb.append("&").append(me.getKey()).append("=").append(URLEncoder.encode(me.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = sb.toString();


        Log.d("验证url", "===================================" + url);
        // The parameters travel in the query string of the POST; no body parameters are added.
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("验证成功onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                // Only the response code string picks the branch; it is compared with equals, so
                // "0" and "-1" must match exactly.
                TheonlyEntity theonlyEntity = gson.fromJson(result, TheonlyEntity.class);
                if (theonlyEntity.getAppClientResponse().getCode().equals("-1")) {
                    Toasttext.showToast(theonlyEntity.getAppClientResponse().getMessage(), mcontext);
                } else if (theonlyEntity.getAppClientResponse().getCode().equals("0")) {
                    // 60000 ms total with 1000 ms ticks: the countdown runs on the code view for
                    // 60 seconds, and only then is HttpCodeinfo called.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mCode, 60000L, 1000L);
                    mCountDownTimerUtils.start();
                    HttpCodeinfo();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("验证onError", "=================================" + throwable.toString());
                Toasttext.showToast("网络异常", mcontext);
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
     * Checks the nickname with appclient.validate. Only the nickname is encoded here, by hand:
     * paramMap holds the encoded value for the URL while signMap holds the raw one the sign
     * covers. Only a "-1" reply is shown; network errors are logged without a toast.
     */
    private void HttpName() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "appclient.validate");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        try {
            String strUTF8 = URLEncoder.encode(mRegname.getText().toString(), "UTF-8");
            paramMap.put("nickName", strUTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Separate raw map for signing: the nickname "张三" is sent as %E5%BC%A0%E4%B8%89 but signed
        // as 张三.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("method", "appclient.validate");
        signMap.put("v", "1.0");
        signMap.put("format", "json");
        signMap.put("appKey", "YOUR_APP_KEY");
        signMap.put("nickName", mRegname.getText().toString());
        String sign = RopUtils.sign(signMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        // Values are appended as they are, since nickName was encoded above and the fixed values
        // need no escaping.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        final String url = sb.toString();


        Log.d("验证url", "===================================" + url);
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("验证成功onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                TheonlyEntity theonlyEntity = gson.fromJson(result, TheonlyEntity.class);
                if (theonlyEntity.getAppClientResponse().getCode().equals("-1")) {
                    Toasttext.showToast(theonlyEntity.getAppClientResponse().getMessage(), mcontext);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("验证onError", "=================================" + throwable.toString());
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
     * Validates the referrer number (invitationCode) as the last gate before registration, which
     * makes register a two-request chain. A "-1" reply shows the server's message, "0" calls
     * HttpRegInfo, and any other code stops silently.
     */
    private void Httpnumber() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "appclient.validate");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("invitationCode", mRegtiname.getText().toString());
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        try {
            // values URL-encoded, so a typed '+', '&' or '#' reaches the server as signed
            for (Map.Entry<String, String> me : paramMap.entrySet()) {
                sb.append("&").append(me.getKey()).append("=").append(URLEncoder.encode(me.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = sb.toString();


        Log.d("推荐人url", "===================================" + url);
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("验证推荐人onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                TheonlyEntity theonlyEntity = gson.fromJson(result, TheonlyEntity.class);
                if (theonlyEntity.getAppClientResponse().getCode().equals("-1")) {
                    Toasttext.showToast(theonlyEntity.getAppClientResponse().getMessage(), mcontext);
                } else if (theonlyEntity.getAppClientResponse().getCode().equals("0")) {
                    HttpRegInfo();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("推荐人onError", "=================================" + throwable.toString());
                Toasttext.showToast("网络异常", mcontext);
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
     * Sends these views' clicks to onClick below; the edit texts and checkboxes reach the default
     * branch there and do nothing in that switch.
     */
    private void initonClick() {
        mBacklayout.setOnClickListener(this);
        mCode.setOnClickListener(this);
        mUsertext.setOnClickListener(this);
        mRegistered.setOnClickListener(this);
        mBacklogin.setOnClickListener(this);
        mRegipone.setOnClickListener(this);
        mRegpassord.setOnClickListener(this);
        mRegcode.setOnClickListener(this);
        mRegname.setOnClickListener(this);
        mRegtiname.setOnClickListener(this);
        mRegChebox.setOnClickListener(this);
        mSelectChebox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every view before the id switch.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.backlayout:
            case R.id.backlogin://返回
                finish();

                break;
            // The phone is only checked for emptiness here; anything else about it is left to the
            // server's validate reply.
            case R.id.code://获取注册码
                Log.d("code", "===============================");
                String useripone = mRegipone.getText().toString();
                if (TextUtils.isEmpty(useripone)) {
                    Toasttext.showToast("手机号不能为空", mcontext);
                    break;
                }

                HttpTheonly();//验证手机号唯一
                break;
            // Checks run in screen order and stop at the first failure, so each tap shows at most
            // one toast. Placement is not checked. Passing every check does not register yet,
            // because Httpnumber validates the referrer first.
            case R.id.registered://注册
                String userpone2 = mRegipone.getText().toString();
                if (TextUtils.isEmpty(userpone2)) {
                    Toasttext.showToast("手机号不能为空", mcontext);
                    break;
                }
                String usercode = mRegcode.getText().toString();
                if (TextUtils.isEmpty(usercode)) {
                    Toasttext.showToast("验证码不能为空", mcontext);
                    break;
                }
                String userpassord = mRegpassord.getText().toString();
                if (TextUtils.isEmpty(userpassord)) {
                    Toasttext.showToast("密码不能为空", mcontext);
                    break;
                }
				String username = mRegname.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toasttext.showToast("昵称不能为空", mcontext);
                    break;
                }
				 String usertjname = mRegtiname.getText().toString();
                if (TextUtils.isEmpty(usertjname)) {
				    ToastUtil.showToast(this,"推荐人编号不能为空",Toast.LENGTH_SHORT);
                    break;
                }
                // The agreement box is checked last, only after every required field is filled.
                if (!mSelectChebox.isChecked()) {
                    Toasttext.showToast("请选择用户协议", mcontext);
                    break;
                }

                Httpnumber();
                break;

            // Opens the agreement page, passing its URL and title as the WebUrl and textname
            // extras.
            case R.id.usertext:
                Intent intent = new Intent(mcontext, PublicWebViewActivity.class);
                intent.putExtra("WebUrl", "https://web.example/system/toRegisterAgreement");
                intent.putExtra("textname", "用户协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends appclient.register with every form field, sourceType "android", the ip found at
     * start-up and the placement. As in HttpName, paramMap carries URL-encoded values for the
     * query while signMap carries the raw ones the sign covers, so both maps list the same keys.
     * On "0" the account is saved and MainActivity opened; on "-1" the server's message is shown.
     */
    private void HttpRegInfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "appclient.register");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        try {
            // typed values go into the query URL-encoded; the sign is over the raw ones (signMap)
            paramMap.put("phone", URLEncoder.encode(mRegipone.getText().toString(), "UTF-8"));
            paramMap.put("password", URLEncoder.encode(mRegpassord.getText().toString(), "UTF-8"));
            paramMap.put("securityCode", URLEncoder.encode(mRegcode.getText().toString(), "UTF-8"));
            paramMap.put("invitationCode", URLEncoder.encode(mRegtiname.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramMap.put("sourceType", "android");
        try {
            String strUTF8 = URLEncoder.encode(mRegname.getText().toString(), "UTF-8");
            paramMap.put("nickName", strUTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // ip is null when a lookup failed; replacing it with "" keeps the value non-null for both
        // the sign and the URL.
        if (ip == null) {
            ip = "";
        }
        // ip goes into the query unencoded; a dotted IPv4 address needs no escaping.
        paramMap.put("ip", ip);
        try {
            String strUTF8 = URLEncoder.encode(mPlaceMentEdtext.getText().toString(), "UTF-8");
            paramMap.put("placeMent", strUTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 签名使用未编码的原始参数
        Map<String, String> signMap = new HashMap<>();
        signMap.put("method", "appclient.register");
        signMap.put("v", "1.0");
        signMap.put("format", "json");
        signMap.put("appKey", "YOUR_APP_KEY");
        signMap.put("phone", mRegipone.getText().toString());
        signMap.put("password", mRegpassord.getText().toString());
        signMap.put("securityCode", mRegcode.getText().toString());
        signMap.put("sourceType", "android");
        signMap.put("nickName", mRegname.getText().toString());
        signMap.put("invitationCode", mRegtiname.getText().toString());
        if (ip == null) {
            ip = "";
        }
        signMap.put("ip", ip);
        signMap.put("placeMent", mPlaceMentEdtext.getText().toString());
        String sign = RopUtils.sign(signMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        final String url = sb.toString();

        // This log line leaves out the URL, which here holds the password.
        Log.d("注册url", "===================================");
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("注册成功onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                ReginfoEntity reginfoEntity = gson.fromJson(result, ReginfoEntity.class);
                // On "0" the reply's nickname, phone, id, member code and session id are written
                // through MainActivity's static editor. commit writes them synchronously before
                // MainActivity is started.
                if (reginfoEntity.getAppClientResponse().getCode().equals("0")) {
                    Toasttext.showToast(reginfoEntity.getAppClientResponse().getMessage(), mcontext);
                    MainActivity.editor.putString("Name", reginfoEntity.getAppClientResponse().getAppClient().getNickName());
                    MainActivity.editor.putString("Phone", reginfoEntity.getAppClientResponse().getAppClient().getPhone());
                    MainActivity.editor.putString("Id", reginfoEntity.getAppClientResponse().getAppClient().getId());
                    MainActivity.editor.putString("GjmemberCode", reginfoEntity.getAppClientResponse().getAppClient().getGjmemberCode());
                    MainActivity.editor.putString("sessionId", reginfoEntity.getAppClientResponse().getSessionId());
		    MainActivity.editor.commit();
                    Intent intent  = new Intent(mcontext,MainActivity.class);
                    startActivity(intent);

                } else if (reginfoEntity.getAppClientResponse().getCode().equals("-1")) {
                    Toasttext.showToast(reginfoEntity.getAppClientResponse().getMessage(), mcontext);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("onError", "=================================" + throwable.toString());
                Toasttext.showToast("网络异常", mcontext);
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
     * Requests an SMS code for the phone (securitycode.send) and is called only after HttpTheonly
     * gets "0". The reply and any error are only logged and never shown to the user.
     */
    private void HttpCodeinfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "securitycode.send");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("phone", mRegipone.getText().toString());
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        paramMap.put("sign", sign);

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        try {
            // values URL-encoded, so a typed '+', '&' or '#' reaches the server as signed
            for (Map.Entry<String, String> me : paramMap.entrySet()) {
                sb.append("&").append(me.getKey()).append("=").append(URLEncoder.encode(me.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = sb.toString();


        Log.d("获取验证码url", "===================================" + url);
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取验证码成功onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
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
     * Toggles password masking by switching the field between the visible-password and password
     * variations of TYPE_CLASS_TEXT. When the field is empty the toggle is ignored, so the box and
     * the masking can disagree until it is toggled again with text present.
     */
    private void initpassword() {
        mRegChebox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.d("TAG", "onCheckedChanged: " + isChecked);
                if (!mRegpassord.getText().toString().equals("")) {
                    if (isChecked) {
                        //显示密码
                        mRegpassord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        // 隐藏密码
                        mRegpassord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the session's start to the analytics agent; it pairs with the onPause call
        // below.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

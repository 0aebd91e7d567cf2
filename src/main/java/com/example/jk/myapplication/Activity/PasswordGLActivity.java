/*
 * Lets a signed-in user change their password. Three fields hold the old password, the new one and
 * its repeat, and each has a check box that shows or hides its text. onCreate binds the views
 * first, then wires the clicks, then the check boxes, so every field exists before a listener
 * touches it. Pressing confirm checks that all three fields are filled and that the last two
 * match, then posts a signed request. On success it clears the stored user fields and sends the
 * user to the login screen.
 */
package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.XiugaipassordEntity;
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

public class PasswordGLActivity extends Activity implements View.OnClickListener{
    private View                        backpassordlayout;
    private Button                      mConfirmbut;
    /**
     * The toast calls inside the request callback use this activity through mcontext.
     */
    private Context                     mcontext;

    private CheckBox                    checkBox1;
    private CheckBox                    checkBox2;
    private CheckBox                    checkBox3;

    private EditText passord1;
    private EditText passord2;
    private EditText passord3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passordgl);
        mcontext = this;
        init();
        initonClick();
        initpassword();
    }

    private void init(){
        backpassordlayout    = findViewById(R.id.backpassordlayout);
        mConfirmbut          = (Button)findViewById(R.id.mConfirmbut);

        checkBox1            = (CheckBox)findViewById(R.id.chebox1);
        checkBox2            = (CheckBox)findViewById(R.id.chebox2);
        checkBox3            = (CheckBox)findViewById(R.id.chebox3);

        passord1             = (EditText)findViewById(R.id.passord1);
        passord2             = (EditText)findViewById(R.id.passord2);
        passord3             = (EditText)findViewById(R.id.passord3);
    }

    private void initonClick(){
        mConfirmbut.setOnClickListener(this);
        backpassordlayout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // The back key finishes here without setting a result. The on-screen back view differs: it
        // returns result code 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Sets result code 1 with a fixed "name" extra before closing, so a caller that
            // started this screen for a result receives code 1 only when it is left through this
            // view.
            case R.id.backpassordlayout:
                Intent intent=new Intent();
                intent.putExtra("name","zhangsan");
                this.setResult(1,intent);
                finish();
                break;
            case R.id.mConfirmbut:
                // The checks run in order and stop at the first failure, so only one toast shows:
                // empty old password, empty new password, empty repeat, then a mismatch. For
                // example, old "a", new "b" and repeat "c" pass the three emptiness checks and
                // stop at the mismatch. The old password is never compared with the new one.
                if(TextUtils.isEmpty(passord1.getText().toString())){
                    Toasttext.showToast("原密码不能为空",mcontext);
                } else if(TextUtils.isEmpty(passord2.getText().toString())){
                    Toasttext.showToast("新密码不能为空",mcontext);
                } else if(TextUtils.isEmpty(passord3.getText().toString())){
                    Toasttext.showToast("再次密码不能为空",mcontext);
                } else if(!passord2.getText().toString().equals(passord3.getText().toString())){
                    Toasttext.showToast("两次输入密码不一致",mcontext);
                } else{
                    Xiugaipassord();
                }
                break;
        }
    }

    /**
     * Sends the old and new passwords for the stored phone to the "appclient.modifypwd" method as
     * a form body. The outcome arrives in the callback below, not as a return value.
     */
    private void Xiugaipassord(){
        //4个公共参数
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("method", "appclient.modifypwd"); //接口名称
        paramMap.put("v", "1.0");
        paramMap.put("format", "json"); //返回json格式
        paramMap.put("appKey", "YOUR_APP_KEY"); //appKey固定值

        // The phone comes from the shared preferences that MainActivity exposes. If none is
        // stored, an empty string is sent.
        paramMap.put("phone", MainActivity.sharedPreferences.getString("Phone",""));
        paramMap.put("password", passord1.getText().toString());
        paramMap.put("newPwd", passord2.getText().toString());

        //签名
        String sign = RopUtils.sign(paramMap, "YOUR_APP_SECRET");
        // The signature covers every entry already in the map, so a parameter added after this
        // line would not be part of it. The sign entry itself is added last and is not part of its
        // own input.
        paramMap.put("sign", sign);

        String url = "https://api.example/api/router";
        // 创建RequestParams对象，方便传递我们将要请求的url地址
        RequestParams params = new RequestParams(url);
        //参数放入请求体
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            // Every map entry, sign included, becomes a body field. HashMap iteration order is not
            // defined, so the field order in the body may vary.
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }



        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A failed request only logs and shows a toast. The fields keep their text, so the
                // user can press confirm again.
                Log.d("修改onError", "=================================" + arg0.toString());
                Toasttext.showToast("密码修改失败",mcontext);
            }

            @Override
            public void onFinished() {

            }
            @Override
            public void onSuccess(String arg0) {
                Log.d("修改onSuceess", "=================================" + arg0.toString());

                Gson gson = new Gson();
                // Gson parses the response body into XiugaipassordEntity, and the code in its
                // AppClientResponse picks the branch.
                XiugaipassordEntity xiugaipassordEntity = gson.fromJson(arg0, XiugaipassordEntity.class);
                // Code "0" is success. The stored Id, Name and Phone are blanked and committed
                // before the login screen opens. This screen then finishes, so the back key does
                // not return to it.
                if(xiugaipassordEntity.getAppClientResponse().getCode().equals("0")){
                    Toasttext.showToast("密码修改成功",mcontext);
                    MainActivity.editor.putString("Id","");
                    MainActivity.editor.putString("Name","");
                    MainActivity.editor.putString("Phone","");
                    MainActivity.editor.commit();
                    Intent intent=new Intent(PasswordGLActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if(xiugaipassordEntity.getAppClientResponse().getCode().equals("-1")){
                    Toasttext.showToast(xiugaipassordEntity.getAppClientResponse().getMessage().toString(),mcontext);
                }
            }
        });
    }

    /**
     * Each check box switches only its own field between visible and masked text. The three
     * listeners differ only in which field they change.
     */
    private void initpassword(){
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passord1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                } else {
                    passord1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passord2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                } else {
                    passord2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passord3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                } else {
                    passord3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is notified here and in onPause, so the two calls bracket the time
        // this screen is in the foreground.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

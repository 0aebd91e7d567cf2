/*
 * Hosts a three-tab screen whose fragments are created once in onCreate and then hidden or shown
 * by setIndexSelected, with mIndex recording which one is visible. Each resume returns to the
 * first tab and starts an update check. The check sends a signed request to the version service
 * and shows a non-cancelable prompt when the reported version differs from this one. Accepting
 * downloads the package to external storage behind a progress dialog, and the system installer
 * opens only if that package carries this app's package name and signatures. The third tab opens
 * only when a non-empty "Name" is stored in the "userinfo" preferences; otherwise a login activity
 * is started for a result.
 */
package com.example.jk.myapplication;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jk.myapplication.Activity.ListViewFragment;
import com.example.jk.myapplication.Activity.LoginActivity;
import com.example.jk.myapplication.Activity.ViewPagerDemoActivity;
import com.example.jk.myapplication.Entity.RopUtils;
import com.example.jk.myapplication.Entity.Versionupdate;
import com.example.jk.myapplication.Fragment.MeetFragment;
import com.example.jk.myapplication.Fragment.MyFragment;
import com.example.jk.myapplication.Utils.DialogUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Download link from the latest update response; it is set before the prompt is shown and read
     * when the user accepts it.
     */
    String apkurl;
    /**
     * Evaluated once when the class loads; the downloaded package is saved directly under this
     * external storage root.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always only shows the hint.
     */
    private long exitTime = 0;
    private RadioButton tab1;
    private RadioButton tab2;
    private RadioButton tab3;
    /**
     * Index into mFragment of the visible tab; it starts at 0, matching the home fragment added in
     * onCreate.
     */
    private int mIndex;
    /**
     * These are public static fields assigned in onCreate, so they refer to the most recently
     * created instance.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Fixed order of ListViewFragment, MeetFragment, MyFragment; onClick and setIndexSelected rely
     * on these positions 0, 1 and 2.
     */
    Fragment[] mFragment;
    private View addFragment;
    public static Context mcontext;
    private Dialog dialog;
    private TextView button1;
    private TextView button2;
    private View view;
    private ProgressDialog progressDialog;
    /**
     * Path the accepted download is saved to; it is set in the prompt's accept handler and reused
     * by the download callbacks.
     */
    String sdapkpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mcontext = this;
        // The prompt dialog and the progress dialog are created once and reused for every update
        // prompt and download.
        dialog = new Dialog(this, R.style.theme_dialog);
        progressDialog = new ProgressDialog(mcontext);
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sharedPreferences.getString("Name", "");
        //初始化控件
        init();
        initonClick();
        ListViewFragment homefragment = new ListViewFragment();
        MeetFragment meetingfragment = new MeetFragment();
        MyFragment myfragment = new MyFragment();
        mFragment = new Fragment[]{homefragment, meetingfragment, myfragment};
        FragmentManager manager = getSupportFragmentManager();
        // Only the first fragment is added here; the others are added the first time their tab is
        // selected.
        manager.beginTransaction().add(R.id.addfragment, homefragment).commit();

        // mIndex is already 0, so this returns at once; the home fragment is already visible from
        // the add above.
        setIndexSelected(0);
    }

    //版本更新
    private void httpGengxin() {
        // Builds a query from these parameters, signs it, and posts it to the router; the JSON
        // reply is parsed into Versionupdate.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "version.searchVersionNo");
        paramMap.put("v", "1.0");
        paramMap.put("format", "json");
        paramMap.put("appKey", "00001");
        paramMap.put("deviceType", "android");
        paramMap.put("versionNo", "v" + getVersionName(mcontext) + "");
        Log.d("v.banben", "============================v" + getVersionName(mcontext) + "");
        // The sign is computed before it is put into the map, so its input is only the other six
        // parameters.
        String sign = RopUtils.sign(paramMap, "APP_SECRET");
        paramMap.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/api/router?");
        // Each pair is prefixed by "&", so the query begins with "?&"; HashMap gives no fixed
        // parameter order.
        for (Map.Entry<String, String> me : paramMap.entrySet()) {
            sb.append("&").append(me.getKey()).append("=").append(me.getValue());
        }
        String url = sb.toString();
        Log.d("版本更新url", "===================================" + url);
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onSuccess(String result) {
                Log.d("版本更新onSuceess", "=================================" + result.toString());
                Gson gson = new Gson();
                Versionupdate versionupdate = gson.fromJson(result, Versionupdate.class);
                // Only code "0" is acted on; any differing version string, older or newer,
                // triggers the prompt, e.g. server "v1.2" against local versionName "1.1", which
                // is compared as "v1.1".
                if (versionupdate.getVersionMngResponse().getCode().equals("0")) {
                    if (!versionupdate.getVersionMngResponse().getVersionNo().equals("v" + getVersionName(mcontext))) {
                        // Stored before the prompt so that the accept button downloads this link.
                        apkurl = versionupdate.getVersionMngResponse().getDownloadLink();
                        showUpdate("", versionupdate.getVersionMngResponse().getDownloadLink());
                    }
                } else if (versionupdate.getVersionMngResponse().getCode().equals("-1")) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("版本更新onError", "=================================" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    // 获取版本号
    public String getVersionCode(Context context) {
        PackageManager pkgMng = context.getPackageManager();
        PackageInfo pkgInfo;
        String version = "";
        try {
            pkgInfo = pkgMng.getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Same lookup as getVersionCode but for versionName, or "" on failure; the update check
     * prefixes the result with "v".
     */
    public String getVersionName(Context context) {
        PackageManager pkgMng = context.getPackageManager();
        PackageInfo pkgInfo;
        String version = "";
        try {
            pkgInfo = pkgMng.getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取程序版本
     */
    public static String getVersion(Context context) {
        //定义版本号
        String version;
        PackageInfo pi;
        try {
            // The package manager is read through the static mcontext set in onCreate, while the
            // package name comes from the given context; a failed lookup falls back to a string
            // resource.
            PackageManager manager = mcontext.getPackageManager();
            pi = manager.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = context.getString(R.string.version_unknown);
        }
        return version;
    }

    private void showUpdate(String Description, String updateUrl) {
        getDialog_bindView();
        DialogUtil.unBindGroup(view, null);

        dialog.setContentView(view);
        // Not cancelable, so only the two buttons close the prompt.
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void getDialog_bindView() {
        // A new view is inflated for every prompt, so no listeners carry over from an earlier one.
        view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_update, null);
        button1 = (TextView) view.findViewById(R.id.button1);
        button2 = (TextView) view.findViewById(R.id.button2);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting fixes the target file, starts the download of apkurl and closes the
                // prompt at once; progress then appears through onLoading.
                sdapkpath = BASE_PATH + "android-release.apk";
                downloadFile(apkurl, sdapkpath);
                dialog.dismiss();
            }
        });

    }

    private void downloadFile(String url, String downloadDir) {
        RequestParams requestParams = new RequestParams(url);
        // The second argument is used as the full file path of the saved package.
        requestParams.setSaveFilePath(downloadDir);
        x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Toast.makeText(MainActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // The check runs before installing; a package that fails is deleted and nothing is
                // launched.
                if (!isSignedLikeThisApp(sdapkpath)) {
                    new File(sdapkpath).delete();
                    Toast.makeText(MainActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intents = new Intent();
                intents.setAction(Intent.ACTION_VIEW);
                intents.addCategory(Intent.CATEGORY_DEFAULT);
                intents.setType("application/vnd.android.package-archive");
                intents.setData(Uri.fromFile(new File(sdapkpath)));

                // setData and setType each clear the other, so only this combined call leaves both
                // the file URI and the package MIME type on the intent.
                intents.setDataAndType(Uri.fromFile(new File(sdapkpath)),
                        "application/vnd.android.package-archive");
                // NEW_TASK starts the installer in its own task.
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivity(intents);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A failed download (not one raised from inside a callback) closes the progress and
                // says so; the next update prompt can start it again.
                if (!isOnCallback) {
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //设置进度条样式为水平
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("升级中...");
                // Runs on every progress event, so this setup repeats each time; the dialog is
                // dismissed in onSuccess or onError.
                progressDialog.show();
                // Values are whole megabytes by integer division, e.g. total 15,728,640 and
                // current 5,242,880 bytes give max 15, progress 5 and the label "15M"; a file
                // under 1 MB shows max 0.
                progressDialog.setMax((int) total / 1024 / 1024);//显示的最大值为文件大小
                progressDialog.setProgress((int) current / 1024 / 1024);//进度值
                progressDialog.setProgressNumberFormat(total / 1024 / 1024 + "M");
                progressDialog.setCanceledOnTouchOutside(false);// 点击对话框以外的区域不让对话框消失
            }
        });
    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name, and has the same signature set as the installed app. Comparing HashSets
     * ignores order and duplicates, so arrays {A,B} and {B,A} match while {A} and {A,B} do not. A
     * failed lookup of the installed package also yields false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets to the first tab and starts a new update check, so coming back from
        // the installer or from login checks again.
        setIndexSelected(0);
        tab1.setChecked(true);
        tab1.setClickable(true);
        MobclickAgent.onResume(getApplicationContext());
        httpGengxin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics onResume call, ending the visible session.
        MobclickAgent.onPause(getApplicationContext());
    }

    /**
     * 使用 FragmentTransaction 实现 Fragment 的切换
     *
     * @param index 要显示的 Fragment 下标
     */
    private void setIndexSelected(int index) {
        // Reselecting the visible tab does nothing; this also makes the call in onCreate a no-op.
        if (mIndex == index) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Hide fragment
        ft.hide(mFragment[mIndex]);

        // Show fragment
        if (!mFragment[index].isAdded()) {
            // A fragment is added on its first selection and stays added, so later switches only
            // toggle visibility and keep its state.
            ft.add(R.id.addfragment, mFragment[index]).show(mFragment[index]);
        } else {
            ft.show(mFragment[index]);
        }

        ft.commit();

        // Updated only after the commit, so the hide above always targets the previously shown
        // fragment.
        mIndex = index;

    }

    public void init() {
        addFragment = findViewById(R.id.addfragment);
        tab1 = (RadioButton) findViewById(R.id.tab1);
        tab2 = (RadioButton) findViewById(R.id.tab2);
        tab3 = (RadioButton) findViewById(R.id.tab3);
    }

    private void initonClick() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Consumes back presses: the first shows a hint and a second within 2000 ms finishes. E.g.
        // presses at 10,000 and 11,500 ms differ by 1,500, so the app exits; a second press at
        // 12,500 ms only starts a new window. ViewPagerDemoActivity.isback is set before
        // finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ViewPagerDemoActivity.isback=true;
                finish();
            }
        } else {
            // Other keys keep the default handling.
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    //按钮
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                setIndexSelected(0);
                break;
            case R.id.tab2:
                setIndexSelected(1);
                break;
            case R.id.tab3:
                Log.d("isfirst", "========================" + sharedPreferences.getString("Name", ""));
                // A non-empty stored "Name" counts as logged in; otherwise the third tab is not
                // shown and login is started instead.
                if (sharedPreferences != null && !sharedPreferences.getString("Name", "").equals("")) {
                    tab1.setChecked(false);
                    setIndexSelected(2);
                } else {
                    Intent intentlogin = new Intent(MainActivity.mcontext, LoginActivity.class);
                    // Request code 5 is matched in onActivityResult.
                    startActivityForResult(intentlogin, 5);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 5 with result code 5 is handled; it selects the home tab and checks tab1.
        if (requestCode == 5 && resultCode == 5) {
            Log.d("Result", "-======================================");
            setIndexSelected(0);
            tab1.setChecked(true);
        }

    }

    /**
     * Left empty, so nothing is saved: a recreated activity (e.g. turned) makes its fragments anew
     * in onCreate and the fragment manager restores none on top of them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }
}

/*
 * Switches between three order fragments in one container using radio buttons. It hides the
 * visible fragment and shows the chosen one, so each fragment keeps its views once added. Only the
 * first fragment is added at start; the others are added on their first selection. The back area
 * closes the screen with result code 1.
 */
package com.example.jk.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.example.jk.myapplication.Fragment.ALLFragment;
import com.example.jk.myapplication.Fragment.DaifukuanFragment;
import com.example.jk.myapplication.Fragment.YifukuanFragment;
import com.example.jk.myapplication.R;
import com.umeng.analytics.MobclickAgent;

public class MyTheorderActivity extends FragmentActivity implements View.OnClickListener {
    private View backlayout;
    private RadioButton all;
    private RadioButton daifukuan;
    private RadioButton yifukuan;

    /**
     * Index into mFragment of the visible fragment; it starts at 0, matching the fragment added in
     * onCreate.
     */
    private int mIndex;
    Fragment [] mFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theorder);
        init();
        ALLFragment allFragment=new ALLFragment();
        DaifukuanFragment daifukuanFragment=new DaifukuanFragment();
        YifukuanFragment yifukuanFragment=new YifukuanFragment();
        // The order here fixes the indices 0, 1 and 2 that onClick passes to setIndexSelected.
        mFragment=new Fragment[]{allFragment,daifukuanFragment,yifukuanFragment};
        getSupportFragmentManager().beginTransaction().add(R.id.addfragment,allFragment).commit();
        // mIndex is already 0, so this returns at once; the first fragment is already shown by the
        // add above.
        setIndexSelected(0);
    }
    private void init() {
        backlayout= findViewById(R.id.backlayout);
        all= (RadioButton) findViewById(R.id.all);
        daifukuan= (RadioButton) findViewById(R.id.daifukuan);
        yifukuan= (RadioButton) findViewById(R.id.yifukuan);

        backlayout.setOnClickListener(this);
        all.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        yifukuan.setOnClickListener(this);
    }
    private void setIndexSelected(int index) {

        // Reselecting the visible fragment does nothing.
        if (mIndex == index) {
            return;
        }

        // 把当前显示的fragment隐藏，把点击之后的fragment显示出来。
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // 隐藏
        ft.hide(mFragment[mIndex]);

        // A fragment is added only on its first selection. Tapping index 1 from 0 hides fragment 0
        // and adds fragment 1, and a later return to 1 just shows it again.
        if (!mFragment[index].isAdded()) {
            ft.add(R.id.addfragment, mFragment[index]).show(mFragment[index]);
        } else {
            ft.show(mFragment[index]);
        }

        // mIndex is updated only after commit, so the next call hides the fragment shown here.
        ft.commit();
        // 再次赋值
        mIndex = index;

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backlayout:
                Intent intentback=new Intent();
                // Reports result code 1 with an empty intent before closing.
                setResult(1,intentback);
                finish();
                break;
            case R.id.all:
                setIndexSelected(0);
                break;
            case R.id.daifukuan:
                setIndexSelected(1);
                break;
            case R.id.yifukuan:
                setIndexSelected(2);
                break;

        }
    }
    /**
     * Left empty as in MainActivity, so nothing is saved: a recreated screen (e.g. turned) makes its
     * fragments anew in onCreate and the fragment manager restores none on top of them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session timing, paired with the onPause below.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}

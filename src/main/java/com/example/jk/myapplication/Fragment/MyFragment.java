/*
 * The "My" tab shows the saved nickname and phone number and opens the order, follow and password
 * screens from its three rows. Both texts come from MainActivity's shared preferences. They are
 * read when the view is created and again each time the fragment is shown after being hidden, so
 * values saved while it was hidden appear when the user returns.
 */
package com.example.jk.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.MyFocusonActivity;
import com.example.jk.myapplication.Activity.MyTheorderActivity;
import com.example.jk.myapplication.Activity.PasswordGLActivity;
import com.example.jk.myapplication.MainActivity;
import com.example.jk.myapplication.R;

/**
 * 我的: nickname and phone of the signed-in user, and the rows 我的订单, 我的关注, 密码管理.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept so onHiddenChanged can tell whether the views exist yet.
     */
    View view;
    private TextView mMyname;
    private TextView mMyphone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        mMyname = (TextView) view.findViewById(R.id.myname);
        mMyphone = (TextView) view.findViewById(R.id.myphone);
        view.findViewById(R.id.mytheorder).setOnClickListener(this);
        view.findViewById(R.id.myfocuson).setOnClickListener(this);
        view.findViewById(R.id.passordgl).setOnClickListener(this);
        initinfo();
        return view;
    }

    //MainActivity only hides and shows this fragment, so the user is read again when it is shown
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can be called before onCreateView has run. The null check skips the
        // refresh then, because the TextViews have not been looked up.
        if (!hidden && view != null) {
            initinfo();
        }
    }

    private void initinfo() {
        // A key with no saved value gives an empty string, so the field shows blank text rather
        // than "null".
        mMyname.setText(MainActivity.sharedPreferences.getString("Name", ""));
        mMyphone.setText(MainActivity.sharedPreferences.getString("Phone", ""));
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen on top of the current one; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.mytheorder://我的订单
                Intent intentorder = new Intent(getActivity(), MyTheorderActivity.class);
                startActivity(intentorder);
                break;
            case R.id.myfocuson://我的关注
                Intent intentfocus = new Intent(getActivity(), MyFocusonActivity.class);
                startActivity(intentfocus);
                break;
            case R.id.passordgl://密码管理
                Intent intentpassord = new Intent(getActivity(), PasswordGLActivity.class);
                startActivity(intentpassord);
                break;
        }
    }
}

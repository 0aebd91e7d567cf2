package com.example.jk.myapplication.Activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of screens that handle their own clicks; subclasses override onClick.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}

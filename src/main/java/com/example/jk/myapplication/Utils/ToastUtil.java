package com.example.jk.myapplication.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示, with the caller's duration (Toast.LENGTH_SHORT / LENGTH_LONG).
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

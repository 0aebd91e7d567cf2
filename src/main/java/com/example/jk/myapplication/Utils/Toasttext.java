package com.example.jk.myapplication.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class Toasttext {

    /**
     * The text comes before the context here, the reverse of ToastUtil's argument order.
     */
    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Turns a TextView into a countdown button. Once the caller starts the timer, each tick blocks
 * clicks and shows the whole seconds left followed by "S", and onFinish shows the retry text and
 * makes the view clickable again.
 */
package com.example.jk.myapplication.Utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.jk.myapplication.R;

/**
 * 验证码倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval){
        super(millisInFuture,countDownInterval);
        mTextView=textView;

    }
    @Override
    public void onTick(long millisUntilFinished){
        mTextView.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows "59S".
        mTextView.setText(millisUntilFinished/1000+"S");
        // The background and text colour are reapplied on every tick, so the view keeps this style
        // for the whole countdown.
        mTextView.setBackgroundResource(R.drawable.buttonstyle2);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);  //设置颜色
        mTextView.setText(spannableString);
        mTextView.setTextColor(Color.rgb(17, 176, 155));
    }
    @Override
    public void onFinish(){
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setTextColor(Color.rgb(17, 176, 155));
        mTextView.setBackgroundResource(R.drawable.buttonstyle2);
    }
}

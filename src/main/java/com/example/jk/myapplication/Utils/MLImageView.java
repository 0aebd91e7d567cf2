package com.example.jk.myapplication.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片 under the name the follow list uses; the drawing is XCRoundRectImageView's.
 */
public class MLImageView extends XCRoundRectImageView {

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

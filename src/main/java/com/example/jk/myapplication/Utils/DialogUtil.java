/*
 * Detaches two views from whatever parents they have, for example so they can be added to a new
 * container. Each removal runs in its own try block, so a failure on one view still lets the other
 * be removed, and any exception is silently dropped.
 */
package com.example.jk.myapplication.Utils;

import android.view.View;
import android.view.ViewGroup;

public class DialogUtil {


    /*弹窗解绑*/

    public static void unBindGroup(View vContext, View vTitle) {
        try {
            ViewGroup viewGroup_vContext = (ViewGroup) vContext.getParent();
            // A null parent means the view is already detached, so there is nothing to remove.
            if (viewGroup_vContext != null)
                viewGroup_vContext.removeView(vContext);
        } catch (Exception e) {
        }
        try {
            ViewGroup viewGroup_vTitle = (ViewGroup) vTitle.getParent();
            if (viewGroup_vTitle != null)
                viewGroup_vTitle.removeView(vTitle);
        } catch (Exception e) {
        }

    }
}

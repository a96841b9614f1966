/*
 * Keeps one Toast made with empty text, and each show call swaps its text and duration and shows
 * that same toast again. Once cancelToast has cleared it, both show methods do nothing.
 */
package com.norribex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 类描述： 自定义Toast
 */
public class ToastUtil {

    private Toast mToast = null;

    public ToastUtil(Context context) {
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void showTextShort(String word) {
        if (mToast != null) {
            mToast.setText(word);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }


    public void showTextLong(String word) {
        if (mToast != null) {
            mToast.setText(word);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}

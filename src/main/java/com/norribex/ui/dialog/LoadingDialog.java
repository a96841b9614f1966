/*
 * Creates an untitled dialog showing the loading layout on a transparent window. Touching outside
 * does not close it, but the back key still can, since cancelable keeps its default.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.norribex.seeair.R;

/**
 * 加载中的对话框(转圈 + 文字)，点击外部不关闭
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}

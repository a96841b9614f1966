/*
 * Builds a bottom sheet of text rows with a chained API. builder() inflates the layout and creates
 * the full-width, bottom-pinned dialog that every later call needs. addSheetItem only queues
 * items. showComment(1) turns the queue into rows and shows the dialog; each row follows a 1-pixel
 * divider, except the first when no title is shown. Tapping a row closes the sheet and reports its
 * 1-based position, while the cancel view only closes it.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.seeair.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择菜单：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).showComment(1)
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // A minimum of the screen width makes the sheet span edge to edge even when its content is
        // narrow.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        txt_title = (TextView) view.findViewById(R.id.action_sheet_title);
        lLayout_content = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // LEFT|BOTTOM gravity together with MATCH_PARENT width pins the window to the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        // The title stays hidden until this runs. setSheetItems reads that visibility to decide
        // whether the first row gets a divider, so call setTitle before showComment(1).
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色
     * @param listener 点击后回调(先关闭菜单)
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // An item added after showComment(1) appears only on the next showComment(1).
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 显示菜单：type 为 1 时先按已添加的条目排好(第一次显示)，0 时直接再次显示
     */
    public void showComment(int type) {
        // Any value other than 1 shows the existing rows unchanged.
        if (type == 1) {
            setSheetItems();
        }
        dialog.show();
    }

    private void setSheetItems() {
        // Cleared first so that calling showComment(1) again rebuilds the rows instead of
        // duplicating them.
        lLayout_content.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Captured per row for its click callback, so the first item reports 1.
            final int index = i + 1;
            final SheetItem item = sheetItemList.get(i);
            if (i > 0 || txt_title.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                // The divider is 1 raw pixel high, not 1 dp.
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // color must not be null; its hex string is parsed into the text color.
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(index);
                    }
                }
            });
            // 45 dp converted to pixels with rounding: density 1.5 gives (int)(67.5 + 0.5) = 68.
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which 条目序号，从 1 开始
         */
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a hex color string in the form parseColor accepts.
         */
        BLACK("#333333"), GRAY("#8f8f8f"), Red("#fd4a2e");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

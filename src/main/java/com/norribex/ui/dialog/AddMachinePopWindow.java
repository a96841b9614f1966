/*
 * Shows a small popup with two text items, one to add a device and one to open the device list,
 * and reports which was tapped through OnAddMachineListener before closing itself. The constructor
 * inflates the layout and binds its views with ButterKnife, and the binding class routes both
 * items' clicks to onAddMachineWindowClick, so the listener can be set at any time before the
 * first tap.
 */
package com.norribex.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.seeair.R;
import com.norribex.util.ToolUtil;

/**
 * 添加仪器
 */

public class AddMachinePopWindow extends PopupWindow {
    @BindView(R.id.pop_add_device)
    TextView addDevice;    //添加设备
    @BindView(R.id.pop_device_list)
    TextView deviceList;   //设备列表

    private OnAddMachineListener mListener;
    private Context context;

    public void setOnAddMachineListener(OnAddMachineListener mListener) {
        this.mListener = mListener;
    }

    public AddMachinePopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The width is fixed at 100 dp converted to pixels and the height follows the content; with
     * focus, outside touches and a transparent background drawable set, a tap outside the popup
     * closes it.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_addmachine_layout,null);
        setContentView(view);
        ButterKnife.bind(this,view);
        setWidth(ToolUtil.dpToPx(context,100));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @OnClick({R.id.pop_add_device,R.id.pop_device_list})
    public void onAddMachineWindowClick(View view){
        // Mode 1 stands for the add item and 2 for the list item; the popup dismisses in both
        // cases, even when no listener is set.
        switch (view.getId()){
            case R.id.pop_add_device: //添加设备
                if(null != mListener){
                    mListener.addMachine(1);
                }
                dismiss();
                break;
            case R.id.pop_device_list: //设备列表
                if(null != mListener){
                    mListener.addMachine(2);
                }
                dismiss();
                break;
        }
    }

    /**
     * Called with 1 or 2 by onAddMachineWindowClick, depending on which item was tapped.
     */
    public interface  OnAddMachineListener{
        public void addMachine(int operationMode);
    }
}

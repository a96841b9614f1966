/*
 * A modal dialog with a password field and cancel and confirm buttons. Confirm reads the field and
 * shows a toast, leaving the dialog open, when ToolUtil.checkString rejects the text. Otherwise it
 * passes the text to OnPasswordDialogListener without dismissing, so the listener decides when to
 * close; clear empties the field for another try. Views are bound in init, so clear works right
 * after construction.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.seeair.R;
import com.norribex.util.ToolUtil;

/**
 * 输入密码的对话框
 */

public class PasswordDialog extends Dialog {
    @BindView(R.id.password_cancel)
    TextView cancel; //取消
    @BindView(R.id.password_ok)
    TextView ok;    //确定
    @BindView(R.id.password_et)
    EditText passwordEd; //输入密码的
    private Context context;
    private OnPasswordDialogListener mListener;

    public PasswordDialog(Context context) {
        super(context, R.style.PasswordDialog);
        this.context = context;
        this.init();
    }

    public void setOnPasswordDialogListener(OnPasswordDialogListener mListener){
        this.mListener = mListener;
    }
    public void clear() {
        passwordEd.setText("");
    }

    private void init(){
        setContentView(R.layout.dialog_password_layout);
        ButterKnife.bind(this);
        // A touch outside the dialog does not close it; the cancel button still does.
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.password_cancel,R.id.password_ok})
    public void onDialogClick(View view){
        switch (view.getId()){
            case R.id.password_cancel: //取消
                dismiss();
                break;
            case R.id.password_ok: //确定
                String password = passwordEd.getText().toString();
                // The toast text comes from resources, and the return keeps the dialog open so the
                // user can type again.
                if(!ToolUtil.checkString(password)){
                    Toast.makeText(context,context.getResources().getString(R.string.settingActivity_password_empty),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays open after handle, whether or not a listener is set.
                if(null != mListener){
                    mListener.handle(password);
                }
                break;
        }
    }

    /**
     * 处理密码
     */
    public interface OnPasswordDialogListener{
        /**
         * Receives the entered text only after ToolUtil.checkString has accepted it.
         */
        public void handle(String password);
    }
}

/*
 * Lets the user invite someone, identified by a mobile number, to follow a set of chosen devices.
 * The grid starts with one placeholder entry of type 1. Tapping it opens DeviceChoiceActivity
 * under request code 20, and the result is inserted ahead of the placeholder; tapping any other
 * entry removes it. The number is typed or picked from contacts under request code 10, and the
 * picker opens only once READ_CONTACTS is held, with EasyPermissions asking and re-asking after
 * denials. The invite button turns opaque and clickable only when both the number flag and the
 * device flag are true, and a click then posts the request through AppClient.
 */
package com.norribex.seeair;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.InviteDeviceAdapter;
import com.norribex.bean.InviteDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 邀请关注页面
 */
@SuppressWarnings("unchecked")
public class InviteActivity extends BaseActivity implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.invite_device_gv)
    GridView mGridView;
    @BindView(R.id.invite_mobile_et)
    EditText mobileEt;
    @BindView(R.id.invite)
    TextView inviteBt;
    /**
     * Holds the selected devices followed by the placeholder. Adding and deleting keep the
     * placeholder as the last element, which inviteRequest relies on when it skips the final
     * entry.
     */
    List<InviteDeviceBean> beans;
    private InviteDeviceAdapter adapter;
    Context context;
    /**
     * Starts as 70, but onCreate replaces it with the pixel size of 70dp, which the margin and
     * height sums use.
     */
    int itemWidth = 70;
    private ToastUtil mToastUtil;
    /**
     * True while the field holds a number that passed the checks; the button is enabled only when
     * this flag and deviceFlag are both true.
     */
    boolean mobileFlag = false;
    boolean deviceFlag = false;
    /**
     * Counts READ_CONTACTS denials since the last tap on the contact icon.
     */
    private int permissionFlag =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_layout);
        ButterKnife.bind(this);
        context = this;
        mToastUtil = new ToastUtil(this);
        itemWidth = ToolUtil.dpToPx(context, 70);
        // Binding attaches click listeners, which makes the views clickable, so this call has to
        // come after ButterKnife.bind to leave the button disabled.
        inviteBt.setClickable(false);
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; setLayoutParams below causes
                // another layout pass that would otherwise call it again.
                mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Centres four columns separated by three 10dp gaps. Example: with SCREENWIDTH
                // 1080, itemWidth 210 and a 30px gap, the margin is (1080 - 840 - 90) / 2 = 75px
                // on each side.
                int margin = (ToolUtil.SCREENWIDTH - itemWidth * 4 - ToolUtil.dpToPx(context, 10) * 3) / 2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                mGridView.setLayoutParams(params);
            }
        });
        // A transparent selector hides the grid's touch highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        beans = new ArrayList<>();
        // The add placeholder has no device and type 1, which onItemClick treats as the entry that
        // opens the device picker.
        beans.add(new InviteDeviceBean(null, 1));
        adapter = new InviteDeviceAdapter(InviteActivity.this, beans);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // The button is enabled here only if devices have already been chosen, and
                // disabled whenever the number is not a valid one.
                if (ToolUtil.checkString(content) && ToolUtil.isMobile(content)) {
                    mobileFlag = true;
                    if (deviceFlag) {
                        // Both branches use the same blue: the ff alpha marks the enabled button
                        // and the 80 alpha the disabled one.
                        inviteBt.setBackgroundColor(Color.parseColor("#ff2c88f9"));
                        inviteBt.setClickable(true);
                    }
                } else {
                    mobileFlag = false;
                    inviteBt.setBackgroundColor(Color.parseColor("#802c88f9"));
                    inviteBt.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.invite_cancel, R.id.invite_mobile_icon, R.id.invite})
    public void onInviteClick(View view) {
        switch (view.getId()) {
            case R.id.invite_cancel:
                finish();
                break;
            case R.id.invite_mobile_icon:
                // Resetting here gives each tap on the contact icon a fresh set of retries in
                // onPermissionsDenied.
                permissionFlag = 0;
                if(EasyPermissions.hasPermissions(this,Manifest.permission.READ_CONTACTS)) {
                    Uri uri = Uri.parse("content://contacts/people");
                    Intent intent = new Intent(Intent.ACTION_PICK, uri);
                    // Request code 10 routes the picked contact's URI to the first branch of
                    // onActivityResult.
                    startActivityForResult(intent, 10);
                }else{
                    // Request code 0 is the one onPermissionsGranted checks before opening the
                    // picker.
                    EasyPermissions.requestPermissions(InviteActivity.this, getResources().getString(R.string.permission_read_contact),
                            0, Manifest.permission.READ_CONTACTS);
                }
                break;
            case R.id.invite:
                inviteRequest();
                break;
        }
    }

    /***
     * 发送邀请请求
     */
    private void inviteRequest() {
        // onNext only logs the reply after the base class has handled it.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("邀请关注返回结果" + s);
            }
        };
        Map<String, String> mMap = new HashMap<>();
        mMap.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        mMap.put("msg_type", "invited");
        mMap.put("passive_id", mobileEt.getText().toString());
        mMap.put("time", ToolUtil.getInviteTime(System.currentTimeMillis()));
        JSONArray array = new JSONArray();
        // Stops one short of the end to leave out the placeholder. Example: beans [A, B,
        // placeholder] runs i = 0 and 1, so devices becomes the JSON text of A's id and B's id.
        for (int i = 0; i < beans.size() - 1; i++) {
            array.put(beans.get(i).getDeviceId());
        }
        mMap.put("devices", array.toString());
        AppClient.getInstance().inviteFollow(this, subscriber, mMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data does nothing here.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 10) {
                //选择电话本中的联系人
                String[] strArr = getPhoneContacts(data.getData());
                if (ToolUtil.checkString(strArr[1])) {
                    mobileEt.setText(strArr[1]);
                    // Puts the cursor after the inserted number.
                    mobileEt.setSelection(strArr[1].length());
                    mobileFlag = true;
                    if (deviceFlag) {
                        inviteBt.setBackgroundColor(Color.parseColor("#ff2c88f9"));
                        inviteBt.setClickable(true);
                    }
                }
            } else if (requestCode == 20) {
                //接收选择的设备
                List<InviteDeviceBean> itemList = (List<InviteDeviceBean>) data.getSerializableExtra("data");
                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        log.e("返回结果" + i + "=========" + itemList.get(i).toString());
                    }
                    addItem(itemList);
                }
            }
        }
    }

    /**
     * 读取联系人的姓名和号码
     */
    private String[] getPhoneContacts(Uri contactData) {
        // Index 0 receives the display name and index 1 the phone number; the method returns null
        // when the contact query yields no cursor.
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(contactData, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            contact[0] = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            // Phone numbers are stored in the phone data table, keyed by contact id. Only the
            // first number found is used; a contact with none leaves contact[1] null.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{contactId}, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }

            cursor.close();

            return contact;
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the current list, placeholder included, as the data extra; the choice comes back
        // under request code 20.
        if (beans.get(position).getType() == 1) {
            Intent intent = new Intent(InviteActivity.this, DeviceChoiceActivity.class);
            intent.putExtra("data", (Serializable) beans);
            startActivityForResult(intent, 20);
        } else {
            deleteItem(position);
        }
    }

    /***
     * 删除某个设备
     */
    private void deleteItem(int position) {
        beans.remove(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        // line counts the 10dp gaps between rows, one fewer than the number of rows. Example: 5
        // devices plus the placeholder give (6 - 1) / 4 = 1, so height = 2 * itemWidth + 10dp.
        int line = (beans.size() - 1) / 4;
        params.height = itemWidth * (line + 1) + ToolUtil.dpToPx(this, 10) * line;
        mGridView.setLayoutParams(params);
        adapter.notifyDataSetChanged();
        // A size of 1 or less means only the placeholder remains, so the invite is disabled again.
        if (beans.size() <= 1 ) {
            deviceFlag = false;
            inviteBt.setBackgroundColor(Color.parseColor("#802c88f9"));
            inviteBt.setClickable(false);
        }
    }

    /***
     * 增加设备
     */
    public void addItem(List<InviteDeviceBean> itemList) {
        // Takes the placeholder off, puts the new devices in front of the existing ones and
        // re-adds the placeholder so it stays last. Devices picked again are added again, since
        // nothing filters repeats.
        beans.remove(beans.size() - 1);
        beans.addAll(0, itemList);
        beans.add(new InviteDeviceBean(null, 1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        int line = (beans.size() - 1) / 4;
        params.height = itemWidth * (line + 1) + ToolUtil.dpToPx(this, 10) * line;
        mGridView.setLayoutParams(params);
        adapter.notifyDataSetChanged();
        if (beans.size() > 1) {
            deviceFlag = true;
            if (mobileFlag) {
                inviteBt.setBackgroundColor(Color.parseColor("#ff2c88f9"));
                inviteBt.setClickable(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        log.e("返回结果"+"requestCode="+requestCode+"  ;perms="+perms.toString());
        if(requestCode==0){
            if(perms.size()>0) {
                // Opens the same contact picker as the direct path in onInviteClick.
                if (perms.get(0).equals(Manifest.permission.READ_CONTACTS)) {
                    Uri uri = Uri.parse("content://contacts/people");
                    Intent intent = new Intent(Intent.ACTION_PICK, uri);
                    startActivityForResult(intent, 10);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        log.e("返回结果"+"requestCode="+requestCode+"  ;perms="+perms.toString());
        // Denials 1 to 3 ask again; the fourth shows a toast instead. Example: once three re-asks
        // have been refused, permissionFlag reaches 4 and no further request is made.
        permissionFlag++;
        if(permissionFlag<=3){//拒绝次数
            EasyPermissions.requestPermissions(InviteActivity.this, getResources().getString(R.string.permission_read_contact),
                    0, Manifest.permission.READ_CONTACTS);
        }else{
            mToastUtil.showTextShort(getResources().getString(R.string.permission_contact));
        }
    }
}

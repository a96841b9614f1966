/*
 * Lists the user's messages and lets the user answer or delete each one. onCreate wires an inner
 * adapter to the shared beans list and loads it. getDataFromNet replaces beans from the server
 * reply, handleMessage sends an answer and then reloads the list, and deleteMessage drops one row
 * locally once the server confirms. Each row's buttons call back into these methods with the
 * JSONObject that row was drawn from.
 */
package com.norribex.seeair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.event.AddDeviceEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表: follow requests ("applyfor": someone asks to follow the user's device) and invitations
 * ("invited": someone invites the user to follow theirs). Each message is the JSON object of the
 * reply's "messages" array: message_id, msg_type, nickname (the sender), device_name and status
 * (0 待处理, 1 已同意, 2 已拒绝).
 */
public class MessageActivity extends BaseActivity {
    @BindView(R.id.message_lv)
    ListView lv;
    @BindView(R.id.message_empty)
    TextView empty;
    ToastUtil mToastUtil;
    String user_id;
    /**
     * This list is the adapter's only data and rows follow its order. Changes to it are followed
     * by notifyDataSetChanged so the list redraws.
     */
    List<JSONObject> beans;
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Read once here; every request from this screen sends this id.
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil = new ToastUtil(this);
        beans = new ArrayList<JSONObject>();
        adapter = new MessageAdapter();
        lv.setAdapter(adapter);
        // The ListView shows the empty text instead of rows whenever the adapter reports zero
        // items, including before the first reply arrives.
        lv.setEmptyView(empty);
        // Runs after the adapter is set, because onNext notifies it.
        getDataFromNet();
    }

    private void getDataFromNet() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                try {
                    // Clearing first means a reply without a "messages" array ends with an empty
                    // list and the empty view.
                    beans.clear();
                    JSONArray array = new JSONObject(s).optJSONArray("messages");
                    // The null check sits in the loop condition, so a missing array skips the loop
                    // rather than throwing.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        beans.add(array.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        AppClient.getInstance().getMessageList(this, subscriber, map);
    }

    /**
     * 同意(1)或拒绝(2); an accepted request changes the device lists, so MainActivity refetches them.
     */
    private void handleMessage(JSONObject bean, final int status) {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                // Only an agreement posts AddDeviceEvent; a refusal leaves the device lists as
                // they are.
                if (status == 1) {
                    EventBus.getDefault().post(new AddDeviceEvent());
                }
                // Reloads instead of editing bean, so the row takes whatever status the server now
                // reports.
                getDataFromNet();
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("message_id", bean.optString("message_id"));
        map.put("status", String.valueOf(status));
        AppClient.getInstance().handleMessage(this, subscriber, map);
    }

    private void deleteMessage(final JSONObject bean) {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                // bean is the object captured when the row was drawn. JSONObject compares by
                // identity, so if a reload has replaced the list since then, remove finds no match
                // and the list stays unchanged.
                beans.remove(bean);
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("message_id", bean.optString("message_id"));
        AppClient.getInstance().deleteMessage(this, subscriber, map);
    }

    @OnClick(R.id.message_cancel)
    public void onMessageClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mToastUtil.cancelToast();
    }

    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public JSONObject getItem(int i) {
            return beans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given. Every text, visibility and listener below
            // is set again, so nothing from the row's previous message remains.
            if (view == null) {
                view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, viewGroup, false);
            }
            final JSONObject bean = beans.get(i);
            // Only msg_type "invited" picks the invitation wording; any other value, or none,
            // falls to the request wording. Both formats take nickname, then device_name.
            int format = "invited".equals(bean.optString("msg_type"))
                    ? R.string.messageActivity_adapter_invited : R.string.messageActivity_adapter_apply;
            ((TextView) view.findViewById(R.id.item_message_content)).setText(
                    getString(format, bean.optString("nickname"), bean.optString("device_name")));
            // optInt yields 0 when status is missing or not numeric, so such a message counts as
            // pending. For example, 0 shows agree and refuse and hides the status text; 1 shows
            // the agreed text; 2 or any other nonzero value shows the refused text with no
            // buttons.
            int status = bean.optInt("status");
            TextView statusTv = (TextView) view.findViewById(R.id.item_message_status);
            statusTv.setText(status == 1 ? R.string.messageActivity_adapter_agreed : R.string.messageActivity_adapter_refused);
            statusTv.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            View agree = view.findViewById(R.id.item_message_agree);
            View refuse = view.findViewById(R.id.item_message_refuse);
            agree.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            refuse.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            // New listeners on each bind capture this row's bean, so a recycled view never answers
            // the message it showed before.
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMessage(bean, 1);
                }
            });
            refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMessage(bean, 2);
                }
            });
            view.findViewById(R.id.item_message_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMessage(bean);
                }
            });
            return view;
        }
    }
}

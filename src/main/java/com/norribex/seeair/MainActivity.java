/*
 * Hosts four bottom tabs in one content container, each backed by a fragment that is created on
 * first use, and feeds the first two tabs with lists fetched over the network. onCreate binds the
 * views, registers on the EventBus, recovers fragments by tag after recreation, selects tab 0,
 * requests permissions and starts both fetches. A fetch result either creates a hidden fragment
 * and hands it the data after a short delay, or passes the data straight to the existing fragment.
 * Bus events carry live data, monitor changes and device additions to the fragments, and onDestroy
 * unregisters, drops pending runnables and resets the shared user state.
 */
package com.norribex.seeair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.database.CemDb;
import com.norribex.event.AddDeviceEvent;
import com.norribex.event.DataEvent;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.fragment.ManagerFragment;
import com.norribex.fragment.MeFragment;
import com.norribex.fragment.MonitorFragment3;
import com.norribex.fragment.ProjectFragment;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.UltimateBar;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report grant and denial results back
 * to this activity.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.id_bottom_first_imv)
    ImageView monitorImv;
    @BindView(R.id.id_bottom_second_imv)
    ImageView managerImv;
    @BindView(R.id.id_bottom_third_imv)
    ImageView projectImv;
    @BindView(R.id.id_bottom_four_imv)
    ImageView meImv;

    @BindView(R.id.id_bottom_first_tv)
    TextView monitorTv;
    @BindView(R.id.id_bottom_second_tv)
    TextView managerTv;
    @BindView(R.id.id_bottom_third_tv)
    TextView projectTv;
    @BindView(R.id.id_bottom_four_tv)
    TextView meTv;

    @BindView(R.id.id_bottom_first)
    RelativeLayout monitorLayout;
    @BindView(R.id.id_bottom_second)
    RelativeLayout managerLayout;
    @BindView(R.id.id_bottom_third)
    RelativeLayout projectLayout;
    @BindView(R.id.id_bottom_four)
    RelativeLayout meLayout;

    /**
     * Each one is null until selection, a fetch callback or the tag lookup in onCreate sets it, so
     * most uses check for null first.
     */
    MonitorFragment3 monitorFragment;
    ManagerFragment managerFragment;
    ProjectFragment projectFragment;
    MeFragment meFragment;

    /**
     * These tags name the fragments in the manager, which lets onCreate find them again after the
     * activity is recreated.
     */
    String tag1 = "MonitorFragment";
    String tag2 = "ManagerFragment";
    String tag3 = "ProjectFragment";
    String tag4 = "MeFragment";

    /**
     * Starts at -1 so the first selection(0) is not skipped by the same-tab check.
     */
    int currentPosition = -1;

    /**
     * Time of the last back press that showed the exit hint; 0 means no hint is pending.
     */
    long startBackTime = 0;

    ToastUtil mToastUtil;

    /**
     * Created during construction on the main thread; it runs the delayed setData and refetch
     * tasks there.
     */
    Handler handler = new Handler();


    private UltimateBar mUltimateBar;

    /**
     * Counts permission denials; it is reset to 0 once it passes 3.
     */
    private int permissionFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //设置顶部状态栏颜色
        mUltimateBar = new UltimateBar(this);
        mUltimateBar.setImmersionBar();

        // Must run before selection(0), which tints the bound tab views.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the @Subscribe methods below are delivered on
        // the main thread.
        EventBus.getDefault().register(this);
        // After recreation the manager has already restored the fragments, and looking them up by
        // tag keeps selection and the fetches from adding second copies.
        if (savedInstanceState != null) {
            monitorFragment = (MonitorFragment3) getSupportFragmentManager().findFragmentByTag(tag1);
            managerFragment = (ManagerFragment) getSupportFragmentManager().findFragmentByTag(tag2);
            projectFragment = (ProjectFragment) getSupportFragmentManager().findFragmentByTag(tag3);
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(tag4);
        }
        ToolUtil.setScreen(MainActivity.this);
        mToastUtil = new ToastUtil(MainActivity.this);
        // Runs before the fetches, so the monitor fragment normally exists when getMonitorData's
        // result arrives; the manager fragment is usually still null then.
        selection(0);
        checkPermission();
        getInfoFromNet();


    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        // A single request for all three is made with request code 0 if any of them is missing.
        String[] perms = {WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, READ_PHONE_STATE};

        if (!EasyPermissions.hasPermissions(MainActivity.this, perms)) {
            EasyPermissions.requestPermissions(MainActivity.this,
                    getResources().getString(R.string.permission_read_external),
                    R.string.permission_denied_go, R.string.messageActivity_adapter_confuse,
                    0, perms);
        }

    }


    private void getInfoFromNet() {
        // Without a network neither list is requested, and the fragments receive no data until a
        // fetch method is called again.
        if (NetWorkUtil.isNetworkAvailable(MainActivity.this)) {
            getMonitorData();
            getManagerData();
        }
    }

    private void getMonitorData() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(MainActivity.this, true, mToastUtil,
                false, false) {
            @Override
            public void onNext(final String s) {
                log.e("获取监控列表======" + s);
                // A fragment created here is added hidden so the visible tab stays visible;
                // setData waits 50 ms to give the asynchronous commit time to run.
                if (monitorFragment == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    monitorFragment = MonitorFragment3.newInstance();
                    transaction.add(R.id.id_content, monitorFragment, tag1);
                    transaction.hide(monitorFragment);
                    transaction.commitAllowingStateLoss();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            monitorFragment.setData(s);
                        }
                    }, 50);
                } else {
                    monitorFragment.setData(s);
                }
            }
        };
        // No request is sent when GlobleUserInfo holds no bean, and the subscriber is then never
        // used.
        if (GlobleUserInfo.getInstance().getBean() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
            AppClient.getInstance().getMonitorList(MainActivity.this, subscriber, map);
        }
    }

    /**
     * 获取管理列表数据
     */
    private void getManagerData() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(MainActivity.this, true, mToastUtil,
                false, false) {
            @Override
            public void onNext(final String s) {
                // The same pattern as the monitor fetch, but unless tab 1 was opened or restored,
                // this branch usually creates the fragment.
                if (managerFragment == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    managerFragment = ManagerFragment.newInstance();
                    transaction.add(R.id.id_content, managerFragment, tag2);
                    transaction.hide(managerFragment);
                    transaction.commitAllowingStateLoss();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            managerFragment.setData(s);
                        }
                    }, 50);
                } else {
                    managerFragment.setData(s);
                }
            }
        };
        if (GlobleUserInfo.getInstance().getBean() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
            AppClient.getInstance().getDeviceList(MainActivity.this, subscriber, map);
        }
    }


    /**
     * Does nothing when the tab is already current. Otherwise it resets all tab colours, hides
     * every existing fragment, then tints the chosen tab and adds or shows its fragment, all in
     * one transaction. Example: from tab 0, selection(3) hides monitorFragment, adds meFragment
     * the first time, and sets currentPosition to 3.
     */
    private void selection(int i) {
        if (currentPosition != i) {
            resetTable();
            int sel_color = getResources().getColor(R.color.main_table_color_select);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            // An index outside 0 to 3 still resets the colours and hides every fragment, and
            // currentPosition takes that index.
            switch (i) {
                case 0:
                    monitorImv.setColorFilter(sel_color);
                    monitorTv.setTextColor(sel_color);
                    if (monitorFragment == null) {
                        monitorFragment = MonitorFragment3.newInstance();
                        transaction.add(R.id.id_content, monitorFragment, tag1);
                    } else {
                        transaction.show(monitorFragment);
                    }
                    break;
                case 1:
                    managerImv.setColorFilter(sel_color);
                    managerTv.setTextColor(sel_color);
                    if (managerFragment == null) {
                        managerFragment = ManagerFragment.newInstance();
                        transaction.add(R.id.id_content, managerFragment, tag2);
                    } else {
                        transaction.show(managerFragment);
                    }
                    break;
                case 2:
                    projectImv.setColorFilter(sel_color);
                    projectTv.setTextColor(sel_color);
                    if (projectFragment == null) {
                        projectFragment = ProjectFragment.newInstance();
                        transaction.add(R.id.id_content, projectFragment, tag3);
                    } else {
                        transaction.show(projectFragment);
                    }
                    break;
                case 3:
                    meImv.setColorFilter(sel_color);
                    meTv.setTextColor(sel_color);
                    if (meFragment == null) {
                        meFragment = MeFragment.newInstance();
                        transaction.add(R.id.id_content, meFragment, tag4);
                    } else {
                        transaction.show(meFragment);
                    }
                    break;

            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved;
            // a change made then can be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
            currentPosition = i;
        }
    }

    private void resetTable() {
        int normal_color = getResources().getColor(R.color.main_table_color_normal);
        monitorImv.setColorFilter(normal_color);
        monitorTv.setTextColor(normal_color);

        managerImv.setColorFilter(normal_color);
        managerTv.setTextColor(normal_color);

        projectImv.setColorFilter(normal_color);
        projectTv.setTextColor(normal_color);

        meImv.setColorFilter(normal_color);
        meTv.setTextColor(normal_color);
    }

    /**
     * Hides every fragment that exists, including the one about to be shown; the later show in the
     * same transaction makes it visible again.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (monitorFragment != null) {
            transaction.hide(monitorFragment);
        }
        if (managerFragment != null) {
            transaction.hide(managerFragment);
        }
        if (projectFragment != null) {
            transaction.hide(projectFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the monitor loop on return, except once after the manager fragment has set its
        // flag. In that case the flag is cleared and the loop, which onStop left running, is not
        // restarted.
        if (monitorFragment != null) {
            if (managerFragment != null) {
                if (managerFragment.getIntentType()) {
                    managerFragment.setIntentType(false);
                    return;
                }
            }
            monitorFragment.continueLoop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the manager fragment's flag is set, the loop keeps running; onResume is the place
        // that clears the flag.
        if (monitorFragment != null) {
            if (managerFragment != null) {
                if (managerFragment.getIntentType()) {
                    return;
                }
            }
            monitorFragment.stopLoop();
        }

    }

    @OnClick({R.id.id_bottom_first, R.id.id_bottom_second, R.id.id_bottom_third, R.id.id_bottom_four})
    public void onMainClick(View view) {
        // Maps the first to fourth bottom layout ids to tab indexes 0 to 3.
        switch (view.getId()) {
            case R.id.id_bottom_first:
                selection(0);
                break;
            case R.id.id_bottom_second:
                selection(1);
                break;
            case R.id.id_bottom_third:
                selection(2);
                break;
            case R.id.id_bottom_four:
                selection(3);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 3 seconds. Example: a press at t=0 shows the hint. A
        // second press at 2.5 s gives 2500 < 3000 and leaves. A press at 4 s instead shows the
        // hint again and restarts the window.
        if (startBackTime == 0) {
            mToastUtil.showTextShort(getResources().getString(R.string.main_exit));
            startBackTime = System.currentTimeMillis();
        } else {
            long endTime = System.currentTimeMillis() - startBackTime;
            if (endTime < 3 * 1000) {
                super.onBackPressed();
            } else {
                mToastUtil.showTextShort(getResources().getString(R.string.main_exit));
                startBackTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared database and cancels any toast still showing.
        CemDb.getDb().closeDb();
        mToastUtil.cancelToast();
        // The delayed setData and refetch runnables must not run against this finished screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Clears the shared user data that the fetch methods read.
        GlobleUserInfo.getInstance().reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 200 go to the icon update only with RESULT_OK, while result codes
        // 10 and 20 are acted on whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100 || requestCode == 200) {
                meFragment.updateIcon(requestCode, data);
            }
        } else if (resultCode == 10) {
            if (meFragment != null) {
                meFragment.updateInfo();
            }
        } else if (resultCode == 20) {
            if (meFragment != null) {
                meFragment.updateCurrentIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent dataEvent) {
        // Data is passed on only when it passes ToolUtil.checkString and the monitor tab is
        // current; events that arrive while another tab is shown are dropped, not queued.
        if (dataEvent != null) {
            if (ToolUtil.checkString(dataEvent.getData())) {
                if (monitorFragment != null) {
                    if (currentPosition == 0) {
                        monitorFragment.handleData(dataEvent.getData());
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorChangeEvent(MonitorChangeEvent monitorChangeEvent) {
        if (monitorChangeEvent != null) {
            // Only events that report a change reach the fragment.
            if (monitorChangeEvent.isChange()) {
                if (monitorFragment != null) {
                    monitorFragment.monitorChange();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeviceEvent(AddDeviceEvent addDeviceEvent) {
        log.e("==============" + addDeviceEvent.toString());
        if (addDeviceEvent != null) {
            // Reloads both lists after 3 seconds. Each event posts its own runnable, so several
            // events in a row trigger several refetches; onDestroy removes any that are still
            // pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getManagerData();
                    getMonitorData();
                }
            }, 3000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        log.e("返回结果1requestCode=" + requestCode + "  ;perms=" + perms.toString());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionFlag++;
        log.e("返回结果2requestCode=" + requestCode + "  ;perms=" + perms.toString());
        final String[] pers = perms.toArray(new String[perms.size()]);
        // The first three denials re-request only the permissions just denied, and the fourth
        // falls through to a dialog. Example: denials 1 to 3 give permissionFlag values 1 to 3,
        // each at most 3, so the request repeats; denial 4 gives 4, resets the counter and shows
        // the dialog.
        if (permissionFlag <= 3) {

            EasyPermissions.requestPermissions(MainActivity.this,
                    getResources().getString(R.string.permission_read_external),
                    R.string.permission_denied_go, R.string.messageActivity_adapter_confuse,
                    0, pers);
        } else {
            permissionFlag = 0;
            // The dialog button opens this app's system settings page before finishing only when
            // all three permissions are permanently denied; otherwise the button just finishes.
            if (EasyPermissions.permissionPermanentlyDenied(MainActivity.this, WRITE_EXTERNAL_STORAGE)
                    && EasyPermissions.permissionPermanentlyDenied(MainActivity.this, ACCESS_FINE_LOCATION)
                    && EasyPermissions.permissionPermanentlyDenied(MainActivity.this, READ_PHONE_STATE)
                    ) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.permission_denied_three))
                        .setPositiveButton(
                                getResources().getText(R.string.deviceChoiceActivity_complete),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package-scheme URI names this app, so the settings
                                        // screen opens its details page.
                                        Uri uri = Uri.fromParts("package", getPackageName(),
                                                null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        MainActivity.this.finish();

                                    }
                                }
                        ).show();
            } else {
                log.e("==============2222===============");
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.permission_denied_three))
                        .setPositiveButton(
                                getResources().getText(R.string.deviceChoiceActivity_complete),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();

                                    }
                                }
                        ).show();
            }
        }

    }

}

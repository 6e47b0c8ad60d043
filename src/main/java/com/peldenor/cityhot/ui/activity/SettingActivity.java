/*
 * Hosts SettingFragment under a custom toolbar and reports version check results. initView creates
 * the presenter, then subscribes to CheckVersionEvent on the shared RxBus so that each event asks
 * the presenter for the latest version, and only then adds the fragment. The presenter gets this
 * activity as its view, and showVersion either offers an update or shows a toast. onDestroy takes
 * the subscription off the bus, which also unsubscribes it.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.contract.VersionContract;
import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.presenter.SettingPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CheckVersionEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.fragment.SettingFragment;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import rx.Subscription;

/**
 * 设置页面：显示 SettingFragment，响应其中“检查更新”发出的 CheckVersionEvent
 */
public class SettingActivity extends BaseActivity implements VersionContract.View {
    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    /**
     * Set only when this activity adds the fragment itself; after recreation the fragment manager
     * restores it and this field stays null.
     */
    private SettingFragment settingFragment;
    private SettingPresenter settingPresenter;
    /**
     * Kept so onDestroy can remove exactly this subscription from the bus.
     */
    private Subscription checkVersion;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Called from BaseActivity.onCreate after ButterKnife.bind, so the bound views are already set
     * here.
     */
    @Override
    protected void initView() {
        // The translucent status bar is applied only from API 19 up; below that the placeholder
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                // Sizing the placeholder to the status bar height keeps the toolbar below the
                // translucent system bar.
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        // An empty toolbar title hides its built-in text; the shown title is mTitle.
        toolbar.setTitle("");
        // 255 is full opacity on the drawable's 0 to 255 scale.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        // Taps on the up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("设置");
        // Created before subscribeEvent, because the event handler calls it.
        settingPresenter = new SettingPresenter(this, this);

        subscribeEvent();

        // Checking the container first avoids a second fragment after recreation;
        // commitAllowingStateLoss still commits if state was already saved, at the risk of this
        // add being lost.
        if (getSupportFragmentManager().findFragmentById(R.id.setting_container) == null) {
            settingFragment = SettingFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_container, settingFragment, SettingFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void subscribeEvent() {
        //检查更新
        checkVersion = RxBus.getDefault().toObservable(CheckVersionEvent.class)
                .subscribe(new RxBusSubscriber<CheckVersionEvent>() {
                    @Override
                    protected void onEvent(CheckVersionEvent event) throws Exception {
                        // No scheduler is set, so this runs on the thread that posted the event.
                        settingPresenter.getVersion();
                    }
                });
        // Registered so the remove in onDestroy can unsubscribe it.
        RxBus.getDefault().add(checkVersion);
    }

    @Override
    protected boolean setEnableSwipe() {
        // The result comes from MethodUtil; BaseActivity only exposes it as a hook.
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu clicks are treated as handled.
        return true;
    }

    @Override
    public void showVersion(final Version version) {
        // Example: a server number of 12 against an installed code of 11 opens the dialog; 11 or
        // less shows the toast.
        if (version.getNumber() > MethodUtil.getVersionCode(mContext)) {
            new MaterialDialog.Builder(SettingActivity.this)
                    .content("有新版本，是否选择更新")
                    .positiveText("更新")
                    .negativeText("取消")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only POSITIVE is handled; other buttons fall through the switch and
                            // start nothing.
                            switch (which) {
                                case POSITIVE:
                                    Intent in = new Intent(mContext, UpLoadApkActivity.class);
                                    // The receiving activity must read the Version under the key
                                    // "version".
                                    in.putExtra("version", version);
                                    startActivity(in);
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            MethodUtil.toast(this, "当前已是最新版本");
        }
    }

    @Override
    public void showMenu(int code, AppMenu menu, boolean isRefresh) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing also unsubscribes, so a later CheckVersionEvent cannot reach this destroyed
        // activity's presenter.
        RxBus.getDefault().remove(checkVersion);
    }
}

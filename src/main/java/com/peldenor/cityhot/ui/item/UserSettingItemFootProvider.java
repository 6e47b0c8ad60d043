/*
 * Renders the footer of the settings list as a logout button whose confirmation dialog clears the
 * login state. onBindViewHolder attaches the listener, and the dialog's confirm button is wired as
 * the negative action. That branch resets the stored login values, broadcasts a logged-out user
 * and a delayed list refresh over RxBus, removes the saved user info and closes the hosting
 * activity.
 */
package com.peldenor.cityhot.ui.item;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.viewModel.UserSettingItemFoot;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.JokeListRefresh;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;

public class UserSettingItemFootProvider extends ItemViewProvider<UserSettingItemFoot> {

    private Context mContext;

    public UserSettingItemFootProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_user_setting_foot, parent, false);
        return new FootViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, UserSettingItemFoot dataBean, int position) {
        FootViewHolder holder = (FootViewHolder) viewHolder;

        holder.btn_logon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are swapped from their usual roles: the positive button reads 取消
                // (cancel) and the negative reads 确定 (confirm). That is why the switch acts only
                // on NEGATIVE, and any other button leaves everything unchanged.
                new MaterialDialog.Builder(mContext)
                        .title("确定退出登录？")
                        .positiveText("取消")
                        .negativeText("确定")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case NEGATIVE:

                                        //退出登录
                                        SystemConstant.LASTLOGIN_TIME = 1000L;
                                        // LASTLOGIN_TIME is set to 1000L on the line above, and
                                        // the isAutoLogin preference is stored as false before any
                                        // event is posted.
                                        PreferenceUtil.commitBoolean("isAutoLogin", false);



                                        // A fresh User with login false is the payload of
                                        // HomePageLoginEvent. JokeListRefresh is posted 500 ms
                                        // later through a Handler, so it is sent after this
                                        // callback has returned and the activity has been asked to
                                        // finish.
                                        User user = new User();
                                        user.setLogin(false);
                                        RxBus.getDefault().post(new HomePageLoginEvent(user));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //更新列表
                                                RxBus.getDefault().post(new JokeListRefresh());
                                            }
                                        },500);

                                        // Saved user info is removed only after the events are
                                        // queued. mContext must be an Activity, because the branch
                                        // ends by casting it to finish the settings screen.
                                        MethodUtil.removeInfo(MethodUtil.getUser());

                                        MethodUtil.toast(mContext, mContext.getResources().getString(R.string.logout_msg));
                                        //关闭设置页面
                                        ((Activity) mContext).finish();

                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
    }


    class FootViewHolder extends RecyclerView.ViewHolder {
        private Button btn_logon;

        public FootViewHolder(View contentView) {
            super(contentView);

            btn_logon = (Button) contentView.findViewById(R.id.btn_logon);

        }
    }

}

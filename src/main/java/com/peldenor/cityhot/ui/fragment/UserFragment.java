/*
 * Builds a side-menu list with a User header at index 0 followed by four LeftMenuItem rows, and
 * keeps that header current from bus events. setProvider registers one provider per item type,
 * subscribes to the bus once, then creates the presenter. setViewModels and setUserVisibleHint
 * each fill the shared data list, which reFreshLeftMenu edits in place when a HomePageLoginEvent
 * carries a user. A SelectPicEvent opens ImagePickActivity for one picture, and onDestroy detaches
 * the subscriptions through the references kept in fields.
 */
package com.peldenor.cityhot.ui.fragment;

import android.content.Intent;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.contract.UserSettingContract;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.model.viewModel.LeftMenuItem;
import com.peldenor.cityhot.presenter.UserSettingPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.SelectPicEvent;
import com.peldenor.cityhot.ui.BaseViewFragment;
import com.peldenor.cityhot.ui.item.LeftMenuHeaderProvider;
import com.peldenor.cityhot.ui.item.LeftMenuProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.Divider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class UserFragment extends BaseViewFragment implements UserSettingContract.View {
    public static final String TAG = "UserFragment";

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    private UserSettingPresenter userSettingPresenter;


    private Subscription homePageLogin;
    private Subscription updateEvent;
    private Subscription selectPic;
    private String headPicUrl;
    //左侧菜单的数据列表
    private List data;
    /**
     * Guards subscribeEvent so a second setProvider call does not add another pair of
     * subscriptions, which would run each event handler twice.
     */
    private boolean isSubscribed = false;

    /**
     * 返回更新背景的颜色
     *
     * @return color
     */
    @Override
    protected int setMultiTypeViewColor() {
        return 0;
    }

    /**
     * 返回View的颜色
     *
     * @return color
     */
    @Override
    protected int setViewColor() {
        return R.color.white;
    }

    /**
     * 返回设定的Divider
     *
     * @return divider
     */
    @Override
    protected Divider setDivider() {
        return null;
    }

    @Override
    protected void setProvider() {
        // Both registrations go through static methods on ItemBinderFactory: User items bind as
        // the header row and LeftMenuItem items as menu rows.
        ItemBinderFactory.registerStaticProvider(User.class, new LeftMenuHeaderProvider(getContext()));
        ItemBinderFactory.registerStaticProvider(LeftMenuItem.class, new LeftMenuProvider(getContext()));
        // Neither event handler uses the presenter, so subscribing before it is created does no
        // harm.
        subscribeEvent();
        userSettingPresenter = new UserSettingPresenter(this, getContext());
    }

    private void subscribeEvent() {
        if (!isSubscribed) {
            isSubscribed = true;//只注册一次事件
            homePageLogin = RxBus.getDefault().toObservable(HomePageLoginEvent.class)
                    .subscribe(new RxBusSubscriber<HomePageLoginEvent>() {
                        @Override
                        protected void onEvent(HomePageLoginEvent homePageLogin) throws Exception {
                            reFreshLeftMenu(homePageLogin.getUser());
                        }
                    });
            // This stored field is what onDestroy hands back to RxBus.remove.
            RxBus.getDefault().add(homePageLogin);

            selectPic = RxBus.getDefault().toObservable(SelectPicEvent.class)
                    .subscribe(new RxBusSubscriber<SelectPicEvent>() {
                        @Override
                        protected void onEvent(SelectPicEvent event) throws Exception {
                            Intent intent = new Intent(getContext(), ImagePickActivity.class);
                            // Opens the picker with the camera option on and a limit of one image;
                            // the picked result comes back under request code 256, which any
                            // result handling must match.
                            intent.putExtra("IsNeedCamera", true);
                            intent.putExtra("MaxNumber", 1);
                            intent.putExtra("from", 1);
                            startActivityForResult(intent, 256);
                        }
                    });
            RxBus.getDefault().add(selectPic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().remove(homePageLogin);
        RxBus.getDefault().remove(selectPic);
        RxBus.getDefault().remove(updateEvent);
    }

    /**
     * Needs data to be non-null and non-empty, or set(0, …) throws, so a login event must arrive
     * after setViewModels or setUserVisibleHint has built the list. Both builders add the User
     * first, so index 0 is always the header slot and only the header is swapped before the whole
     * list goes back to the adapter.
     */
    private void reFreshLeftMenu(User user) {
        data.set(0, user);
        getMultiTypeAdapter().notifyDataChanged(data, true);
    }

    /**
     * 绑定对应的viewmodel集合
     *
     * @return list
     */
    @Override
    protected List<Object> setViewModels() {

        //此处设置了一个默认值，用户为未登录状态

        data = new ArrayList();
        // Starts logged out so the header has a User to bind before any login event replaces it.
        User user = new User();
        user.setLogin(false);
        data.add(user);
        // The add order is the on-screen order below the header; the User must stay first because
        // reFreshLeftMenu overwrites index 0.
        data.add(new LeftMenuItem(R.mipmap.leftmenujokes, ItemAction.UserInfoAction, false, false, false));
        data.add(new LeftMenuItem(R.mipmap.leftmenupset, ItemAction.UserSettingAction, false, true, true));
        data.add(new LeftMenuItem(R.mipmap.leftmenusetting, ItemAction.SettingAction, false, false, true));
        data.add(new LeftMenuItem(R.mipmap.leftmenufeedback, ItemAction.FeedBackAction, false, false, false));

        return data;
    }

    @Override
    public void showUpdateResult(int msg) {

    }

    @Override
    public void showBindResult(int code, String msg, String type) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Builds the list only when no login is required, data is still null and a stored user
        // exists; the null check keeps it from replacing a list setViewModels already made. It
        // only fills the field and does not pass the list to the adapter.
        if (!MethodUtil.isNeedLogin() && data == null) {
            if (MethodUtil.getUser() != null) {
                User user = MethodUtil.getUser();
                data = new ArrayList();

                user.setLogin(false);

                data.add(user);
                data.add(new LeftMenuItem(R.mipmap.leftmenujokes, ItemAction.UserInfoAction, false, false, false));
                data.add(new LeftMenuItem(R.mipmap.leftmenupset, ItemAction.UserSettingAction, false, true, true));
                data.add(new LeftMenuItem(R.mipmap.leftmenusetting, ItemAction.SettingAction, false, false, true));
                data.add(new LeftMenuItem(R.mipmap.leftmenufeedback, ItemAction.FeedBackAction, false, false, false));
            }
        }

    }

}

/*
 * Shows the signed-in user's account settings as a multi-type list and keeps its rows current from
 * bus events. setViewModels builds the rows from MethodUtil.getUser(): name, gender, password and
 * email, a UserSettingItemMiddle row, then phone, WeChat, QQ and Weibo binding rows, and finally a
 * footer. setProvider registers a renderer for each row class and subscribes to BindResultEvent
 * and UserInfoUpDateEvent. Both handlers edit rows by fixed list position, so the row order in
 * setViewModels must stay in step with their indices. Both subscriptions are handed to RxBus and
 * removed in onDestroy.
 */
package com.peldenor.cityhot.ui.fragment;

import android.text.TextUtils;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.model.viewModel.UserSettingItem;
import com.peldenor.cityhot.model.viewModel.UserSettingItemFoot;
import com.peldenor.cityhot.model.viewModel.UserSettingItemMiddle;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.BindResultEvent;
import com.peldenor.cityhot.rxbus.event.UserInfoUpDateEvent;
import com.peldenor.cityhot.ui.BaseViewFragment;
import com.peldenor.cityhot.ui.item.UserSettingItemFootProvider;
import com.peldenor.cityhot.ui.item.UserSettingItemMiddleProvider;
import com.peldenor.cityhot.ui.item.UserSettingItemProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.Divider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class UserSettingFragment extends BaseViewFragment {

    public static final String TAG = "UserSettingFragment";
    /**
     * Keeps the list last returned by setViewModels; the event handlers reach the rows through the
     * adapter's data instead.
     */
    private List data;

    public static UserSettingFragment newInstance() {
        return new UserSettingFragment();
    }

    private Subscription bindResultEvent;
    private Subscription updateEvent;

    @Override
    protected int setMultiTypeViewColor() {
        return 0;
    }

    @Override
    protected int setViewColor() {
        return R.color.white;
    }

    @Override
    protected Divider setDivider() {
        return null;
    }

    @Override
    protected void setProvider() {
        // Registers one provider for each of the three row classes that setViewModels creates,
        // then starts the bus subscriptions.
        ItemBinderFactory.registerStaticProvider(UserSettingItem.class, new UserSettingItemProvider(getContext()));
        ItemBinderFactory.registerStaticProvider(UserSettingItemMiddle.class, new UserSettingItemMiddleProvider());
        ItemBinderFactory.registerStaticProvider(UserSettingItemFoot.class, new UserSettingItemFootProvider(getContext()));
        subscribeEvent();
    }

    private void subscribeEvent() {
        bindResultEvent = RxBus.getDefault().toObservable(BindResultEvent.class)
                .subscribe(new RxBusSubscriber<BindResultEvent>() {
                    @Override
                    protected void onEvent(BindResultEvent event) throws Exception {
                        // Rereads the stored user so the refreshed rows show its current values.
                        User user = MethodUtil.getUser();
                        // Types 0 to 3 pick the phone, WeChat, QQ and Weibo rows at positions 5 to
                        // 8. The phone row shows the stored number and the others switch to "已绑定"
                        // (bound). Any other type changes none of these rows.
                        switch (event.getType()) {
                            case 0:
                                ((UserSettingItem) getMultiTypeAdapter().getData().get(5)).setItem_subtitle(user.getPhone());
                                break;
                            case 1:
                                ((UserSettingItem) getMultiTypeAdapter().getData().get(6)).setItem_subtitle("已绑定");
                                break;
                            case 2:
                                ((UserSettingItem) getMultiTypeAdapter().getData().get(7)).setItem_subtitle("已绑定");
                                break;
                            case 3:
                                ((UserSettingItem) getMultiTypeAdapter().getData().get(8)).setItem_subtitle("已绑定");
                                break;
                        }
                        ((UserSettingItem) getMultiTypeAdapter().getData().get(0)).setItem_subtitle(user.getNickname());
                        ((UserSettingItem) getMultiTypeAdapter().getData().get(1)).setGender(user.getGender() - 1);
                        // A full refresh covers all three rows that may have changed.
                        getMultiTypeAdapter().notifyDataSetChanged();
                    }
                });
        RxBus.getDefault().add(bindResultEvent);
        updateEvent = RxBus.getDefault().toObservable(UserInfoUpDateEvent.class)
                .subscribe(new RxBusSubscriber<UserInfoUpDateEvent>() {
                    @Override
                    protected void onEvent(UserInfoUpDateEvent event) throws Exception {
                        // Only successful updates are applied, and type 1 is skipped entirely, so
                        // it causes no refresh.
                        if (event.isResult() && event.getType() != 1) {
                            switch (event.getType()) {
                                // Type 2 updates the name row (position 0), type 3 the gender row
                                // (1) and type 4 the email row (3).
                                case 2:
                                    ((UserSettingItem) getMultiTypeAdapter().getData().get(0)).setItem_subtitle(event.getInfo());
                                    break;
                                case 3:
                                    // The info text is parsed as the raw gender and shifted by one
                                    // like the stored value, so "2" becomes 1.
                                    int gender = Integer.parseInt(event.getInfo());
                                    ((UserSettingItem) getMultiTypeAdapter().getData().get(1)).setGender(gender - 1);
                                    break;
                                case 4:
                                    ((UserSettingItem) getMultiTypeAdapter().getData().get(3)).setItem_subtitle(event.getInfo());
                                    break;
                            }
                            getMultiTypeAdapter().notifyDataSetChanged();
                        }
                    }
                });
        RxBus.getDefault().add(updateEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both subscriptions stops the handlers from touching the adapter after the
        // fragment is gone.
        RxBus.getDefault().remove(bindResultEvent);
        RxBus.getDefault().remove(updateEvent);
    }

    @Override
    protected List<Object> setViewModels() {
        // Builds a new list on each call, so the rows reflect the user at that moment.
        data = new ArrayList<>();
        User user = MethodUtil.getUser();
        // The first constructor argument equals the row's list position (0 to 3, then 5 to 8 after
        // the middle row at 4), which is the position the event handlers cast to UserSettingItem.
        data.add(new UserSettingItem(0, 2, ItemAction.UserNameAction, user.getNickname(), R.mipmap.user_setting_name, true));
        // Stores getGender() minus one, so a stored 2 becomes 1; both handlers apply the same
        // offset.
        data.add(new UserSettingItem(1, user.getGender() - 1, ItemAction.UserGenderAction, "", R.mipmap.user_setting_gender, true));
        data.add(new UserSettingItem(2, 2, ItemAction.UserPasswordAction, "", R.mipmap.user_setting_password, true));
        data.add(new UserSettingItem(3, 2, ItemAction.UserEmailAction, user.getMail(), R.mipmap.user_setting_email, false));
        data.add(new UserSettingItemMiddle());
        // TextUtils.isEmpty is true for null as well as empty, so an absent phone, WeChat, QQ or
        // Weibo value shows "点击绑定" (tap to bind). Otherwise the phone row shows the number and the
        // others show "已绑定".
        if (TextUtils.isEmpty(user.getPhone())) {
            data.add(new UserSettingItem(5, 2, ItemAction.UserPhoneAction, "点击绑定", R.mipmap.user_setting_phone, true));
        } else {
            data.add(new UserSettingItem(5, 2, ItemAction.UserPhoneAction, user.getPhone(), R.mipmap.user_setting_phone, true));
        }
        if (TextUtils.isEmpty(user.getWeChatId())) {
            data.add(new UserSettingItem(6, 2, ItemAction.UserWeChatAction, "点击绑定", R.mipmap.user_setting_wechat, true));
        } else {
            data.add(new UserSettingItem(6, 2, ItemAction.UserWeChatAction, "已绑定", R.mipmap.user_setting_wechat, true));
        }
        if (TextUtils.isEmpty(user.getQqId())) {
            data.add(new UserSettingItem(7, 2, ItemAction.UserQQAction, "点击绑定", R.mipmap.user_setting_qq, true));
        } else {
            data.add(new UserSettingItem(7, 2, ItemAction.UserQQAction, "已绑定", R.mipmap.user_setting_qq, true));
        }
        if (TextUtils.isEmpty(user.getWeiboId())) {
            data.add(new UserSettingItem(8, 2, ItemAction.UserSinaAction, "点击绑定", R.mipmap.user_setting_sina, false));
        } else {
            data.add(new UserSettingItem(8, 2, ItemAction.UserSinaAction, "已绑定", R.mipmap.user_setting_sina, false));
        }
        data.add(new UserSettingItemFoot());
        return data;
    }
}

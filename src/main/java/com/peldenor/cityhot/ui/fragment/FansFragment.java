/*
 * Lists either the users a given user follows or that user's fans, chosen by the "type" argument.
 * The presenter fills the list through showResponse and noMore, while HintView and postError show
 * the base class's hint and error views. A FollowEvent from RxBus updates the follow flag of the
 * matching row in place, through the Handler. The subscription made in initPresenters is removed
 * in onDestroy.
 */
package com.peldenor.cityhot.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peldenor.cityhot.contract.FansContract;
import com.peldenor.cityhot.model.Bean.Fans;
import com.peldenor.cityhot.presenter.FansPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.FollowEvent;
import com.peldenor.cityhot.ui.BaseLoadMoreFragment;
import com.peldenor.cityhot.ui.item.FansItemProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.List;

import rx.Subscription;

/**
 * 粉丝，关注
 */
public class FansFragment extends BaseLoadMoreFragment implements FansContract.View {
    private FansPresenter fansPresenter;

    /**
     * Both values are read from the arguments in initPresenters. A type of 0 lists follows; any
     * other value lists fans.
     */
    private String userId;
    private int type = 0;
    //我是否在查看我的信息
    private boolean isMe = false;

    private Subscription refresh;

    @Override
    public void showResponse(List<Fans> fans, boolean isLoadMore) {
        showData(fans, isLoadMore);
    }

    @Override
    public void HideProgress() {
        hideAll();
    }

    @Override
    public void HintView() {
        getHintLinearLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void postError() {
        showError();
    }

    @Override
    public void noMore(boolean isLoadMore) {
        setLoadMore(isLoadMore);

        // True shows a footer and keeps load-more on; false removes the footer.
        if (isLoadMore)
            addFootView();
        else
            setReMoveFootView();
    }

    @Override
    protected void initPresenters() {
        fansPresenter = new FansPresenter(this, getContext());

        userId = getArguments().getString("userId");
        type = getArguments().getInt("type");

        setViewType(type);

        // isMe is true only when the listed user is the logged-in user, and the result is handed
        // to the base class through setMe. The "userId" argument must be present, or equals
        // throws.
        if (userId.equals(MethodUtil.getUser().getUserId())) {
            isMe = true;
        } else {
            isMe = false;
        }
        setMe(isMe);

        subscribeEvent();
    }

    @Override
    protected ItemBinderFactory setItemBinderFactory() {
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        itemBinderFactory.registerProvider(Fans.class, new FansItemProvider(getContext()));
        return itemBinderFactory;
    }

    @Override
    protected int loadMode() {
        return 0;
    }

    @Override
    protected void initData(boolean isLoadMore) {
        setLoadMore(true);

        // When the flag is true, paging restarts at page 1. The same request is made either way,
        // and type decides whether follows or fans are fetched.
        if (isLoadMore) {
            fansPresenter.setPage(1);
        }
        if (type == 0) {
            fansPresenter.getFollows(userId);
        } else {
            fansPresenter.getFans(userId);
        }
    }

    /**
     * Message 11 redraws the list after reFreshData has changed a row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 11:
                    getMultiTypeAdapter().notifyDataSetChanged();
                    break;

            }
        }
    };

    private void reFreshData(final String userId, final boolean isFollow) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Updates the first row whose getFansUserId equals the event's user id, setting
                // bool to 1 on follow and 0 on unfollow, then stops. If no row matches, the list
                // and its display stay unchanged.
                for (int i = 0; i < getMultiTypeAdapter().getData().size(); i++) {
                    Fans fans = (Fans) getMultiTypeAdapter().getData().get(i);
                    if (fans.getFansUserId().equals(userId)) {
                        if (isFollow) {
                            fans.setBool(1);
                        } else {
                            fans.setBool(0);
                        }
                        handler.sendEmptyMessage(11);
                        break;
                    }
                }
            }
        });
    }

    /**
     * RxBus，刷新关注状态
     */
    private void subscribeEvent() {

        refresh = RxBus.getDefault().
                toObservable(FollowEvent.class)
                .subscribe(new RxBusSubscriber<FollowEvent>() {
                    @Override
                    protected void onEvent(FollowEvent event) throws Exception {
                        reFreshData(event.getByUserId(), event.isFollow());
                    }
                });
        RxBus.getDefault().add(refresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the subscription stops FollowEvent updates from reaching this fragment after it
        // is destroyed.
        RxBus.getDefault().remove(refresh);
    }

}

/*
 * Shows a paged list of UserContribute items for the userId passed in the fragment arguments,
 * loaded through UserContributePresenter. initPresenters creates the presenter and subscribes to
 * vote, collect and comment-count events on RxBus. initData requests a page, and the presenter
 * answers through View callbacks that forward to the base class. setItemBinderFactory reads the
 * serialized user from the arguments, decides whether it matches the logged-in user, and passes
 * that result to the base class and the item provider. Bus events change matching items in place
 * on the handler's thread and redraw the list with message 13.
 */
package com.peldenor.cityhot.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peldenor.cityhot.App;
import com.peldenor.cityhot.contract.UserContributeContract;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.Bean.test.UserContribute;
import com.peldenor.cityhot.presenter.UserContributePresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CommentNumEvent;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.rxbus.event.UserShareEvent;
import com.peldenor.cityhot.ui.BaseLoadMoreFragment;
import com.peldenor.cityhot.ui.item.UserContributeItemProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.utils.MethodUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import rx.Subscription;

public class UserContributeFragment extends BaseLoadMoreFragment implements UserContributeContract.View {
    private UserContributePresenter userContributePresenter;
    private int viewType = 2;
    /**
     * All three subscriptions are added to the bus in subscribeJokeEvent and removed in onDestroy.
     */
    private Subscription jokeEvent;
    private Subscription collectEvent;
    private Subscription commentNum;
    /**
     * Stays false unless the logged-in user and the argument user both exist and share a user id.
     */
    private boolean isMe = false;
    /**
     * Read from the "user" argument. It may be null and is handed to the item provider as it is.
     */
    private User user;

    @Override
    public void showResponse(List<UserContribute> contributes, boolean isLoadMore) {
        showData(contributes, isLoadMore);
    }

    @Override
    public void HintView() {
        getHintLinearLayout1().setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserContributeResult(int code, String msg) {
        MethodUtil.toast(getContext(),msg);
    }

    @Override
    public void HideProgress() {
        hideAll();
    }

    @Override
    public void postError() {
        showError();
    }

    @Override
    public void noMore(boolean isLoadMore) {
        // True keeps loading enabled and shows the footer view; false turns loading off and
        // removes the footer.
        setLoadMore(isLoadMore);
        if (isLoadMore) {
            addFootView();
        } else {
            setReMoveFootView();
        }
    }

    @Override
    protected void initPresenters() {
        userContributePresenter = new UserContributePresenter(this, getContext());
        // The presenter is created before the subscriptions and before any initData call, which
        // dereferences it.
        subscribeJokeEvent();
        setViewType(viewType);
    }

    @Override
    protected ItemBinderFactory setItemBinderFactory() {
        // Fragment arguments must be set. A missing "user" entry gives null, which leaves isMe
        // false.
        user = (User) getArguments().getSerializable("user");
        // If nobody is logged in or no user was passed, the empty branch keeps isMe at its current
        // value.
        if (MethodUtil.getUser() == null || user == null) {
        } else {
            if (user.getUserId().equals(MethodUtil.getUser().getUserId())) {
                isMe = true;
            } else {
                isMe = false;
            }
        }
        // setMe is called in every case, so the base class always receives the decision.
        setMe(isMe);
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // The casts in the refresh methods depend on the adapter list holding only UserContribute
        // items.
        itemBinderFactory.registerProvider(UserContribute.class, new UserContributeItemProvider(getContext(), 1, user));
        return itemBinderFactory;
    }

    @Override
    protected int loadMode() {
        return 1;
    }

    @Override
    protected void initData(boolean showProgress) {
        // With showProgress true the page resets to 1 before the request; otherwise the
        // presenter's current page is fetched for the same userId argument.
        setLoadMore(true);
        if (showProgress) {
            userContributePresenter.setPage(1);
        }
        userContributePresenter.getUserContribute(getArguments().getString("userId"));
    }

    private void subscribeJokeEvent() {
        jokeEvent = RxBus.getDefault()
                .toObservable(JokeBusinessEvent.class)
                .subscribe(new RxBusSubscriber<JokeBusinessEvent>() {
                    @Override
                    protected void onEvent(JokeBusinessEvent event) throws Exception {
                        // Only votes whose result is true are applied to the local counts.
                        if (event.isResult()) {
                            reFreshData(event.getJokeId(), event.getType());
                        }
                    }
                });
        RxBus.getDefault().add(jokeEvent);
        collectEvent = RxBus.getDefault()
                .toObservable(UserShareEvent.class)
                .subscribe(new RxBusSubscriber<UserShareEvent>() {
                    @Override
                    protected void onEvent(UserShareEvent userShareEvent) throws Exception {
                        // The event's collect flag is copied to the matching items, whichever
                        // branch runs.
                        if (userShareEvent.getDataContent().getIsCollect() == 0) {
                            reFreshCollectData(userShareEvent.getDataContent().getJokeId(), userShareEvent.getDataContent().getIsCollect());
                        } else {
                            reFreshCollectData(userShareEvent.getDataContent().getJokeId(), userShareEvent.getDataContent().getIsCollect());
                        }
                    }
                });
        RxBus.getDefault().add(collectEvent);
        commentNum = RxBus.getDefault()
                .toObservable(CommentNumEvent.class)
                .subscribe(new RxBusSubscriber<CommentNumEvent>() {
                    @Override
                    protected void onEvent(CommentNumEvent event) throws Exception {
                        reFreshCmmentNum(event.getJokeId(), event.getCommentNum());
                    }
                });
        RxBus.getDefault().add(commentNum);
    }

    private void reFreshCmmentNum(String jokeId, String commentNum) {
        // Posting moves the search and the change onto the handler's thread. Only the first item
        // with a matching id gets the new comment count, and then message 13 redraws the list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < getMultiTypeAdapter().getData().size(); j++) {
                    UserContribute joke = (UserContribute) getMultiTypeAdapter().getData().get(j);
                    if (joke.getJokeId().equals(jokeId)) {
                        joke.setCommentCount(commentNum);
                        handler.sendEmptyMessage(13);
                        break;
                    }
                }
            }
        });
    }

    private void reFreshCollectData(String id, int isCollect) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // There is no break here, so every item with the id is updated. Any non-zero
                // isCollect is stored as 1.
                for (int j = 0; j < getMultiTypeAdapter().getData().size(); j++) {
                    UserContribute joke = (UserContribute) getMultiTypeAdapter().getData().get(j);
                    if (joke.getJokeId().equals(id)) {
                        if (isCollect == 0) {
                            joke.setIsCollect(0);
                        } else {
                            joke.setIsCollect(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment. As a field initializer it exists before any refresh method is called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 13 is the only message handled, and it redraws every row.
                case 13:
                    getMultiTypeAdapter().notifyDataSetChanged();
                    break;
            }
        }
    };

    private void reFreshData(String id, int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < getMultiTypeAdapter().getData().size(); j++) {
                    UserContribute joke = (UserContribute) getMultiTypeAdapter().getData().get(j);
                    if (joke.getJokeId().equals(id)) {
                        // Type 1 is a support vote and any other value a trample, and taking one
                        // side undoes an earlier vote on the other. For example, support 3,
                        // trample 6, already supported and another type give trample 7, support 2,
                        // isSupport 0 and hot -5, which is stored as 0.
                        if (type == 1) {
                            // Counts are decimal strings, and Integer.parseInt throws
                            // NumberFormatException on any non-numeric value.
                            joke.setSupportCount(Integer.parseInt(joke.getSupportCount()) + 1 + "");
                            joke.setIsSupport(1);
                            if (joke.getIsTrample() == 1) {
                                joke.setTrampleCount(Integer.parseInt(joke.getTrampleCount()) - 1 + "");
                                joke.setIsTrample(0);
                            }
                        } else {
                            joke.setTrampleCount(Integer.parseInt(joke.getTrampleCount()) + 1 + "");
                            joke.setIsTrample(1);
                            if (joke.getIsSupport() == 1) {
                                joke.setSupportCount(Integer.parseInt(joke.getSupportCount()) - 1 + "");
                                joke.setIsSupport(0);
                            }

                        }
                        int hot = Integer.parseInt(joke.getSupportCount()) - Integer.parseInt(joke.getTrampleCount());
                        if (hot < 0) {
                            joke.setHot(0);
                        } else {
                            joke.setHot(hot);
                        }
                        // The break limits the change to the first item with the id.
                        handler.sendEmptyMessage(13);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same three subscriptions that subscribeJokeEvent added.
        RxBus.getDefault().remove(jokeEvent);
        RxBus.getDefault().remove(collectEvent);
        RxBus.getDefault().remove(commentNum);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page stops all players and clears the app-wide VideoPlaying field; onPause
        // does the same unconditionally.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
            App.instance.VideoPlaying = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        App.instance.VideoPlaying = null;
    }
}

/*
 * Displays a paged list of DataContent items loaded through UserCollectPresenter and keeps the
 * items on screen in step with events from RxBus. initPresenters creates the presenter, subscribes
 * to four bus events and sets the view type. initData then asks the presenter for a page, and the
 * presenter answers through the View callbacks, each of which forwards to a base-class method. A
 * removal event reloads the list, while vote, collect and comment-count events change matching
 * items in place through a Handler that redraws the adapter. The subscriptions are removed in
 * onDestroy, and videos are released on pause or when the page is hidden.
 */
package com.peldenor.cityhot.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peldenor.cityhot.App;
import com.peldenor.cityhot.contract.UserCollectContract;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.presenter.UserCollectPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CommentNumEvent;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.rxbus.event.RemoveItemEvent;
import com.peldenor.cityhot.rxbus.event.UserShareEvent;
import com.peldenor.cityhot.ui.BaseLoadMoreFragment;
import com.peldenor.cityhot.ui.item.UserCollectItemProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import rx.Subscription;

public class UserCollectFragment extends BaseLoadMoreFragment implements UserCollectContract.View {
    /**
     * Created in initPresenters; initData dereferences it, so initData must not run before
     * initPresenters.
     */
    private UserCollectPresenter userCollectPresenter;
    /**
     * Handed to the base class through setViewType once the presenter exists.
     */
    private int viewType = 3;
    /**
     * All four subscriptions are added to the bus in subscribeEvent and removed in onDestroy, so a
     * new subscription needs both steps.
     */
    private Subscription jokeEvent;
    private Subscription commentNum;
    private Subscription remove;
    private Subscription collect;
    @Override
    public void showResponse(List<DataContent> collects, boolean isLoadMore) {
        showData(collects,isLoadMore);
    }

    @Override
    public void HintView() {
        getHintLinearLayout1().setVisibility(View.VISIBLE);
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
        setLoadMore(isLoadMore);
        if (isLoadMore) {
            addFootView();
        } else {
            setReMoveFootView();
        }
    }
    @Override
    protected void initPresenters() {
        // Order matters here: the presenter must exist before the RemoveItemEvent handler
        // registered next can call initData.
        userCollectPresenter = new UserCollectPresenter(this, getContext());
        subscribeEvent();
        setViewType(viewType);
    }
    @Override
    protected ItemBinderFactory setItemBinderFactory() {
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // Every DataContent item is bound by UserCollectItemProvider. The casts in the refresh
        // methods rely on the adapter list holding only DataContent.
        itemBinderFactory.registerProvider(DataContent.class, new UserCollectItemProvider(getContext(),1));
        return itemBinderFactory;

    }
    @Override
    protected int loadMode() {
        return 1;
    }

    @Override
    protected void initData(boolean showProgress) {
        // Loading is re-enabled before each request, and noMore may switch it off again. With
        // showProgress true the page resets to 1 so the list starts over; with false the
        // presenter's current page is fetched.
        setLoadMore(true);
        if (showProgress) { userCollectPresenter.setPage(1); }
        userCollectPresenter.getUserCollect();
    }
    private void subscribeEvent() {
        remove = RxBus.getDefault()
                .toObservable(RemoveItemEvent.class)
                .subscribe(new RxBusSubscriber<RemoveItemEvent>() {
                    @Override
                    protected void onEvent(RemoveItemEvent removeItemEvent) throws Exception {
                    // A removal anywhere reloads the whole list from page 1 instead of dropping a
                    // single row.
                    initData(true);
                    }
                });
        RxBus.getDefault().add(remove);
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
        collect = RxBus.getDefault()
                .toObservable(UserShareEvent.class)
                .subscribe(new RxBusSubscriber<UserShareEvent>() {
                    @Override
                    protected void onEvent(UserShareEvent userShareEvent) throws Exception {
                        // The event's collect flag is copied onto the matching items, whichever
                        // branch runs.
                        if (userShareEvent.getDataContent().getIsCollect() == 0) {
                            reFreshCollectData(userShareEvent.getDataContent().getJokeId(), userShareEvent.getDataContent().getIsCollect());
                        } else {
                            reFreshCollectData(userShareEvent.getDataContent().getJokeId(), userShareEvent.getDataContent().getIsCollect());
                        }
                    }
                });
        RxBus.getDefault().add(collect);
        commentNum = RxBus.getDefault()
                .toObservable(CommentNumEvent.class)
                .subscribe(new RxBusSubscriber<CommentNumEvent>() {
                    @Override
                    protected void onEvent(CommentNumEvent event) throws Exception {
                        // The stored comment count string is replaced by the event's value.
                        reFreshCmmentNum(event.getJokeId(), event.getCommentNum());
                    }
                });
        RxBus.getDefault().add(commentNum);
    }
    private void reFreshCmmentNum(String jokeId, String commentNum) {
        // The work is posted to the handler so the adapter list is read and changed on the
        // handler's thread, whatever thread the bus delivers on. Only the first item with a
        // matching id is updated, and then message 14 redraws the list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < getMultiTypeAdapter().getData().size(); j++) {
                    DataContent joke = (DataContent) getMultiTypeAdapter().getData().get(j);
                    if (joke.getJokeId().equals(jokeId)) {
                        joke.setCommentCount(commentNum);
                        handler.sendEmptyMessage(14);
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
                // There is no break here, so every item with the id gets the flag. Any isCollect
                // other than 0 is stored as 1.
                for (int j = 0; j < getMultiTypeAdapter().getData().size(); j++) {
                    DataContent joke = (DataContent) getMultiTypeAdapter().getData().get(j);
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
    private void reFreshData(String id, int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < getMultiTypeAdapter().getData().size(); j++) {
                    DataContent joke = (DataContent) getMultiTypeAdapter().getData().get(j);
                    if (joke.getJokeId().equals(id)) {
                        // Type 1 counts as a support vote and any other type as a trample, and
                        // taking one side undoes an earlier vote on the other. For example,
                        // support 5, trample 2, already trampled and type 1 give support 6,
                        // trample 1, isTrample 0 and hot 5.
                        if (type == 1) {
                            // Counts are kept as decimal strings, so each change parses the
                            // number, adjusts it and turns it back into a string. A non-numeric
                            // count makes Integer.parseInt throw NumberFormatException.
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
                        // hot is support minus trample, floored at 0. For example, support 1 and
                        // trample 4 give -3, which is stored as 0.
                        int hot = Integer.parseInt(joke.getSupportCount()) - Integer.parseInt(joke.getTrampleCount());
                        if (hot < 0) {
                            joke.setHot(0);
                        } else {
                            joke.setHot(hot);
                        }
                        // The break stops at the first matching id, so a duplicate id further down
                        // the list is left unchanged.
                        handler.sendEmptyMessage(14);
                        break;
                    }
                }
            }
        });
    }
    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. The posted runnables and message 14 both run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 14 is the only message acted on, and it redraws every row rather than just the
                // one that changed.
                case 14:
                    getMultiTypeAdapter().notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the add calls in subscribeEvent so the bus stops calling into a destroyed
        // fragment.
        RxBus.getDefault().remove(jokeEvent);
        RxBus.getDefault().remove(remove);
        RxBus.getDefault().remove(collect);
        RxBus.getDefault().remove(commentNum);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving the visible page stops every player and clears the app-wide VideoPlaying
            // field.
            JCVideoPlayer.releaseAllVideos();
            App.instance.VideoPlaying = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing does the same with no visibility check.
        JCVideoPlayer.releaseAllVideos();
        App.instance.VideoPlaying = null;
    }
}

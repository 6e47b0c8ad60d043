/*
 * Shows a paged list of DataContent items that UserHomePresenter loads for the type named in the
 * fragment arguments, and patches those items in place when other screens post bus events.
 * initData starts a request, and showResponse or HideProgress ends it. canLoad blocks a second
 * request while one is in flight. requestCode is 0 before any load, 1 while loading and 2 after a
 * response, and it decides whether a JokeListRefresh reloads now, waits in refreshPending, or is
 * dropped. Vote, collect and comment-count events scan the adapter data on the handler's thread
 * for the matching joke id, and message 12 redraws the list.
 */
package com.peldenor.cityhot.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.peldenor.cityhot.App;
import com.peldenor.cityhot.contract.UserHomeContract;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.presenter.UserHomePresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CommentNumEvent;
import com.peldenor.cityhot.rxbus.event.HintTextEvent;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.rxbus.event.JokeListRefresh;
import com.peldenor.cityhot.rxbus.event.UserShareEvent;
import com.peldenor.cityhot.ui.BaseHomeFragment;
import com.peldenor.cityhot.ui.item.UserHomeProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import rx.Subscription;

public class UserHomeFragment extends BaseHomeFragment implements UserHomeContract.View {
    private UserHomePresenter userHomePresenter;

    private Subscription jokeEvent;
    private Subscription jokelistEvent;
    private Subscription collectEvent;
    private Subscription commentNum;
    private String type = "0";
    /**
     * initData sets this to 1 and showResponse sets it to 2; HideProgress leaves it unchanged.
     */
    int requestCode = 0;
    boolean refreshPending = false;//加载过程中收到刷新请求，加载完成后再刷新
    private boolean isRigisterEvent = false;//未注册
    /**
     * initData sets this false after starting a request, and showResponse or HideProgress set it
     * true again.
     */
    private boolean canLoad = true;

    @Override
    public void showResponse(List<DataContent> jokeByType, boolean isRefresh, boolean isAfter) {
        // The load is marked finished first, so a JokeListRefresh arriving from here on reloads at
        // once instead of being deferred.
        requestCode = 2;
        canLoad = true;
        showData(jokeByType, isRefresh, isAfter);
        // For example, a refresh returning 5 items posts a hint with the count 5, and an empty
        // page while appending posts the no-more-data hint; an empty refresh or a non-empty append
        // posts nothing.
        if (jokeByType.size() != 0 && isAfter == false) {
            RxBus.getDefault().post(new HintTextEvent("已加载" + jokeByType.size() + "条最新内容！"));
        } else if (jokeByType.size() == 0 && isAfter == true) {
            RxBus.getDefault().post(new HintTextEvent("没有更多数据了！"));
        }
        // Runs after canLoad was set true above, otherwise initData would skip the deferred
        // refresh; it reloads from page 1.
        if (refreshPending) {
            initData(true, false);
            refreshPending = false;

        }
    }

    @Override
    public void HideProgress() {
        hideAll();
        canLoad = true;//请求结束（出错或code非1时也是），之后的刷新才能再加载
    }

    @Override
    public void postError() {
        // canLoad is not touched here; a request unlocks only through HideProgress or
        // showResponse.
        showError();
    }

    @Override
    public void noMore(boolean isLoadMore) {
        setLoadMore(isLoadMore);
        if (isLoadMore == true) {
            addFootView();
        } else if (isLoadMore == false) {
            setReMoveFootView();
        }
    }

    @Override
    protected void initPresenters() {
        // requestCode is still 0 at this point, so a JokeListRefresh arriving before the presenter
        // exists does nothing and never reaches it.
        subscribeJokeEvent();
        userHomePresenter = new UserHomePresenter(this, getContext());
        // Replaces the default "0"; Bundle.getString returns null when the key is absent, and that
        // null would then be passed to getJoke.
        type = getArguments().getString("type");
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    private void subscribeJokeEvent() {
        // Keeps the four subscriptions from being created twice if initPresenters runs again; the
        // flag is set only after all four are added.
        if (!isRigisterEvent) {
            jokeEvent = RxBus.getDefault().toObservable(JokeBusinessEvent.class)
                    .subscribe(new RxBusSubscriber<JokeBusinessEvent>() {
                        @Override
                        protected void onEvent(JokeBusinessEvent event) throws Exception {

                            // Only successful results change the counts, so the row stays as it
                            // was after a failed vote.
                            if (event.isResult()) {
                                reFreshData(event.getJokeId(), event.getType());
                            }
                        }
                    });
            RxBus.getDefault().add(jokeEvent);

            jokelistEvent = RxBus.getDefault().toObservable(JokeListRefresh.class)
                    .subscribe(new RxBusSubscriber<JokeListRefresh>() {
                        @Override
                        protected void onEvent(JokeListRefresh event) throws Exception {
                            // While a request is running the refresh is remembered and replayed by
                            // showResponse; before any load (requestCode 0) it is dropped.
                            if (requestCode == 2) {
                                initData(true, false);
                            } else if (requestCode == 1) {
                                refreshPending = true;
                            }
                        }
                    });
            RxBus.getDefault().add(jokelistEvent);
            collectEvent = RxBus.getDefault().toObservable(UserShareEvent.class)
                    .subscribe(new RxBusSubscriber<UserShareEvent>() {
                        @Override
                        protected void onEvent(UserShareEvent userShareEvent) throws Exception {
                            if (userShareEvent.getDataContent().getIsCollect() == 0) {
                                reFreshCollectData(userShareEvent.getDataContent().getJokeId(), userShareEvent.getDataContent().getIsCollect());
                            } else {
                                reFreshCollectData(userShareEvent.getDataContent().getJokeId(), userShareEvent.getDataContent().getIsCollect());
                            }
                        }
                    });
            RxBus.getDefault().add(collectEvent);
            commentNum = RxBus.getDefault().toObservable(CommentNumEvent.class)
                    .subscribe(new RxBusSubscriber<CommentNumEvent>() {
                        @Override
                        protected void onEvent(CommentNumEvent event) throws Exception {
                            reFreshCmmentNum(event.getJokeId(), event.getCommentNum());
                        }
                    });
            RxBus.getDefault().add(commentNum);
            isRigisterEvent = true;
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that creates the
     * fragment. The refresh methods post to it so list edits and redraws happen on that thread,
     * and message 12, the only one handled, redraws the whole list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    getMultiTypeAdapter().notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Casts every adapter item to DataContent and calls equals on its id, so each item must be a
     * DataContent with a non-null id; it stops at the first match and then redraws.
     */
    private void reFreshCmmentNum(String jokeId, String commentNum) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getMultiTypeAdapter().getData().size(); i++) {
                    DataContent joke = (DataContent) getMultiTypeAdapter().getData().get(i);
                    if (joke.getJokeId().equals(jokeId)) {
                        joke.setCommentCount(commentNum);
                        handler.sendEmptyMessage(12);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Updates every item with this id and sends no message 12, so the new flag appears only when
     * the adapter is next notified.
     */
    private void reFreshCollectData(String jokeId, int isCollect) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getMultiTypeAdapter().getData().size(); i++) {
                    DataContent joke = (DataContent) getMultiTypeAdapter().getData().get(i);
                    if (joke.getJokeId().equals(jokeId)) {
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
     * Type 1 is a support vote and any other value is a trample, and the two exclude each other.
     * For example, support "10", trample "3", isTrample 1 and type 1 give support 11, trample 2
     * and isTrample 0. Counts are strings read with Integer.parseInt, so a non-numeric count
     * throws.
     */
    private void reFreshData(String jokeId, int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getMultiTypeAdapter().getData().size(); i++) {
                    DataContent joke = (DataContent) getMultiTypeAdapter().getData().get(i);
                    if (joke.getJokeId().equals(jokeId)) {
                        if (type == 1) {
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
                        // Hot is support minus trample, floored at 0: support 2 and trample 5 give
                        // -3, which is stored as 0.
                        int hot = Integer.parseInt(joke.getSupportCount()) - Integer.parseInt(joke.getTrampleCount());
                        if (hot < 0) {
                            joke.setHot(0);
                        } else {
                            joke.setHot(hot);
                        }
                        handler.sendEmptyMessage(12);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().remove(jokeEvent);
        RxBus.getDefault().remove(jokelistEvent);
        RxBus.getDefault().remove(collectEvent);
        RxBus.getDefault().remove(commentNum);
    }

    @Override
    protected ItemBinderFactory setItemBinderFactory() {

        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();

        // DataContent is the only type registered in this factory, which the casts in the refresh
        // methods rely on.
        itemBinderFactory.registerProvider(DataContent.class, new UserHomeProvider(getContext(), 1));

        return itemBinderFactory;
    }

    @Override
    protected int loadMode() {
        return 0;
    }


    /**
     * @param isRefresh 是否刷新
     *                  具体加载数据
     */
    @Override
    protected void initData(boolean isRefresh, boolean isAfter) {
        // Does nothing while canLoad is false, so refresh and load-more triggers cannot start
        // overlapping requests; a refresh resets the presenter to page 1 before getJoke.
        if (canLoad) {
            setLoadMore(true);
            if (isRefresh)
                userHomePresenter.setPage(1);
            requestCode = 1;
            userHomePresenter.getJoke(type, isRefresh, isAfter);
            canLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, whether the fragment is being shown or hidden.
        JCVideoPlayer.releaseAllVideos();
        App.instance.VideoPlaying = null;
    }
}

/*
 * Shows the comment list for one item, identified by the "jokeId" argument, grouped by getHot()
 * under sticky headers. The presenter fetches pages and calls back showResponse, setCommentCount,
 * noMore and HideProgress, which feed the base class list, footer and comment count. Row clicks
 * change no list state directly; they post RxBus events. Results come back as CommentRefreshEvent,
 * which schedules a full reload through the Handler, and RefreshSupportCommentEvent, which raises
 * one comment's like count in place. initPresenters must run before any load because it creates
 * the presenter, reads jokeId and subscribes; onDestroy drops pending messages and both
 * subscriptions.
 */
package com.peldenor.cityhot.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.contract.DiscussContract;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.presenter.DiscussPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CommentNumEvent;
import com.peldenor.cityhot.rxbus.event.CommentRefreshEvent;
import com.peldenor.cityhot.rxbus.event.RefreshResultEvent;
import com.peldenor.cityhot.rxbus.event.RefreshSupportCommentEvent;
import com.peldenor.cityhot.rxbus.event.SendCommentForCommentEvent;
import com.peldenor.cityhot.rxbus.event.ShowCommentEditTextEvent;
import com.peldenor.cityhot.rxbus.event.SupportCommentEvent;
import com.peldenor.cityhot.ui.BaseDiscussFragment;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.widget.RmdTextView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

import java.util.List;

import rx.Subscription;

/*
 * 大家吐槽
 * */
public class DiscussFragment extends BaseDiscussFragment implements DiscussContract.View {

    /**
     * Created in initPresenters; every load in this fragment goes through it, including page
     * resets.
     */
    private DiscussPresenter discussPresenter;

    /**
     * Id of the item whose comments are listed, read from the "jokeId" argument; it stays empty
     * until initPresenters runs.
     */
    private String jokeId = "";
    public static final String TAG = "DiscussFragment";

    /**
     * Kept so onDestroy can remove exactly these subscriptions from RxBus.
     */
    private Subscription refresh;
    private Subscription supportCommentNum;

    /**
     * Set only by the delayed reload for message 15, so HideProgress can tell a refresh triggered
     * by CommentRefreshEvent apart from ordinary page loads.
     */
    private boolean isRefresh = false;
    private boolean updateCommentCount = true;//是否需要更新评论数，重新加载时置为true

    @Override
    protected void initPresenters() {
        discussPresenter = new DiscussPresenter(this, getContext());
        // getArguments must be non-null and carry "jokeId". Subscribing here ties the event
        // listeners to the fragment's life until onDestroy.
        jokeId = getArguments().getString("jokeId");

        subscribeEvent();
    }

    @Override
    protected ItemBinderFactory setItemBinderFactory() {
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // The provider is an inner class so it can read this fragment's adapter data and context
        // while binding rows.
        itemBinderFactory.registerProvider(Discuss.class, new DiscussFragment.DiscussProvider1());

        return itemBinderFactory;
    }

    @Override
    protected void loadData(boolean isReload) {
        // Load-more is switched back on before every request; noMore may switch it off again once
        // the presenter reports the end.
        setLoadMore(true);
        // A reload restarts at page 1 and re-arms the one-time comment count update. A false flag
        // leaves the presenter's current page as it is before getDiscuss is called.
        if (isReload) {
            updateCommentCount = isReload;
            discussPresenter.setPage(1);
        }

        discussPresenter.getDiscuss(jokeId);
    }

    @Override
    protected void initData(boolean isLoadMore) {

    }

    @Override
    public void showResponse(List<Discuss> discusses, boolean isLoadMore) {
        showData(discusses, isLoadMore);
    }

    @Override
    public void showUserContributeResult(int code, String msg) {

    }

    @Override
    public void HideProgress() {
        // Loading views are cleared after every load. Only a refresh posts RefreshResultEvent, and
        // the flag is reset first so later page loads do not post it again.
        hideAll();
        if (isRefresh) {
            isRefresh = false;

            //通知需要关闭刷新状态
            RxBus.getDefault().post(new RefreshResultEvent());
        }
    }

    @Override
    public void noMore(boolean isLoadMore) {
        // Footer and load-more changes are skipped while the fragment is not visible to the user.
        if (getUserVisibleHint()) {
            setLoadMore(isLoadMore);

            // True shows a footer and keeps load-more on; false removes the footer.
            if (isLoadMore)
                addFootView();
            else
                setReMoveFootView();
        }
    }


    @Override
    public void setCommentCount(int commentCount,int type) {
        // Only the first count after a reload is applied; the flag is cleared at once so later
        // pages do not overwrite it. For type 0 the count is also posted with the jokeId as a
        // string, so 12 is sent as "12".
        if (updateCommentCount) {
            updateCommentCount = false;
            setCommentSum(commentCount,type);
            if (type == 0) {
                RxBus.getDefault().post(new CommentNumEvent(getArguments().getString("jokeId"), "" + commentCount));
            }
        }
    }

    /**
     * Row provider for Discuss items. It reads the previous adapter item to decide whether a row
     * opens a new header group.
     */
    public class DiscussProvider1 extends ItemViewProvider<Discuss> {

        /**
         * Tag values stored on itemView: the first row, a row that starts a new group, and a row
         * inside a group.
         */
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int HAS_STICKY_VIEW = 2;
        public static final int NONE_STICKY_VIEW = 3;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
            View root = inflater.inflate(R.layout.discuss_row, parent, false);
            return new DiscussViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final Discuss dataBean, int position) {
            DiscussViewHolder holder = (DiscussViewHolder) viewHolder;
            if (dataBean != null) {
                // Any nonzero getHot() selects the hot header text, and the same text is used as
                // the row's content description.
                if (dataBean.getHot() == 0) {
                    holder.tvStickyHeader.setText("最新评论:" + dataBean.getCommentNum());
                    holder.itemView.setContentDescription("最新评论:" + dataBean.getCommentNum());
                } else {
                    holder.tvStickyHeader.setText("最热评论:" + dataBean.getCommentNum());
                    holder.itemView.setContentDescription("最热评论:" + dataBean.getCommentNum());
                }

                // A header shows at position 0 and wherever getHot() differs from the previous
                // item. Example: hot values 1,1,0,0 give the tags FIRST, NONE, HAS, NONE, so
                // headers appear on rows 0 and 2. The previous item is cast to Discuss, so every
                // adapter item must be a Discuss.
                if (position == 0) {
                    holder.StickyHeader.setVisibility(View.VISIBLE);
                    holder.itemView.setTag(FIRST_STICKY_VIEW);
                } else if (dataBean.getHot() != ((Discuss) getMultiTypeAdapter().getData().get(position - 1)).getHot()) {
                    holder.StickyHeader.setVisibility(View.VISIBLE);
                    holder.itemView.setTag(HAS_STICKY_VIEW);
                } else {
                    holder.StickyHeader.setVisibility(View.GONE);
                    holder.itemView.setTag(NONE_STICKY_VIEW);
                }

                /**
                 * 主评论
                 */
                if (dataBean.getRankComment() != null) {
                    holder.rankComment.setVisibility(View.VISIBLE);
                    holder.rankComment_user_name.setText(dataBean.getRankComment().getNickname());
                    holder.rankComment_content.setText(dataBean.getRankComment().getContent());
                } else {
                    // Rows are recycled, so the block must be hidden explicitly; otherwise a row
                    // would keep the previous item's rank comment.
                    holder.rankComment.setVisibility(View.GONE);
                }


                /**
                 * 加载头像
                 */

                if (dataBean != null && dataBean.getCommentHeadurl() != null) {
                    // The avatar source is chosen by prefix. "http" is loaded as given through a
                    // Fresco controller, and "file" goes straight to setImageURI. Anything else is
                    // treated as a relative path, so "a.png" becomes ImageBaseUrl + "a.png". A
                    // null avatar skips this block entirely.
                    if (dataBean.getCommentHeadurl().startsWith("http")) {
                        String url = dataBean.getCommentHeadurl();
                        DraweeController controller_logo = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(url))
                                .build();

                        holder.simpleDraweeView.setController(controller_logo);

                    } else {
                        if (dataBean.getCommentHeadurl().startsWith("file")) {
                            String url = dataBean.getCommentHeadurl();
                            holder.simpleDraweeView.setImageURI(url);
                        } else {
                            String url = UrlConstant.ImageBaseUrl + dataBean.getCommentHeadurl();
                            DraweeController controller_logo = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse(url))
                                    .build();

                            holder.simpleDraweeView.setController(controller_logo);

                        }
                    }
                }
                holder.user_name.setText(dataBean.getCommentNickName());
                // A nonzero getIsSupportCount marks the comment as already liked. Both branches
                // set the icon and the text colour, so a recycled row is always reset.
                if (dataBean.getIsSupportCount() != 0) {
                    holder.pinlun_zan_imgbtn_xq.setImageResource(R.mipmap.zan_yes);
                    holder.pinglun_zan_num_xq.setTextColor(getContext().getResources().getColor(R.color.textcolor_selected));
                } else {
                    holder.pinlun_zan_imgbtn_xq.setImageResource(R.mipmap.zan_no);
                    holder.pinglun_zan_num_xq.setTextColor(getContext().getResources().getColor(R.color.zan_text));
                }
                // The count is a String here; reFreshSupportCommentNum parses it as an int when
                // adding a like.
                holder.pinglun_zan_num_xq.setText(dataBean.getSupportCount());
                holder.pinlun_content_xq.setText(dataBean.getCommentContent());
                holder.pinglun_floor.setText(dataBean.getFloor() + "楼");


                holder.pinglun_zan_RL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An already liked comment only shows a toast. Otherwise the click posts
                        // SupportCommentEvent with the comment id and plays a floating animation
                        // from the button. The icon and number change later, when
                        // RefreshSupportCommentEvent with code 1 reaches reFreshSupportCommentNum.
                        if (dataBean.getIsSupportCount() != 0) {
                            MethodUtil.toast(getContext(), "您已经赞过！");
                        } else {
                            RxBus.getDefault().post(new SupportCommentEvent(dataBean.getCommentId()));

                            // The context is cast to Activity, so the fragment must be attached to
                            // an Activity when the click happens.
                            Floating mFloating = new Floating((Activity) getContext());
                            FloatingElement element = new FloatingBuilder()
                                    .anchorView(v) // 执行动画的View
                                    .targetView(R.layout.item_like) // 执行动画效果的View
                                    .floatingTransition(new TranslateFloatingTransition())// 执行动画的类型
                                    .build();
                            mFloating.startFloating(element);
                        }

                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the "commentEditView" preference is false (it defaults to true),
                        // the input box is asked to show first. A reply target carrying the
                        // commenter's nickname and comment id is posted in every case.
                        if (!PreferenceUtil.getBoolean("commentEditView", true)) {
                            RxBus.getDefault().post(new ShowCommentEditTextEvent());
                        }
                        RxBus.getDefault().post(new SendCommentForCommentEvent(dataBean.getCommentNickName(), dataBean.getCommentId()));

                    }
                });

                holder.pinglun_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users who need to log in are sent to LoginActivity; everyone else opens
                        // UserDetailActivity with the commenter's id as the "userId" extra.
                        if (MethodUtil.isNeedLogin()) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), UserDetailActivity.class);
                            intent.putExtra("userId", dataBean.getUserId());
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * The generated ViewBinder fills these fields when the constructor calls ButterKnife.bind,
         * so the field types must match the views in discuss_row.
         */
        public class DiscussViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_sticky_header_view)
            TextView tvStickyHeader;
            @Bind(R.id.sticky_header_view)
            LinearLayout StickyHeader;
            @Bind(R.id.pinlun_user_logo_xq)
            SimpleDraweeView simpleDraweeView;
            @Bind(R.id.pinlun_user_name_xq)
            TextView user_name;

            @Bind(R.id.pinglunxq_zan_image)
            ImageView pinlun_zan_imgbtn_xq;
            @Bind(R.id.pinglunxq_zan_num)
            TextView pinglun_zan_num_xq;
            @Bind(R.id.pinlun_content_xq)
            RmdTextView pinlun_content_xq;
            @Bind(R.id.pinglun_floor)
            TextView pinglun_floor;

            @Bind(R.id.rankComment)
            LinearLayout rankComment;
            @Bind(R.id.rankComment_user_name)
            TextView rankComment_user_name;
            @Bind(R.id.rankComment_content)
            RmdTextView rankComment_content;

            @Bind(R.id.pinglun_zan_RL)
            RelativeLayout pinglun_zan_RL;
            @Bind(R.id.pinglun_user)
            RelativeLayout pinglun_user;
            @Bind(R.id.discuss_line)
            TextView discuss_line;

            public DiscussViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Message codes handled on this handler's thread. 15 reloads from page 1 after 500 ms and
     * marks the load as a refresh. 14 redraws the list and scrolls to the top when more than three
     * items are listed. 16 only redraws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 15:
                    // The runnable is queued on this same handler, so removeCallbacksAndMessages
                    // in onDestroy also cancels a pending delayed reload.
                    postDelayed(new Runnable() {
                        public void run() {
                            isRefresh = true;
                            loadData(true);
                        }

                    }, 500);

                    break;
                case 14:
                    getMultiTypeAdapter().notifyDataSetChanged();
                    if (getMultiTypeAdapter() != null && getMultiTypeAdapter().getData() != null && getMultiTypeAdapter().getData().size() > 3) {
                        getMultiTypeView().smoothScrollToPosition(0);
                    }
                    break;

                case 16:
                    getMultiTypeAdapter().notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * RxBus，刷新评论
     */
    private void subscribeEvent() {

        refresh = RxBus.getDefault().
                toObservable(CommentRefreshEvent.class)
                .subscribe(new RxBusSubscriber<CommentRefreshEvent>() {
                    @Override
                    protected void onEvent(CommentRefreshEvent event) throws Exception {
                        // Events with type 1 are ignored; any other type reloads the whole list.
                        if (event.getType() != 1) {
                            //刷新评论
                            handler.sendEmptyMessage(15);
                        }
                    }
                });
        RxBus.getDefault().add(refresh);

        supportCommentNum = RxBus.getDefault().
                toObservable(RefreshSupportCommentEvent.class)
                .subscribe(new RxBusSubscriber<RefreshSupportCommentEvent>() {
                    @Override
                    protected void onEvent(RefreshSupportCommentEvent event) throws Exception {
                        // The server message is shown for every response. The count changes only
                        // when the code is 1 and a non-empty comment id is present.
                        MethodUtil.toast(getContext(), event.getRmdObjectResponse().getMessage());
                        if (event.getRmdObjectResponse().getCode() == 1) {
                            if (!TextUtils.isEmpty(event.getDetailId())) {
                                reFreshSupportCommentNum(event.getDetailId());
                            }
                        }
                    }
                });
        RxBus.getDefault().add(supportCommentNum);

    }

    /**
     * 增加点赞数,刷新点赞数
     */
    private void reFreshSupportCommentNum(final String discussId) {
        // The scan and the edits run on the handler's thread, which is the thread that redraws the
        // list on message 16.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                for (int i = 0; i < getMultiTypeAdapter().getData().size(); i++) {
                    Discuss dataBean = (Discuss) getMultiTypeAdapter().getData().get(i);
                    if (discussId.equals(dataBean.getCommentId())) {
                        // Adds one to the string count, so "5" becomes "6", and marks the row as
                        // liked. Each match queues message 16 for a redraw. getSupportCount must
                        // hold an integer string, or parseInt throws NumberFormatException.
                        dataBean.setSupportCount((Integer.parseInt(dataBean.getSupportCount()) + 1) + "");
                        dataBean.setIsSupportCount(1);
                        handler.sendEmptyMessage(16);
                        num++;
                    }
                    // At most two matching rows are updated; the loop stops after the second
                    // match.
                    if (num == 2) {
                        break;
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and runnables, including a pending delayed reload, before both
        // subscriptions are removed.
        handler.removeCallbacksAndMessages(null);
        RxBus.getDefault().remove(refresh);
        RxBus.getDefault().remove(supportCommentNum);
    }
}

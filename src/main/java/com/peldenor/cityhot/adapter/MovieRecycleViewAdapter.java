/*
 * Feeds a RecyclerView a list of movie entries framed by a header row at the top and a loading
 * footer at the bottom, so the row count is the data size plus two. getItemViewType picks the row
 * kind from the adapter position, onCreateViewHolder inflates one layout per kind, and
 * onBindViewHolder shifts the position down by one to index the data list. Movie rows take their
 * video, cover, author, time and counts from the entry's group, and they slide in the first time a
 * new, higher data index is shown. The footer starts its loading indicator when bound and is
 * hidden when the list is empty.
 */
package com.peldenor.cityhot.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.Bean.Movie;
import com.peldenor.cityhot.ui.prograss.MyLoadingIndicatorView;
import com.peldenor.cityhot.ui.widget.videoplayer.JCVideoPlayerStandardFresco;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.StringUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class MovieRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than HEADER or TYPE_FOOTER inflates a movie row.
     */
    private static final int TYPE_FOOTER = -1;
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private List<Movie.DataBean> list;

    /**
     * Keeps the caller's list itself, so later changes to it show through getItemCount and
     * binding.
     */
    public MovieRecycleViewAdapter(List<Movie.DataBean> list) {
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headview, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_fragment_item, parent, false);
            holder = new MovieViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no data, only the footer is touched, and it is set to GONE; the count is then 2
        // (header and footer), so no movie row can be bound.
        if (list.size() == 0 || list == null) {
            if (holder instanceof FooterViewHolder) {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof MovieViewHolder) {
            // Position 0 is the header, so adapter position p reads data index p - 1; e.g. with 3
            // entries, positions 1..3 read indices 0..2 and position 4 is the footer.
            int mPosition = position - 1;
            // Entries without a group skip all data binding; only the share listener and the
            // animation below apply to them.
            if (list.get(mPosition).getGroup() != null) {
                ((MovieViewHolder) holder).videoplayer.setUp(list.get(mPosition).getGroup().getMp4_url()
                        , JCVideoPlayer.SCREEN_LAYOUT_LIST, list.get(mPosition).getGroup().getTitle());
                ((MovieViewHolder) holder).videoplayer.thumbImageView.setImageURI(Uri.parse(Movie.coverurl + list.get(mPosition).getGroup().getCover_image_uri()));
                ((MovieViewHolder) holder).tvAuthor.setText(list.get(mPosition).getGroup().getUser().getName());
                ((MovieViewHolder) holder).tvTime.setText(StringUtil.timeToStr(list.get(mPosition).getGroup().getCreate_time()));
                ((MovieViewHolder) holder).tvLike.setText(list.get(mPosition).getGroup().getDigg_count());
                ((MovieViewHolder) holder).tvCommentCount.setText(list.get(mPosition).getGroup().getComment_count());
                ((MovieViewHolder) holder).tvUnlike.setText(list.get(mPosition).getGroup().getBury_count());
                ((MovieViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("ra", "点击了第" + position + "item");
                    }
                });
            }

            ((MovieViewHolder) holder).imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The animation is keyed on the data index, not the adapter position; see
            // setAnimation.
            setAnimation(((MovieViewHolder) holder).card, mPosition);
        } else if (holder instanceof FooterViewHolder) {
            // Restores visibility in case an earlier empty-list bind hid this footer, then starts
            // its loading indicator.
            holder.itemView.setVisibility(View.VISIBLE);
            ((FooterViewHolder) holder).avLoadingIndicatorView.play();
        }

    }

    /**
     * Highest data index animated so far; starting at -1 lets index 0 animate on its first
     * showing.
     */
    int lastPosition = -1;

    protected void setAnimation(View viewToAnimate, int position) {
        // Scrolling back to lower indices plays nothing. After indices 0..5 have shown,
        // lastPosition is 5, and only index 6 or higher animates. This class only ever raises the
        // value.
        if (position > lastPosition) {//if you want the fadein animation only to be loaded for the first time the item created
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.item_bottom_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header at position 0 and one for the footer at the end.
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. with 3 entries the count is 5, so position 0 is the header, 4 the footer and 1..3
        // movie rows.
        if (position == 0) {
            return HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else
           return ITEM;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any slide-in still running on the card when the row leaves the window, so it does
        // not carry over when the view is reused.
        if (holder instanceof MovieViewHolder) {
            ((MovieViewHolder) holder).card.clearAnimation();
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Looks its views up with findViewById in the constructor rather than through ButterKnife.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private MyLoadingIndicatorView avLoadingIndicatorView;
        private TextView textView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            avLoadingIndicatorView = (MyLoadingIndicatorView) itemView.findViewById(R.id.listview_foot_progress);
            textView = (TextView) itemView.findViewById(R.id.id_tv_loadingmsg);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, which fails if the
     * inflated layout lacks any of these ids.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_author)
        TextView tvAuthor;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.videoplayer)
        JCVideoPlayerStandardFresco videoplayer;
        @Bind(R.id.tv_comments_name)
        TextView tvCommentsName;
        @Bind(R.id.tv_comments_content)
        TextView tvCommentsContent;
        @Bind(R.id.tv_support_des)
        TextView tvSupportDes;
        @Bind(R.id.tv_like)
        TextView tvLike;
        @Bind(R.id.ll_support)
        LinearLayout llSupport;
        @Bind(R.id.tv_un_support_des)
        TextView tvUnSupportDes;
        @Bind(R.id.tv_unlike)
        TextView tvUnlike;
        @Bind(R.id.ll_unsupport)
        LinearLayout llUnsupport;


        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.ll_comment)
        LinearLayout llComment;
        @Bind(R.id.img_share)
        ImageView imgShare;
        @Bind(R.id.bottom)
        RelativeLayout bottom;
        @Bind(R.id.card)
        LinearLayout card;


        public MovieViewHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }
    }


}

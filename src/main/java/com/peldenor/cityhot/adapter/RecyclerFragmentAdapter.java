/*
 * Shows a list of Discuss comments in a RecyclerView, with a loading-footer row. getItemViewType
 * gives the last position the footer type, and onCreateViewHolder inflates either the footer
 * layout or the comment row for that type. onBindViewHolder then fills a comment holder from the
 * Discuss at the same position, or shows the footer and starts its loading animation. The adapter
 * reads the list passed to its constructor by reference, so later changes to that list show once
 * the RecyclerView is notified.
 */
package com.peldenor.cityhot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.ui.prograss.MyLoadingIndicatorView;
import com.peldenor.cityhot.ui.widget.RmdTextView;

import java.util.ArrayList;

public class RecyclerFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, keeping the same reference
     * rather than a copy.
     */
    private ArrayList<Discuss> list = new ArrayList<>();
    /**
     * Footer view type; any other value gets the comment row layout in onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = -1;
    private static final int ITEM = 1;

    public RecyclerFragmentAdapter(ArrayList<Discuss> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview,parent,false);
            holder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_row,parent,false);
            holder = new RecyclerViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list, only a footer holder is touched, and it is hidden.
        if (list.size()==0||list==null){
            if (holder instanceof FooterViewHolder){
                holder.itemView.setVisibility(View.GONE);
            }
        }else {
            if (holder instanceof RecyclerViewHolder){
                // A null entry leaves the holder showing whatever it last displayed.
                if (list.get(position)!=null){
                    ((RecyclerViewHolder) holder).simpleDraweeView.setImageURI(list.get(position).getCommentHeadurl());
                    ((RecyclerViewHolder) holder).user_name.setText(list.get(position).getCommentNickName());
                    ((RecyclerViewHolder) holder).pinglun_zan_num_xq.setText(list.get(position).getSupportCount());
                    ((RecyclerViewHolder) holder).pinlun_content_xq.setText(list.get(position).getCommentContent());
                    // The quoted-comment block is shown only when the item has a rank comment and
                    // is hidden otherwise, which also resets holders recycled from a row that had
                    // one. The quoted name gets an @ prefix.
                    if (list.get(position).getRankComment()!=null){
                        ((RecyclerViewHolder) holder).rankComment.setVisibility(View.VISIBLE);
                        ((RecyclerViewHolder) holder).rankComment_user_name.setText("@"+list.get(position).getRankComment().getNickname());
                        ((RecyclerViewHolder) holder).rankComment_content.setText(list.get(position).getRankComment().getContent());
                    }else {
                        ((RecyclerViewHolder) holder).rankComment.setVisibility(View.GONE);
                    }
                    ((RecyclerViewHolder) holder).pinlun_zan_imgbtn_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }else if(holder instanceof FooterViewHolder){
                // Set back to visible because the empty-list path hides the footer and holders are
                // reused.
                holder.itemView.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).avLoadingIndicatorView.play();
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The field names must match the ViewBinder in this package, which assigns them directly. The
     * ButterKnife.bind call in the constructor runs that binding for this holder.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pinlun_user_logo_xq)
        SimpleDraweeView simpleDraweeView;
        @Bind(R.id.pinlun_user_name_xq)
        TextView user_name;
        @Bind(R.id.discuss_zan)
        LinearLayout pinlun_zan_imgbtn_xq;
        @Bind(R.id.pinglunxq_zan_num)
        TextView pinglun_zan_num_xq;
        @Bind(R.id.rankComment)
        LinearLayout rankComment;
        @Bind(R.id.rankComment_user_name)
        TextView rankComment_user_name;
        @Bind(R.id.rankComment_content)
        RmdTextView rankComment_content;
        @Bind(R.id.pinlun_content_xq)
        RmdTextView pinlun_content_xq;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private MyLoadingIndicatorView avLoadingIndicatorView;
        private TextView textView;

        public FooterViewHolder(View view) {
            super(view);
            // Looked up with findViewById instead of ButterKnife; this progress view is the one
            // started in onBindViewHolder.
            avLoadingIndicatorView = (MyLoadingIndicatorView) itemView.findViewById(R.id.listview_foot_progress);
            textView = (TextView) itemView.findViewById(R.id.id_tv_loadingmsg);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position counted by getItemCount. With three items, position 2
        // returns TYPE_FOOTER and positions 0 and 1 return ITEM. An empty list has no positions
        // and so no footer.
        if(position == getItemCount()-1) {
            return TYPE_FOOTER;
        }
        return ITEM;
    }
}

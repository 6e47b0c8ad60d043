/*
 * Renders one comment record as a list row. The header shows the signed-in user's avatar and
 * nickname, taken from MethodUtil.getUser() rather than from the record. The body shows the
 * comment text, and for a reply it adds a clickable blue "//@nickname:" segment and the quoted
 * comment. A tappable excerpt of the commented joke opens its episode detail. onCreateViewHolder
 * inflates the row and caches its views in UserCommentViewHolder, and onBindViewHolder fills those
 * views for each item.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.test.UserComment;
import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.widget.RmdTextView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;

public class UserCommentProvider extends ItemViewProvider<UserComment> {

    private Context mContext;
    private int type;
    /**
     * Overwritten on every bind that has a quoted comment and passed to the span unit, so it holds
     * the id from the most recently bound reply row, not necessarily this row's.
     */
    private String userId;
    boolean canClick = true;
    public UserCommentProvider(Context mContext,int type) {
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.usercomment_item, parent, false);
        return new UserCommentViewHolder(root);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final UserComment dataBean, int position) {

        UserCommentViewHolder holder = (UserCommentViewHolder) viewHolder;

        // Picks how to load the avatar by prefix: "http" URLs go through a Fresco controller,
        // "file" URIs are set directly, and anything else is treated as a relative path, so
        // "a/b.png" loads ImageBaseUrl + "a/b.png". A null headurl leaves the avatar untouched.
        if (MethodUtil.getUser().getHeadurl()!=null){
            if (MethodUtil.getUser().getHeadurl().startsWith("http")) {
                DraweeController controller_logo = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(MethodUtil.getUser().getHeadurl())).build();
                holder.user_logo.setController(controller_logo);
            } else if (MethodUtil.getUser().getHeadurl().startsWith("file")) {
                holder.user_logo.setImageURI(MethodUtil.getUser().getHeadurl());
            } else {
                DraweeController controller_logo = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(UrlConstant.ImageBaseUrl + MethodUtil.getUser().getHeadurl())).build();
                holder.user_logo.setController(controller_logo);
            }
        }
        // Both user_time here and time below are filled from the same commentTime.
        holder.user_name.setText(MethodUtil.getUser().getNickname());
        MethodUtil.setTime(dataBean.getCommentTime(),holder.user_time);

        // Visibility is set in both branches because rows are recycled and may carry the previous
        // item's state.
        if (dataBean.getJokeContent()==null||TextUtils.isEmpty(dataBean.getJokeContent())){
            holder.usercomment_joke_content_ll.setVisibility(View.GONE);
        } else {
            holder.usercomment_joke_content_ll.setVisibility(View.VISIBLE);
        }

        // Without a quoted comment the plain text is shown. Otherwise the pieces are concatenated,
        // so the text "Nice" replying to "Tom", who wrote "lol", displays "Nice//@Tom:lol", with
        // only "//@Tom:" coloured and clickable.
        if (dataBean.getRankComment()==null){
            holder.content.setText(dataBean.getCommentContent());
        }else {
            userId = dataBean.getRankComment().getUserId();
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(mContext, holder.content);
            simplifySpanBuild.appendNormalText(dataBean.getCommentContent())
                    .appendSpecialUnit(new SpecialTextUnit("//@" + dataBean.getRankComment().getNickname() + ":")
                            .setSpecialClickableUnit(new SpecialClickableUnit(new OnClickableSpanListener() {
                                @Override
                                public void onClick(int start, int end, TextView textView, String clickText, String userId, String jokeId) {
                                    // The target user id is read from the bound item rather than
                                    // from the callback's userId argument.
                                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                                    intent.putExtra("userId", dataBean.getRankComment().getUserId());
                                    mContext.startActivity(intent);
                                }
                            }).setPressBgColor(Color.TRANSPARENT))
                            .setSpecialTextColor(0xFF00BAE9), userId, dataBean.getJokeId())
                    .appendNormalText(dataBean.getRankComment().getContent());
            holder.content.setText(simplifySpanBuild.build());
        }
        MethodUtil.setTime(dataBean.getCommentTime(),holder.time);
        // Appends the floor suffix to the number, so floor 3 shows "3楼".
        holder.floor.setText(dataBean.getFloor()+"楼");
        holder.joke_content.setText(dataBean.getJokeContent());
        // A new listener replaces the old one on each bind, so a recycled row opens the joke of
        // its current item. The jokeId is sent under the extra key "dataSet".
        holder.usercomment_joke_content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EpisodeDetailActivity.class);
                intent.putExtra("dataSet",dataBean.getJokeId());
                MethodUtil.startActivity(mContext,intent);
            }
        });
    }


    /**
     * Looks each view up once per inflated row so that binding does no findViewById calls.
     * user_time maps to usercomment_time and time maps to comment_time.
     */
    class UserCommentViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView user_logo;
        private TextView user_name,time,user_time,floor;
        private RmdTextView content,joke_content;
        private LinearLayout usercomment_joke_content_ll;

        public UserCommentViewHolder(View contentView) {
            super(contentView);
            user_logo = (SimpleDraweeView) contentView.findViewById(R.id.usercomment_user_logo);
            user_name = (TextView) contentView.findViewById(R.id.usercomment_user_name);
            user_time = (TextView) contentView.findViewById(R.id.usercomment_time);
            content = (RmdTextView) contentView.findViewById(R.id.usercomment_content);
            joke_content = (RmdTextView) contentView.findViewById(R.id.usercomment_joke_content);
            usercomment_joke_content_ll = (LinearLayout) contentView.findViewById(R.id.usercomment_joke_content_ll);
            time = (TextView) contentView.findViewById(R.id.comment_time);
            floor = (TextView) contentView.findViewById(R.id.comment_floor);
        }
    }

}

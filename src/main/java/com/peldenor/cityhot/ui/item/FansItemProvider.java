/*
 * Shows one fan per RecyclerView row. onCreateViewHolder inflates item_fans into a FansViewHolder,
 * and onBindViewHolder fills it from a Fans bean with the nickname, the avatar, two counts and a
 * follow button styled by getBool(). Tapping the button posts a FansFragmentEvent on the RxBus,
 * and tapping the row opens UserDetailActivity with the fan's user id. Both taps go through the
 * single canClick flag held by the provider, so an accepted tap on any row blocks taps on every
 * row for 500 ms.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Fans;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.FansFragmentEvent;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FansItemProvider extends ItemViewProvider<Fans> {

    private Context mContext;
    /**
     * Shared by every row this provider binds and by both listeners; it is cleared on an accepted
     * tap and set back by a delayed Runnable.
     */
    boolean canClick = true;

    public FansItemProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_fans, parent, false);
        return new FansViewHolder(root);
    }

    /**
     * Runs on every bind, including binds of recycled holders, so the button style is set in both
     * branches and the listeners are replaced each time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final Fans dataBean, int position) {
        FansViewHolder holder = (FansViewHolder) viewHolder;
        holder.user_name.setText(dataBean.getFansNickName());

        // With a null head URL no image is set on this bind. Otherwise the source is picked by
        // prefix: "http" also matches "https" and loads as is, and any string starting with "file"
        // goes straight to setImageURI. Anything else is treated as a relative path and appended
        // to UrlConstant.ImageBaseUrl, so "a/b.jpg" loads ImageBaseUrl + "a/b.jpg".
        if (dataBean.getFansHeadurl() != null) {
            if (dataBean.getFansHeadurl().startsWith("http")) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(dataBean.getFansHeadurl()))
                        .build();
                holder.user_image.setController(controller);
            } else if (dataBean.getFansHeadurl().startsWith("file")) {
                holder.user_image.setImageURI(dataBean.getFansHeadurl());
            } else {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(UrlConstant.ImageBaseUrl + dataBean.getFansHeadurl()))
                        .build();
                holder.user_image.setController(controller);
            }
        }
        // Concatenating with an empty string turns the count into text, so setText never takes a
        // number as a string resource id.
        holder.user_follow.setText("" + dataBean.getFansNum());
        holder.user_posts.setText("" + dataBean.getWorksNum());

        // A getBool() of 0 marks a fan not yet followed and gets the follow style; any other value
        // gets the followed style with white text.
        if (dataBean.getBool() == 0) {
            holder.btn_fans.setBackgroundResource(R.drawable.btn_fans_selector);
            holder.btn_fans.setText(mContext.getResources().getString(R.string.follow));
            holder.btn_fans.setTextColor(mContext.getResources().getColor(R.color.textcolor_nor));
        } else {
            holder.btn_fans.setBackgroundResource(R.drawable.btn_selector);
            holder.btn_fans.setText(mContext.getResources().getString(R.string.is_follow));
            holder.btn_fans.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        holder.btn_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    canClick = false;
                    // Posts true for an unfollowed row and false otherwise, along with the fan's
                    // user id. This listener changes neither the bean nor the button, so the row
                    // only restyles when it is bound again with new data.
                    if (dataBean.getBool() == 0) {
                        RxBus.getDefault().post(new FansFragmentEvent(true, dataBean.getFansUserId()));
                    } else {
                        RxBus.getDefault().post(new FansFragmentEvent(false, dataBean.getFansUserId()));
                    }
                    // Reopens taps after 500 ms on the thread that built this Handler, which is
                    // the main thread inside a click callback.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            canClick = true;
                        }
                    }, 500);
                }
            }
        });

        holder.left_menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    canClick = false;

                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("userId", dataBean.getFansUserId());
                    mContext.startActivity(intent);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            canClick = true;
                        }
                    }, 500);
                }
            }
        });


    }

    class FansViewHolder extends RecyclerView.ViewHolder {

        private PercentRelativeLayout left_menu_item;
        private TextView user_name, user_follow, user_posts;
        private Button btn_fans;
        private SimpleDraweeView user_image;

        public FansViewHolder(View contentView) {
            super(contentView);
            left_menu_item = (PercentRelativeLayout) contentView.findViewById(R.id.left_menu_item);
            user_image = (SimpleDraweeView) contentView.findViewById(R.id.user_image);
            user_name = (TextView) contentView.findViewById(R.id.user_name);
            user_follow = (TextView) contentView.findViewById(R.id.user_follow);
            user_posts = (TextView) contentView.findViewById(R.id.user_posts);
            btn_fans = (Button) contentView.findViewById(R.id.btn_fans);

        }

    }


}

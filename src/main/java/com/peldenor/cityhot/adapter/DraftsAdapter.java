/*
 * Lists saved drafts, greenDAO Bean rows, in a RecyclerView. A type 1 draft shows its first
 * picture path through Fresco, a type 2 draft shows a thumbnail made from its movie path, and
 * every row shows its content text. Tapping a row opens UpLoadFiles with that bean; a long press
 * offers to delete the draft or all drafts through the DAO, then posts a DraftsUpDateEvent on
 * RxBus. The adapter never edits mList itself, so the rows only change when whoever handles that
 * event reloads the data.
 */
package com.peldenor.cityhot.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.greendao.Bean;
import com.peldenor.cityhot.greendao.BeanDao;
import com.peldenor.cityhot.greendao.GreenDaoManager;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.DraftsUpDateEvent;
import com.peldenor.cityhot.ui.activity.UpLoadFiles;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraftsAdapter extends RecyclerView.Adapter<DraftsAdapter.DraftsViewHolder> {

    Context mContext;
    List<Bean> mList = new ArrayList<Bean>();

    /**
     * Keeps the caller's list reference, replacing the empty list from the field initializer.
     */
    public DraftsAdapter(Context context, List<Bean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public DraftsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drafts_item, parent, false);
        DraftsViewHolder viewHolder = new DraftsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DraftsViewHolder holder, final int position) {
        if (mList != null) {
            Bean bean = mList.get(position);
            if (bean.getType() == 1) {
                List<String> result = Arrays.asList(mList.get(position).getPicPath().split(","));
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri("file://" + result.get(0))
                        .build();
                holder.image.setController(controller);
                // Holders are recycled, so the video thumbnail left by an earlier type 2 row has
                // to be cleared here.
                holder.video_image.setImageBitmap(null);

            } else if (bean.getType() == 2) {
                // Likewise drops any picture controller left from an earlier type 1 row before
                // setting the video thumbnail.
                holder.image.setController(null);
                holder.video_image.setImageBitmap(MethodUtil.createVideoThumbnail(bean.getMoviePath()));
            }
            holder.context.setText(mList.get(position).getContent());
        }
        // position is captured when the row is bound, and mList is read again at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bean bean = mList.get(position);
                Intent intent = new Intent(mContext, UpLoadFiles.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The positive button deletes just this row's bean, the negative one empties the
                // whole draft table; both then post the update event.
                new MaterialDialog.Builder(mContext)
                        .content("是否删除草稿？")
                        .positiveText("删除本条")
                        .negativeText("清空草稿箱")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        getBeanDao().delete(mList.get(position));
                                        // The adapter's list is not changed here, so the event is
                                        // what lets the screen reload and drop the deleted row.
                                        RxBus.getDefault().post(new DraftsUpDateEvent());
                                        break;
                                    case NEGATIVE:
                                        getBeanDao().deleteAll();
                                        RxBus.getDefault().post(new DraftsUpDateEvent());
                                        break;
                                }
                            }
                        }).show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Its fields are filled by the generated binder when the constructor calls ButterKnife.bind.
     */
    class DraftsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.drafts_picture)
        SimpleDraweeView image;

        @Bind(R.id.drafts_content)
        TextView context;
        @Bind(R.id.video_image)
        ImageView video_image;

        public DraftsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fetches the DAO from the shared GreenDaoManager session on every call instead of caching it.
     */
    public BeanDao getBeanDao() {
        return GreenDaoManager.getInstance().getSession().getBeanDao();
    }
}

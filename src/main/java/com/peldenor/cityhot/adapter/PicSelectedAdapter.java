/*
 * Shows the selected pictures in a RecyclerView. Entries flagged isAdd draw an add tile that posts
 * PicSeleckedEvent; the others load the file through Fresco and get a clear button and a tap that
 * opens ImageDetailsActivity. mData drives the rows, while list, built by setmData as Imageitem
 * copies of the real pictures, feeds the preview screen. Clearing a picture removes the same index
 * from both lists, which matches up only while real pictures take the same indices in each, for
 * example with add tiles after every picture. Every holder's image is sized to 28% of the screen
 * width when it is created.
 */
package com.peldenor.cityhot.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.ClearPicSeleckedEvent;
import com.peldenor.cityhot.rxbus.event.PicSeleckedEvent;
import com.peldenor.cityhot.ui.activity.ImageDetailsActivity;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.util.ArrayList;

public class PicSelectedAdapter extends RecyclerView.Adapter<PicSelectedAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Row source; may include add-tile entries.
     */
    private ArrayList<ImageFile> mData = new ArrayList<>();
    /**
     * Preview data with add tiles left out; it stays empty until setmData runs, since the
     * constructor does not build it.
     */
    ArrayList<Imageitem> list = new ArrayList<Imageitem>();

    public PicSelectedAdapter(ArrayList<ImageFile> list, Context context) {
        mContext = context;
        mData = list;
    }

    public ArrayList<ImageFile> getmData() {
        return mData;
    }

    public void setmData(ArrayList<ImageFile> mData) {
        this.mData = mData;
        // A null or empty list still replaces mData, but list then keeps its old entries.
        if (mData != null && mData.size() > 0) {
            list.clear();

            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isAdd() == false) {
                    Imageitem image = new Imageitem();
                    image.setFileUrl(mData.get(i).getPath());
                    // Every preview item gets the same fixed size no matter how large the real
                    // image is.
                    image.setWidth(600);
                    image.setHigh(480);
                    list.add(image);
                }
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.picture_slected_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Size depends only on the screen width, so it is set once when the holder is created, and
        // only when there is data.
        setImgSize(mData, mContext, viewHolder.norImg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Uri uri = Uri.parse("res://mipmap/2130903083");
        if (mData != null) {
            ImageFile imageFile = mData.get(position);
            if (imageFile.isAdd()) {
                holder.norImg.setImageURI(uri);
                holder.norImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.getDefault().post(new PicSeleckedEvent());
                    }
                });
            } else {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri("file://" + mData.get(position).getPath())
                        .build();
                holder.norImg.setController(controller);
                holder.image_clear.setImageResource(R.mipmap.compose_photo_close);
                holder.image_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current index instead of the captured position, which can be
                        // stale: after item 0 is removed, the item bound at 2 now sits at 1.
                        int position = holder.getAdapterPosition();
                        mData.remove(position); //删除数据源,移除集合中当前下标的数据
                        list.remove(position);
                        notifyItemRemoved(position);//刷新被删除的地方
                        // Rebinds the items from the removed index onward so their listeners
                        // capture their new positions.
                        notifyItemRangeChanged(position, mData.size() + 1); //刷新被删除数据，以及其后面的数据
                        RxBus.getDefault().post(new ClearPicSeleckedEvent());
                    }
                });
                //进入图片选择预览页
                holder.norImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                        intent.putExtra("imagelist_url", list);
                        intent.putExtra("lowimagelist_url", list);
                        // Passes the bind-time position; the range refresh above keeps it current
                        // after removals.
                        intent.putExtra("pos", position);
                        MethodUtil.startActivity(mContext, intent);
                    }
                });
            }
            LogUtils.e("PicSelectedAdapter", "执行了PicSelectedAdapter");
        }

    }

    private static void setImgSize(ArrayList<ImageFile> datas, Context context, SimpleDraweeView norImg) {
        if (datas != null && datas.size() != 0) {
            setThreeImgSize(context, norImg);
        }
    }

    private static void setThreeImgSize(Context context, SimpleDraweeView norImg) {
        // Casting to FrameLayout params requires image_upload to sit in a FrameLayout; the params
        // are edited in place while the new view has not yet been laid out.
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        // Example: a 1080 px wide screen gives 1080 * 28 / 100 = 302 px, as integer division drops
        // the .4.
        norImgLayout.width = ScreenUtil.getScreenWidth(context) * 28 / 100;
        norImgLayout.height = ScreenUtil.getScreenWidth(context) * 28 / 100;

    }

    @Override
    public int getItemCount() {
        // A null data list shows no rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Finds its two views by id directly, with no generated binder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView norImg;
        public ImageButton image_clear;


        public ViewHolder(View itemView) {
            super(itemView);
            norImg = (SimpleDraweeView) itemView.findViewById(R.id.image_upload);
            image_clear = (ImageButton) itemView.findViewById(R.id.image_clear);

        }
    }


}

/*
 * Shows one selectable send type per row from a SelectType bean: the name, a picture, a
 * description, a hint from getType2() and an optional divider. The flag passed at construction
 * says whether the chooser is picking for pictures (1) or videos (2). A tap either toasts the hint
 * when the type does not allow that kind, or returns the bean to the calling activity and closes
 * it.
 */
package com.peldenor.cityhot.ui.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.test.SelectType;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;

public class SelectTypeProvider extends ItemViewProvider<SelectType> {

    private Context mContext;
    /**
     * 1 when choosing for a picture post and 2 for a video post; any other value lets every type
     * through on tap.
     */
    private int flag;

    public SelectTypeProvider(Context mContext,int flag) {
        this.mContext = mContext;
        this.flag=flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.send_select_item, parent, false);
        return new SelectTypeHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final SelectType dataBean, int position) {
        SelectTypeHolder holder = (SelectTypeHolder) viewHolder;

        holder.typeName.setText(dataBean.getName());
        // Picks the image source by prefix, as in the fans row: "http" loads as is, any string
        // starting with "file" goes to setImageURI, and other values are appended to
        // UrlConstant.ImageBaseUrl. With a null URL no image is set.
        if(dataBean.getUrl()!= null){
            if (dataBean.getUrl().startsWith("http")){
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(dataBean.getUrl()))
                        .build();
                holder.typePic.setController(controller);
            }
            else if(dataBean.getUrl().startsWith("file")){
                holder.typePic.setImageURI(dataBean.getUrl());
            }else {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(UrlConstant.ImageBaseUrl +dataBean.getUrl()))
                        .build();
                holder.typePic.setController(controller);
            }
        }
        holder.type_info.setText(dataBean.getDescrip());

        holder.typeHint.setText(dataBean.getType2());
        // For flag 1 a type is allowed only when getPicture() equals "1", and for flag 2 only when
        // getVideo() does. A null value, or any other value such as "0", shows getType2() as a
        // toast and keeps the screen open.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1 图片，2 视频
                    if(flag==1&&!"1".equals(dataBean.getPicture())){
                        MethodUtil.toast(mContext,dataBean.getType2());
                    }
                    else if(flag==2&&!"1".equals(dataBean.getVideo())){
                        MethodUtil.toast(mContext,dataBean.getType2());
                    }
                    else {
                        // The whole bean goes back under "menu" with result code 2. This needs
                        // mContext to be an Activity, since it is cast before setResult and
                        // finish.
                        Intent intent = new Intent();
                        dataBean.getId();
                        intent.putExtra("menu",dataBean);
                        ((Activity) mContext).setResult(2, intent);
                        ((Activity) mContext).finish();
                    }
            }
        });

        if(dataBean.isShowDivider()){
            holder.line_view.setVisibility(View.VISIBLE);
        }else {
            holder.line_view.setVisibility(View.GONE);
        }

    }

    class SelectTypeHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView typePic;
        private TextView typeName,type_info,typeHint;
        private View line_view;

        public SelectTypeHolder(View contentView) {
            super(contentView);
            typePic = (SimpleDraweeView) contentView.findViewById(R.id.type_img);
            typeName = (TextView) contentView.findViewById(R.id.type_name);
            line_view = contentView.findViewById(R.id.line_view);
            type_info = (TextView) contentView.findViewById(R.id.type_info);
            typeHint = (TextView) contentView.findViewById(R.id.type) ;
        }

    }
}

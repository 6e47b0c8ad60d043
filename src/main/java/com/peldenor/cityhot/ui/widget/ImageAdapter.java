/*
 * Shows a post's images as RecyclerView cells and opens ImageDetailsActivity when one is tapped.
 * onCreateViewHolder sizes each cell from the list size: one image, two or four, or three and five
 * or more. It stores the long-image target size in the shared fields longImgWidth and longImgHeight, which
 * onBindViewHolder later passes to displayLongImg. Binding sends each item to the GIF, long-image
 * or normal loader, all of which use Fresco. A view tag on norImg records the URL that last loaded
 * there, so a rebind with the same URL does not start a new request.
 */
package com.peldenor.cityhot.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.ui.activity.ImageDetailsActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * The layout sizing depends on mData.size() at the moment each holder is created, so every holder
 * of one list gets the same cell size.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Imageitem> mData;
    /**
     * These fields are shared by the whole adapter and not kept per holder; each
     * onCreateViewHolder call overwrites them. Before any sizing runs they are 0.
     */
    private int longImgWidth,longImgHeight;

    public ImageAdapter(ArrayList<Imageitem> data, Context context){
        this.mContext = context;
        mData = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.picture_fragment_image_item, parent, false);
        ImageAdapter.ViewHolder viewHolder = new ImageAdapter.ViewHolder(view);
        // Cell sizes are written into the layout params at creation time and are not recomputed on
        // bind. A holder keeps its size even if the list later changes length through setData.
        setImgSize(mData,mContext,viewHolder.norImg,viewHolder.longImg,null);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A relative URL, one not starting with "http", gets the base URL prefixed to both the
        // full and the thumbnail address. An absolute URL is used as it stands.
        String url = mData.get(position).getUrl();
        String lowImage =mData.get(position).getLocalUrl();
        if (!url.startsWith("http")) {
            url = UrlConstant.ImageBaseUrl + url;
            lowImage = UrlConstant.ImageBaseUrl +lowImage;
        }
        // The branch must use the same size buckets as setImgSize, so the image shown fits the
        // cell size chosen at creation.
        if (mData.size() == 1) {
            // With a single image, only a Wi-Fi connection starts the full animated GIF. Otherwise
            // just the thumbnail is loaded.
            if (MethodUtil.isWifi(mContext)) {
                if (url.endsWith(".gif")) {
                    //背景使用缩略图动画也加载完整图
                    setSingleGifImage(holder,url,lowImage,true);
                    holder.norImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(v, position);
                        }
                    });
                    holder.imageLabel.setImageResource(R.mipmap.timeline_image_gif);
                }  else {
                    // An image counts as long when its height exceeds three times its width. For
                    // example, 200 wide by 700 high is long, because 700 > 600. This is the same
                    // test setSingleImgSize uses, so the long-image size stored in longImgWidth and
                    // longImgHeight applies here.
                    if (mData.get(position).getHigh()> mData.get(position).getWidth() * 3) {
                        displayLongImg(null,holder.longImg,mData.get(position),longImgWidth,longImgHeight);
                        holder.longImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToDetail(v,position);
                            }
                        });
                        holder.imageLabel.setImageResource(R.mipmap.timeline_image_longimage);
                    } else {
                        displayNormalImage(holder, url, lowImage);
                        holder.norImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToDetail(v, position);
                            }
                        });
                    }
                }
            } else {
                if (url.endsWith(".gif")) {
                    //背景只加载缩略图
                    setSingleGifImage(holder,url,lowImage,false);
                    holder.norImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(v, position);
                        }
                    });
                    holder.imageLabel.setImageResource(R.mipmap.timeline_image_gif);
                }  else {
                    if (mData.get(position).getHigh()> mData.get(position).getWidth() * 3) {
                        displayLongImg(null,holder.longImg,mData.get(position),longImgWidth,longImgHeight);
                        holder.longImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToDetail(v,position);
                            }
                        });
                        holder.imageLabel.setImageResource(R.mipmap.timeline_image_longimage);
                    } else {
                        displayNormalImage(holder, url, lowImage);
                        holder.norImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToDetail(v, position);
                            }
                        });
                    }

                }
            }
        } else if (mData.size() == 2 || mData.size() == 4) {
            // For two or four images, GIF cells load only the thumbnail through setGifImages and
            // never autoplay, whatever the network.
            if (url.endsWith(".gif")) {
                setGifImages(holder,position);
                holder.norImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToDetail(v, position);
                    }
                });
                holder.imageLabel.setImageResource(R.mipmap.timeline_image_gif);
            }  else {
                if (mData.get(position).getHigh()> mData.get(position).getWidth() * 3) {
                    displayLongImg(null,holder.longImg,mData.get(position),longImgWidth,longImgHeight);
                    holder.longImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(v,position);
                        }
                    });
                    holder.imageLabel.setImageResource(R.mipmap.timeline_image_longimage);
                } else {
                    displayNormalImage(holder, url, lowImage);
                    holder.norImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(v, position);
                        }
                    });
                }

            }
        } else if (mData.size() == 3 || mData.size() >= 5) {
            // This branch repeats the two-or-four branch; only the cell size set at creation
            // differs.
            if (url.endsWith(".gif")) {
                setGifImages(holder,position);
                holder.norImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToDetail(v, position);
                    }
                });
                holder.imageLabel.setImageResource(R.mipmap.timeline_image_gif);
            }  else {
                if (mData.get(position).getHigh()> mData.get(position).getWidth() * 3) {
                    displayLongImg(null,holder.longImg,mData.get(position),longImgWidth,longImgHeight);
                    holder.longImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(v,position);
                        }
                    });
                    holder.imageLabel.setImageResource(R.mipmap.timeline_image_longimage);
                } else {
                    displayNormalImage(holder, url, lowImage);
                    holder.norImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDetail(v, position);
                        }
                    });
                }

            }
        }

    }



    /**
     * 跳到图片详情
     *
     * @param position
     */
    public void goToDetail( View view,final int position) {
        // The detail screen receives the whole list plus the tapped index, so it can page through
        // all images. The view argument is not read.
        Intent intent = new Intent(mContext, ImageDetailsActivity.class);
        intent.putExtra("EXTRA_TRANSITION", "FADE_FAST");
        // An ArrayList goes in as a Serializable extra, so the Imageitem objects must also be
        // serializable for the intent to be delivered.
        intent.putExtra("imagelist_url", mData);
        intent.putExtra("pos", position);
        MethodUtil.startActivity(mContext, intent);
    }

    /**
     * 加载单个动图
     * @param holder
     * @param url
     * @param lowImage
     * @param isAutoAnima 是否自动播放动画
     */
    private void setSingleGifImage(final ViewHolder holder, final String url, String lowImage, boolean isAutoAnima) {

        // Skips all work when norImg already finished loading this exact URL. Only a successful
        // final image sets the tag, so a failed load is retried on the next bind.
        if (noRepeatLoadImage(holder.norImg,url)) {
            // The thumbnail is decoded at no more than 70% of the screen in each direction. On a
            // 1080x1920 screen that is 756x1344, which keeps memory down for large GIF frames.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowImage))
                    .setResizeOptions(new ResizeOptions(ScreenUtil.getScreenWidth(mContext) * 7 / 10, ScreenUtil.getScreenHeight(mContext) * 7 / 10)).build();

            DraweeController controller
                    = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                    .setOldController(holder.longImg.getController()).build();
            // The thumbnail goes into longImg, which serves as the background layer. The animated
            // full GIF, when requested, goes into norImg.
            holder.longImg.setController(controller);
            // Tags norImg with the full URL once the final image arrives, which lets
            // noRepeatLoadImage suppress a reload. When isAutoAnima is false this listener is
            // never attached, so the tag stays unset and each bind reloads the thumbnail.
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        holder.norImg.setTag(url);
                    }
                }
            };
            // Without this flag, norImg gets no controller, and only the static thumbnail in
            // longImg is visible.
            if (isAutoAnima) {
                //Wifi情况下自动加载背景动画
                DraweeController controller2
                        = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(url))
                        .setControllerListener(controllerListener).build();
                holder.norImg.setController(controller2);
            }
        }

    }

    private void setGifImages(final ViewHolder holder, final int position) {
        // The repeat check and the tag both use the raw local URL without the base prefix, so the
        // two keys match each other.
        if (noRepeatLoadImage(holder.norImg,mData.get(position).getLocalUrl())) {
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        holder.norImg.setTag(mData.get(position).getLocalUrl());
                    }
                }
            };
            DraweeController controller
                    = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(UrlConstant.ImageBaseUrl +mData.get(position).getLocalUrl()))
                    .setControllerListener(controllerListener).build();
            holder.norImg.setController(controller);
        }
    }

    /**
     * 显示普通图
     * @param holder
     * @param url 原图地址
     * @param lowUrl  低分辨率图地址
     */
    public void displayNormalImage(final ViewHolder holder,final String url, final String lowUrl){

        // Both Fresco requests below use lowUrl. The full URL only serves as the tag key for the
        // repeat check.
        if (noRepeatLoadImage(holder.norImg,url)) {
            // The decode size is capped at 70% of the screen, as for the GIF thumbnail; for
            // example, 756x1344 on a 1080x1920 screen.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowUrl))
                    .setResizeOptions(new ResizeOptions(ScreenUtil.getScreenWidth(mContext) * 7 / 10, ScreenUtil.getScreenHeight(mContext) * 7 / 10)).build();

            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        holder.norImg.setTag(url);
                    }
                }
            };
            // Reusing the old controller lets Fresco recycle it instead of creating a new one on
            // each bind.
            DraweeController controller
                    = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setLowResImageRequest(ImageRequest.fromUri(lowUrl))
                    .setControllerListener(controllerListener)
                    .setOldController(holder.norImg.getController())
                    .build();
            holder.norImg.setController(controller);
        }
    }

    /**
     * 不要重复加载图片
     * @param draweeView
     * @param url 构造的url地址
     * @return
     */
    private boolean noRepeatLoadImage(SimpleDraweeView draweeView, String url){
        // The cast assumes only String tags are ever set on these views, which holds for every
        // setTag call in this adapter.
        String tag = (String) draweeView.getTag();
        // An empty or absent tag always allows loading, so a fresh holder always starts a request.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 加载长图
     *
     * @param longimg 未使用
     * @param longImageView 加载长图控件，可以根据设置裁剪避免加载太大的图
     */
    private void displayLongImg( SubsamplingScaleImageView longimg,SimpleDraweeView longImageView, Imageitem imageBean,int width,int height) {
        // The local URL is always prefixed with the base URL. The request is resized to the cell
        // size computed at creation; for example, 1010x1344 for a single long image on a 1080x1920
        // screen.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(UrlConstant.ImageBaseUrl +imageBean.getLocalUrl()))
                        // 显示逐行扫描的大图
                        .setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width,height)).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(longImageView.getController())
                .build();
        // A focus point of (0, 0) anchors the top-left corner when the hierarchy uses focus-crop
        // scaling, so a tall image shows its top part.
        PointF pointF = new PointF(0, 0);
        longImageView.getHierarchy().setActualImageFocusPoint(pointF);
        longImageView.setController(controller);
    }




    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Every cell inflates all four views. Which one shows content depends on the loader called
     * during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView longImg;
        public SimpleDraweeView norImg;
        public ImageView imageLabel;
        public SubsamplingScaleImageView sublongImg;

        public ViewHolder(View itemView) {
            super(itemView);
            longImg = (SimpleDraweeView) itemView.findViewById(R.id.item_longImg);
            norImg = (SimpleDraweeView) itemView.findViewById(R.id.item_norImg);
            imageLabel = (ImageView) itemView.findViewById(R.id.imageType);
            sublongImg = (SubsamplingScaleImageView)itemView.findViewById(R.id.longImg);
        }
    }


    /**
     * Only the reference is replaced. No change notification is sent, and cell sizes already
     * applied to created holders stay as they were.
     */
    public void setData(ArrayList<Imageitem> data) {
        mData = data;
    }
    /**
     * A null or empty list leaves the layout params and the shared size fields untouched.
     */
    private void setImgSize(ArrayList<Imageitem> datas ,Context context,SimpleDraweeView norImg,SimpleDraweeView longImg,SubsamplingScaleImageView sublongImg) {
        if (datas == null || datas.size() == 0) {
            return;
        }else if (datas.size() == 1) {
            setSingleImgSize(context,norImg,datas,longImg,sublongImg);
        } else if (datas.size() == 2 || datas.size() == 4) {
            setDoubleImgSize(context,norImg,longImg,sublongImg);
        } else if (datas.size() == 3 || datas.size() >= 5) {
            setThreeImgSize(context,norImg,longImg,sublongImg);
        }
    }

    private void setDoubleImgSize(Context context,SimpleDraweeView norImg,SimpleDraweeView longImg,SubsamplingScaleImageView sublongImg) {
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        // Two cells per row take about 46.73% of the screen width each, as squares. On a 1080-wide
        // screen that is 1080*4673/10000 = 504 pixels, using integer division.
        norImgLayout.width=ScreenUtil.getScreenWidth(context)*4673/10000;
        norImgLayout.height=ScreenUtil.getScreenWidth(context)*4673/10000;
        FrameLayout.LayoutParams longImgLayout = (FrameLayout.LayoutParams) longImg.getLayoutParams();
        longImgLayout.width=ScreenUtil.getScreenWidth(context)*4673/10000;
        longImgLayout.height=ScreenUtil.getScreenWidth(context)*4673/10000;
        longImgWidth = ScreenUtil.getScreenWidth(context)*4673/10000;
        longImgHeight = ScreenUtil.getScreenWidth(context)*4673/10000;
    }

    private void setSingleImgSize(Context context,SimpleDraweeView norImg,ArrayList<Imageitem> datas,SimpleDraweeView longImg,SubsamplingScaleImageView sublongImg) {
        ArrayList<Imageitem> list = new ArrayList<>();
        // This runs only for a one-item list, so the loop body runs once and the copy holds just
        // that item.
        for(int i =0;i<datas.size();i++)
        {
            list.add(datas.get(i));
            final FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
            // For a long image, the cell is fixed at 70% of the screen height and about 93.52% of
            // the screen width. On a 1080x1920 screen that is 1344 high by 1080*9352/10000 = 1010
            // wide.
            float hightOfFix= ScreenUtil.getScreenHeight(context)*7/10;
            float longHightOfFix= ScreenUtil.getScreenHeight(context)*5/10;
            float wightOfFix= ScreenUtil.getScreenWidth(context)*9352/10000;
            float longwightOfFix= ScreenUtil.getScreenHeight(context)*2;
            float hightOfPict = list.get(i).getHigh();
            float wightOfPic =list.get(i).getWidth();
            float screenHightTemp = ScreenUtil.getScreenHeight(context);
            float screenWightTemp = ScreenUtil.getScreenWidth(context);
            // This is the same long test as in binding: a long image gets a fixed cell, and only
            // here are longImgWidth and longImgHeight set. norImg keeps its inflated size in this case.
            if(wightOfPic*3 < hightOfPict) {
                FrameLayout.LayoutParams longImgLayout = (FrameLayout.LayoutParams) longImg.getLayoutParams();
                longImgLayout.width=(int)wightOfFix;
                longImgLayout.height=(int)hightOfFix;
                longImgWidth =(int)wightOfFix;
                longImgHeight = (int)hightOfFix;
            }else{
                float wightvar = wightOfFix;
                // A normal image keeps its aspect ratio at the fixed width. For example, a picture
                // 800 wide by 600 high gives 600*1010/800 = 757.5, cast to 757 pixels high.
                float hightvar = hightOfPict*wightOfFix/ wightOfPic;
                norImgLayout.width =(int)wightvar;
                norImgLayout.height =(int)hightvar;
                FrameLayout.LayoutParams longImgLayout = (FrameLayout.LayoutParams) longImg.getLayoutParams();
                longImgLayout.width=(int)wightvar;
                longImgLayout.height=(int)hightvar;

            }
        }

    }

    private void setThreeImgSize(Context context,SimpleDraweeView norImg,SimpleDraweeView longImg,SubsamplingScaleImageView sublongImg) {
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        // Three cells per row take about 31.17% of the screen width each, as squares. On a
        // 1080-wide screen that is 1080*3117/10000 = 336 pixels.
        norImgLayout.width=ScreenUtil.getScreenWidth(context)*3117/10000;
        norImgLayout.height=ScreenUtil.getScreenWidth(context)*3117/10000;
        FrameLayout.LayoutParams longImgLayout = (FrameLayout.LayoutParams) longImg.getLayoutParams();
        longImgLayout.width=ScreenUtil.getScreenWidth(context)*3117/10000;
        longImgLayout.height=ScreenUtil.getScreenWidth(context)*3117/10000;
        longImgHeight = ScreenUtil.getScreenWidth(context)*3117/10000;
        longImgWidth= ScreenUtil.getScreenWidth(context)*3117/10000;
    }
}

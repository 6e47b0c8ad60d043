/*
 * Pages through a list of Imageitem entries, building one full-screen page per position from four
 * stacked image views, only one of which is used for each item. instantiateItem resolves the
 * item's low-resolution and full URLs, which are remote, relative to UrlConstant.ImageBaseUrl, or
 * a local file. It then picks the GIF, long-image or normal path by file suffix and aspect ratio,
 * halving the stored size until it fits a pixel limit, and hands both URLs to the matching display
 * method. Long images switch to a subsampling view once a cached file exists. Taps on any page go
 * to the single OnSingleTapListener.
 */
package com.peldenor.cityhot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.ui.widget.RMDImageLoading;
import com.peldenor.cityhot.utils.FrescoUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<Imageitem> mDatas;
    /**
     * Holds only the most recently inflated page; each instantiateItem call overwrites it.
     */
    private View mView;
    /**
     * Shared by all pages. Set it before the pager is shown, because every tap handler calls it
     * without a null check.
     */
    public OnSingleTapListener onSingleTapListener;
    private Context mContext;

    public interface OnSingleTapListener {
        public void onTap();
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    /**
     * The list is kept by reference, and instantiateItem writes measured and halved sizes back
     * into its items.
     */
    public ViewPagerAdapter(ArrayList<Imageitem> datas, Context mContext) {
        this.mDatas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; container.addView at the end attaches it with fill-parent
        // size in both directions.
        mView = LayoutInflater.from(container.getContext()).inflate(R.layout.home_imagedetails_item, null);
        RelativeLayout bgLayout = (RelativeLayout) mView.findViewById(R.id.ImageViewItemLayout);
        final SubsamplingScaleImageView longImg = (SubsamplingScaleImageView) mView.findViewById(R.id.longImg);
        final SimpleDraweeView gifImageView = (SimpleDraweeView) mView.findViewById(R.id.gifView);
        final SimpleDraweeView longImageView = (SimpleDraweeView) mView.findViewById(R.id.longView);
        final PhotoDraweeView norImgView = (PhotoDraweeView) mView.findViewById(R.id.norImg);
        // The background and each image view forward taps, whichever of them is shown for this
        // item.
        setOnClickListener(bgLayout, longImg, gifImageView, norImgView);
        Imageitem imageitem = mDatas.get(position);
        // Both variables refer to the same list element, so halving sizes through either one
        // changes the same item.
        Imageitem lowimageitem = mDatas.get(position);
        String image = null;
        String lowImage = null;
        // An item without a local file path is a stored image. The choice between an absolute http
        // URL and one relative to UrlConstant.ImageBaseUrl is made on getUrl alone, and the same
        // form is then applied to getLocalUrl.
        if (TextUtils.isEmpty(imageitem.getFileUrl())) {
            if (imageitem.getUrl().startsWith("http")) {
                lowImage = lowimageitem.getLocalUrl();
                image = imageitem.getUrl();
            } else {
                lowImage = UrlConstant.ImageBaseUrl + lowimageitem.getLocalUrl();
                image = UrlConstant.ImageBaseUrl + imageitem.getUrl();
            }
        } else {
            //未上传的图片记录原图片的宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高
            // No bitmap is returned in this mode; only outWidth and outHeight are filled. They
            // replace the item's stored size, so the checks below use the file's own dimensions.
            BitmapFactory.decodeFile(imageitem.getFileUrl(), options);
            imageitem.setWidth(options.outWidth);
            imageitem.setHigh(options.outHeight);
            lowImage = "file://" + imageitem.getFileUrl();
            image = "file://" + imageitem.getFileUrl();
        }

        // The GIF test looks only at the full URL's suffix and comes before the size tests, so a
        // tall GIF still takes this branch and is never resized.
        if (image.endsWith(".gif")) {
            gifImageView.setVisibility(View.VISIBLE);
            longImg.setVisibility(View.INVISIBLE);
            norImgView.setVisibility(View.INVISIBLE);
            longImageView.setVisibility(View.INVISIBLE);
            final String lowImageCopy = lowImage;
            final String imageCopy = image;
            // new Handler() binds to the calling thread's looper. A zero delay runs displayGifImg
            // on a later pass of that loop, after this method has added the page to the container.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    displayGifImg(gifImageView, lowImageCopy, imageCopy);
                }
            }, 0);

        } else if (imageitem.getHigh() > (imageitem.getWidth() * 3)) {//判断是否是长图
            //判断图片是否超过两百万像素 oom 防止图片过大
            while (imageitem.getWidth() * imageitem.getHigh() > 2073600) {
                // The item reaches this loop only if its height is more than three times its
                // width, for example 1000 x 3500 (3500 > 3000). Width and height are halved
                // together until their product is no more than the fixed limit: 1000 x 4000
                // (4,000,000) becomes 500 x 2000 (1,000,000) after one pass. The local sizes are
                // halved the same number of times.
                imageitem.setWidth(imageitem.getWidth() / 2);
                imageitem.setHigh(imageitem.getHigh() / 2);
                imageitem.setLocalwidth(imageitem.getLocalwidth() / 2);
                imageitem.setLocalhigh(imageitem.getLocalhigh() / 2);
            }
            // The Drawee long view is made visible along with the subsampling view; displayLongImg
            // hides it once a file is available.
            norImgView.setVisibility(View.INVISIBLE);
            gifImageView.setVisibility(View.INVISIBLE);
            longImg.setVisibility(View.VISIBLE);
            longImageView.setVisibility(View.VISIBLE);
            displayLongImg(longImg, longImageView, lowImage, image, lowimageitem, imageitem);
        } else {//其它类型的大图
            //图片像素不超过屏幕像素 防止oom
            while (imageitem.getWidth() * imageitem.getHigh() > ScreenUtil.getScreenWidth(mContext) * ScreenUtil.getScreenHeight(mContext)) {
                // Halving stops once the pixel count is no larger than the screen's. On a 720 x
                // 1280 screen (921,600 pixels), a 4000 x 3000 image goes to 2000 x 1500
                // (3,000,000) and then to 1000 x 750 (750,000). When both sizes are 0, the loop
                // does not run.
                imageitem.setWidth(imageitem.getWidth() / 2);
                imageitem.setHigh(imageitem.getHigh() / 2);
                lowimageitem.setLocalwidth(lowimageitem.getLocalwidth() / 2);
                lowimageitem.setLocalhigh(lowimageitem.getLocalhigh() / 2);
            }
            norImgView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.INVISIBLE);
            longImg.setVisibility(View.INVISIBLE);
            longImageView.setVisibility(View.INVISIBLE);
            // The reduced width and height become the decode resize target in displayNormalImg.
            displayNormalImg(norImgView, lowImage, image, lowimageitem, imageitem);
        }
        container.addView(mView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The page is its own key, which matches isViewFromObject's identity test and lets
        // destroyItem remove it by that reference.
        return mView;
    }

    private void displayLongImg(final SubsamplingScaleImageView longImg, final SimpleDraweeView longImageView, final String lowImage, final String image, Imageitem lowimageitem, Imageitem imageitem) {
        // Created on the calling thread so the subscriber below can post view updates back to it.
        final Handler handler = new Handler();
        File file = FrescoUtil.getCache(mContext, Uri.parse(image));
        if (file != null && file.exists()) {
            longImageView.setVisibility(View.GONE);
            longImg.setQuickScaleEnabled(true);
            longImg.setZoomEnabled(true);
            longImg.setPanEnabled(true);
            // These same six settings are applied in each of the three places that load longImg.
            longImg.setDoubleTapZoomDuration(100);
            longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
            longImg.setDoubleTapZoomDpi(2);
            // The view reads the cached file by path. The state sets scale 0, centre (0, 0) and
            // orientation 0.
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(0, new PointF(0, 0), 0));
        } else {
            if (image.startsWith("http")) {
                // Progressive decoding, resized to the item's halved width and height.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(imageitem.getWidth(), imageitem.getHigh())).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(lowImage))
                        .setImageRequest(imageRequest)
                        .setOldController(longImageView.getController()).build();
                longImageView.getHierarchy().setProgressBarImage(new RMDImageLoading());
                PointF focusPoint = new PointF(0.0f, 0.0f);
                longImageView.getHierarchy().setActualImageFocusPoint(focusPoint);
                longImageView.setController(controller);
                //缓存引用
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // A second fetch of the same request, subscribed apart from the Drawee controller.
                // Its bitmap is not used; its arrival is the signal to look in the cache again.
                DataSource<CloseableReference<CloseableImage>> dataSource =
                        imagePipeline.fetchDecodedImage(imageRequest, this);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                         @Override
                                         public void onNewResultImpl(Bitmap bitmap) {
                                             // CallerThreadExecutor runs this callback on
                                             // whichever thread delivers the result, so the view
                                             // changes are posted to the handler's thread.
                                             handler.post(new Runnable() {
                                                 public void run() {
                                                     // If no cached file is found yet, the Drawee view
                                                     // stays as the visible copy.
                                                     File file = FrescoUtil.getCache(mContext, Uri.parse(image));
                                                     if (file != null && file.exists()) {
                                                         longImageView.setVisibility(View.GONE);
                                                         longImg.setQuickScaleEnabled(true);
                                                         longImg.setZoomEnabled(true);
                                                         longImg.setPanEnabled(true);
                                                         longImg.setDoubleTapZoomDuration(100);
                                                         longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                                         longImg.setDoubleTapZoomDpi(2);
                                                         longImg.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(0, new PointF(0, 0), 0));
                                                     }
                                                 }
                                             });
                                         }

                                         @Override
                                         public void onFailureImpl(DataSource dataSource) {
                                         }
                                     },
                        CallerThreadExecutor.getInstance());

            } else if (image.startsWith("file://")) {
                longImageView.setVisibility(View.GONE);
                longImg.setQuickScaleEnabled(true);
                longImg.setZoomEnabled(true);
                longImg.setPanEnabled(true);
                longImg.setDoubleTapZoomDuration(100);
                longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                longImg.setDoubleTapZoomDpi(2);
                // For a local file, the URI string is passed as is, and the Drawee view is hidden
                // without loading anything into it.
                longImg.setImage(ImageSource.uri(image), new ImageViewState(0, new PointF(0, 0), 0));
            }
        }
    }

    /**
     * GIFs get no resize options. Animation starts by itself once the full image arrives, with the
     * low-resolution request shown first.
     */
    private void displayGifImg(final SimpleDraweeView gifImageView, final String lowImage, final String image) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(lowImage))
                .setImageRequest(ImageRequest.fromUri(image))
                .setAutoPlayAnimations(true)
                .setOldController(gifImageView.getController()).build();
        gifImageView.getHierarchy().setProgressBarImage(new RMDImageLoading());
        gifImageView.setController(controller);
    }

    private void displayNormalImg(final PhotoDraweeView norImgView, final String lowImage, final String image, Imageitem lowimageitem, Imageitem imageitem) {
        // Built for every URL but used only for non-file URLs.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(imageitem.getWidth(), imageitem.getHigh())).build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        if (image.startsWith("file://")) {
            // Local files skip the low-resolution step and the resize options and load from the
            // plain URI.
            controller.setUri(image);
        } else {
            controller.setLowResImageRequest(ImageRequest.fromUri(lowImage));
            controller.setImageRequest(imageRequest);
        }
        controller.setOldController(norImgView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                                             @Override
                                             public void onFinalImageSet(
                                                     String id,
                                                     ImageInfo imageInfo,
                                                     Animatable anim) {
                                                 super.onFinalImageSet(id, imageInfo, anim);
                                                 if (imageInfo == null) {
                                                     return;
                                                 }
                                                 // Passes the decoded image's size to the zoomable
                                                 // view so its scaling matches that image. The call
                                                 // is skipped when there is no ImageInfo.
                                                 norImgView.update(imageInfo.getWidth(), imageInfo.getHeight());
                                             }

                                         }
        );
        norImgView.getHierarchy().setProgressBarImage(new RMDImageLoading());
        norImgView.setController(controller.build());
    }

    /**
     * The PhotoDraweeView gets a photo-tap listener and the other three get click listeners. All
     * four call onSingleTapListener.onTap().
     */
    private void setOnClickListener(RelativeLayout relativeLayout, SubsamplingScaleImageView longImg, SimpleDraweeView gifImageView, PhotoDraweeView photoView) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSingleTapListener.onTap();
            }
        });
        longImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSingleTapListener.onTap();
            }
        });
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSingleTapListener.onTap();
            }
        });
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                onSingleTapListener.onTap();
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page by the key returned from instantiateItem; nothing else is released
        // here.
        container.removeView((View) object);
    }

}

/*
 * Wraps Fresco's image pipeline: reports the main file cache size as text, clears the caches,
 * loads app resources into a SimpleDraweeView, finds an image's cached file, and saves an image
 * into the public Pictures/CityHot folder. savePicture asks getCache for a cached file and copies
 * it; on a miss it fetches the encoded bytes and copies those. Both paths end in copyToGallery,
 * which writes the file and asks the media scanner to index it.
 */
package com.peldenor.cityhot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferInputStream;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * Fresco相关工具
 */
public class FrescoUtil {
    //保存图片的相册目录名
    private static final String SAVE_DIR = "CityHot";

    /**
     * Fresco磁盘缓存大小
     */
    public static String getCacheSize() {
        long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        if (size < 0) {
            //缓存大小还未统计或刚清除
            size = 0;
        }
        return formatSize(size);
    }

    /**
     * 清除Fresco内存和磁盘缓存
     */
    public static void clearCache() {
        Fresco.getImagePipeline().clearCaches();
    }

    /**
     * 加载本地资源图片
     */
    public static void loadResPic(Context context, SimpleDraweeView draweeView, int resId) {
        draweeView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }

    /**
     * 取得图片在Fresco磁盘缓存中的文件，没有缓存时返回null
     */
    public static File getCache(Context context, Uri uri) {
        // The key comes from the default cache key factory for an ImageRequest built from this
        // uri.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(uri), context);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        // Only a file-backed resource yields a File; a miss or any other resource type gives null.
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }

    /**
     * 保存图片到相册，图片不在磁盘缓存时先下载
     */
    public static void savePicture(final String url, final Context context) {
        // Only the application context is kept, since the download callback may run after the
        // caller is gone.
        final Context appContext = context.getApplicationContext();
        File cache = getCache(appContext, Uri.parse(url));
        // A cached file is copied straight away and no request is made.
        if (cache != null && cache.exists()) {
            try {
                copyToGallery(appContext, new FileInputStream(cache), url);
            } catch (IOException e) {
                LogUtils.e("FrescoUtil", "save picture failed: " + url);
            }
            return;
        }
        //下载完成时磁盘缓存还在异步写入，所以保存下载到的数据本身
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline()
                .fetchEncodedImage(ImageRequest.fromUri(url), appContext);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so
        // copyToGallery does its file work there.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                CloseableReference<PooledByteBuffer> data = dataSource.getResult();
                // Results that are not finished are skipped; only the final non-null bytes are
                // saved.
                if (dataSource.isFinished() && data != null) {
                    try {
                        copyToGallery(appContext, new PooledByteBufferInputStream(data.get()), url);
                    } catch (IOException e) {
                        LogUtils.e("FrescoUtil", "save picture failed: " + url);
                    } finally {
                        // The pooled buffer reference is released whether or not the copy worked.
                        CloseableReference.closeSafely(data);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                LogUtils.e("FrescoUtil", "save picture failed: " + url);
            }
        }, CallerThreadExecutor.getInstance());
    }

    private static void copyToGallery(Context context, InputStream in, String url) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_DIR);
        FileUtils.makeRootDirectory(dir.getAbsolutePath());
        // The suffix follows the URL's ending, ignoring case: "A.PNG" gives .png, "b.gif" gives
        // .gif, and anything else, such as "c.webp" or "d.png?w=1", gives .jpg.
        String suffix = url.toLowerCase().endsWith(".gif") ? ".gif" : (url.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        // The file is named by the current time in milliseconds.
        File target = new File(dir, System.currentTimeMillis() + suffix);
        // Try-with-resources closes the caller's input stream as well as the output.
        try (InputStream src = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = src.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        //通知相册刷新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
    }

    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // E.g. 512 gives "512B", 1536 gives "1.50KB" and 5242880 gives "5.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "MB";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}

/*
 * Downloads a new app package and hands it to the system installer. initView reads the Version
 * extra and leaves with a toast when it or its url is missing; otherwise it fixes the destination
 * file and calls download. DownloadBusiness sends progress to the listener and delivers the body
 * to the Subscriber, whose onNext writes the file on the delivering thread. Every view update is
 * posted with runOnUiThread and skipped once the activity is finishing. On success, downloaded
 * fills the bar and installApk opens the installer.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.net.listener.DownloadProgressListener;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.prograss.OnProgressBarListener;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 下载新版本安装包并交给系统安装
 * Extra "version" (Version): its url, absolute or relative to UrlConstant.ImageBaseUrl like other
 * stored files, is downloaded through DownloadBusiness into the app's download folder; the
 * progress bar follows the DownloadProgressListener, and when the file is written the package
 * installer is opened (FileProvider from Android 7.0 on).
 */
public class UpLoadApkActivity extends BaseActivity implements OnProgressBarListener {
    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;
    @Bind(R.id.apk_hint)
    protected TextView apk_hint;
    @Bind(R.id.apk_progress)
    protected ProgressBar apk_progress;
    @Bind(R.id.apk_progress_text)
    protected TextView apk_progress_text;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    /**
     * Set in initView and read by download for its url and by the file name for its number.
     */
    private Version version;
    /**
     * Destination of the package, shared by writeFile and installApk.
     */
    private File apkFile;
    private DownloadBusiness downloadBusiness;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_upload_apk;
    }

    @Override
    protected void initView() {
        // The status bar turns translucent from KitKat on, so the placeholder view is given the
        // status bar height to keep the toolbar below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        toolbar.setTitle("");
        // Alpha 255 keeps the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("版本更新");

        version = (Version) getIntent().getSerializableExtra("version");
        // finish plus return stops initView before apkFile and downloadBusiness are created, so
        // download never runs with a null version or url.
        if (version == null || TextUtils.isEmpty(version.getUrl())) {
            MethodUtil.toast(this, "没有找到新版本的下载地址");
            finish();
            return;
        }
        // The name carries the version number: version 12 is written to cityhot_12.apk, and a
        // second download of the same version overwrites that file.
        apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cityhot_" + version.getNumber() + ".apk");
        downloadBusiness = new DownloadBusiness(this);
        download();
    }

    private void download() {
        String url = version.getUrl().startsWith("http") ? version.getUrl() : UrlConstant.ImageBaseUrl + version.getUrl();
        apk_hint.setText("正在下载新版本...");
        // 回调在io线程：在这里写文件，界面更新切回主线程
        downloadBusiness.download(url, new DownloadProgressListener() {
            @Override
            public void onProgress(final long bytesRead, final long contentLength, boolean done) {
                // An unknown or zero length would divide by zero, so such updates are dropped and
                // the bar waits for downloaded to fill it.
                if (contentLength <= 0) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // The multiplication stays in long, so large files cannot overflow: 512000
                        // of 2048000 bytes gives 25. When the bar's max is 100, the text shows the
                        // same 25%.
                        int progress = (int) (bytesRead * 100 / contentLength);
                        apk_progress.setProgress(progress);
                        onProgressChange(progress, apk_progress.getMax());
                    }
                });
            }
        }, new Subscriber<ResponseBody>() {
            // Nothing to do here, because success and failure are already handled in onNext and
            // onError.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The failure UI is posted to the main thread and dropped when the activity is
                // finishing.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            downloadFailed();
                        }
                    }
                });
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The copy runs before posting, so the main thread never blocks on the body. Its
                // boolean result picks between success and failure on the UI side.
                final boolean written = writeFile(responseBody, apkFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 已离开页面（下载随页面销毁而取消）则不再提示或安装
                        if (isFinishing()) {
                            return;
                        }
                        if (written) {
                            downloaded();
                        } else {
                            downloadFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the body into file, replacing any earlier content. It returns true only when every
     * chunk was written and flushed; an IOException while opening, reading or writing is logged
     * and gives false. The finally block closes both streams and the body on either path, so the
     * response is released even when the copy fails.
     */
    private boolean writeFile(ResponseBody body, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end. Only the count actually read is written, so the last
            // partial chunk adds no padding.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            body.close();
        }
    }

    /**
     * The last progress update may have been below the maximum or skipped for an unknown length,
     * so the bar and text are forced to full before installing.
     */
    private void downloaded() {
        apk_progress.setProgress(apk_progress.getMax());
        onProgressChange(apk_progress.getMax(), apk_progress.getMax());
        apk_hint.setText("下载完成");
        installApk(apkFile);
    }

    private void downloadFailed() {
        apk_hint.setText("下载失败");
        MethodUtil.toast(this, "下载失败，请稍后重试");
    }

    /**
     * 打开系统安装界面
     */
    private void installApk(File file) {
        // A missing file means nothing was written, and no installer is opened.
        if (file == null || !file.exists()) {
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            // 安装程序须能读取该文件
            file.setReadable(true, false);
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri; NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onProgressChange(int current, int max) {
        // Gives the percent of max: 50 of 200 shows "25%". max must be above zero.
        apk_progress_text.setText(current * 100 / max + "%");
    }

    @Override
    protected boolean setEnableSwipe() {
        // Swipe-back follows the device check in MethodUtil.
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back. Every item returns true, so all menu selections are consumed
        // here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}

/*
 * Runs a grid picker over MediaStore files and leaves the query, item creation, capture settings
 * and the final hand-off to subclasses. initView reads the limit and the camera flag from the
 * intent and seeds the selection from getPreselected. It then calls loadFiles once read permission
 * is held; queryFiles is the helper for that step and passes its single Directory to onResult.
 * Taps toggle items up to mMaxNumber through OnSelectStateChanged, and the optional first tile
 * starts a capture whose file is added in onActivityResult. The done button passes a copy of
 * mSelectedList to onPicked and finishes.
 */
package com.peldenor.cityhot.filepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.filepicker.adapter.OnSelectStateListener;
import com.peldenor.cityhot.filepicker.filter.callback.FilterResultCallback;
import com.peldenor.cityhot.filepicker.filter.entity.BaseFile;
import com.peldenor.cityhot.filepicker.filter.entity.Directory;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****************************************
 * 功能说明: 图片/视频选择页的公共部分
 * Extras: "MaxNumber" (int) how many files may be ticked, "IsNeedCamera" (boolean) adds a first tile
 * that takes a new photo / video. Files come from the MediaStore, newest first, in one Directory.
 ****************************************/
public abstract class BaseFilePickActivity<T extends BaseFile> extends BaseActivity
        implements FilterResultCallback<T>, OnSelectStateListener<T> {
    /**
     * The three request codes differ so that onRequestPermissionsResult and onActivityResult can
     * tell the read, camera-permission and capture replies apart.
     */
    private static final int REQUEST_PERMISSION_READ = 0x10;
    private static final int REQUEST_PERMISSION_CAMERA = 0x11;
    private static final int REQUEST_CAMERA = 0x12;
    /**
     * Grid width in cells; FilePickAdapter also divides the screen width by this value to size the
     * square tiles.
     */
    private static final int COLUMN = 4;

    @Bind(R.id.mToolBar)
    Toolbar toolbar;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.tv_done)
    TextView tv_done;
    @Bind(R.id.rv_file_pick)
    RecyclerView mRecyclerView;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    /**
     * Read from the intent in initView with a default of 1; both selection paths in this class
     * compare mSelectedList.size() against it.
     */
    protected int mMaxNumber;
    /**
     * When true, adapter position 0 is the capture tile and every file position is shifted by one.
     */
    protected boolean isNeedCamera;
    //已选中的文件
    protected ArrayList<T> mSelectedList = new ArrayList<>();
    //显示的文件
    private ArrayList<T> mFiles = new ArrayList<>();
    /**
     * Created in initView before loadFiles is called, because onResult and onActivityResult call
     * notifyDataSetChanged on it.
     */
    private FilePickAdapter mAdapter;
    //拍摄输出的文件
    private File mCaptureFile;

    /**
     * 标题
     */
    protected abstract String getPickTitle();

    /**
     * 拍摄块上的文字
     */
    protected abstract String getCameraText();

    /**
     * 拍摄的 Intent action，及输出文件的目录类型和后缀
     */
    protected abstract String getCaptureAction();

    /**
     * Passed to getExternalFilesDir; if that call returns null, openCamera stops with a toast.
     */
    protected abstract String getCaptureDir();

    /**
     * Appended directly to the current time in milliseconds to name the capture file, so the value
     * should include its leading dot.
     */
    protected abstract String getCaptureSuffix();

    /**
     * 查询 MediaStore，结果交给 callback
     */
    protected abstract void loadFiles(FilterResultCallback<T> callback);

    /**
     * 由 MediaStore 的一行生成文件
     */
    protected abstract T createFile(Cursor cursor);

    /**
     * 由拍摄得到的文件生成文件
     */
    protected abstract T createFile(File file);

    /**
     * 点击完成：交出选中的文件，随后页面关闭
     */
    protected abstract void onPicked(ArrayList<T> selectedList);

    /**
     * 进入时已选中的文件
     */
    protected ArrayList<T> getPreselected() {
        // Null means nothing is preselected. initView skips null entries and entries without a
        // path, and keeps at most mMaxNumber of them.
        return null;
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_file_pick;
    }

    @Override
    protected void initView() {
        // On KitKat and later the status bar is made translucent, and the mStatusBar placeholder
        // is given the status bar's height to reserve the space the bar overlaps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getPickTitle());

        // The defaults are one file and no capture tile.
        mMaxNumber = getIntent().getIntExtra("MaxNumber", 1);
        isNeedCamera = getIntent().getBooleanExtra("IsNeedCamera", false);
        ArrayList<T> preselected = getPreselected();
        if (preselected != null) {
            for (T file : preselected) {
                // Preselected items are capped in list order; for example, with MaxNumber 2 and
                // three valid entries, the third entry is dropped.
                if (file != null && file.getPath() != null && mSelectedList.size() < mMaxNumber) {
                    mSelectedList.add(file);
                }
            }
        }

        mAdapter = new FilePickAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN));
        mRecyclerView.setAdapter(mAdapter);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy means later changes to mSelectedList do not reach the list that
                // onPicked received.
                onPicked(new ArrayList<>(mSelectedList));
                finish();
            }
        });
        // Shows the starting count, for example 完成(1/3) with one preselected file and MaxNumber 3.
        refreshDone();

        // Files load at this point only if read permission is already held; otherwise loading
        // waits for onRequestPermissionsResult.
        if (checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_READ)) {
            loadFiles(this);
        }
    }

    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * 查询 uri 下的文件（按加入时间倒序），放在一个 Directory 中
     */
    protected void queryFiles(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              FilterResultCallback<T> callback) {
        // All rows go into this one Directory, so the result list always has exactly one entry,
        // even when the cursor is null or empty.
        Directory<T> all = new Directory<>();
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    T file = createFile(cursor);
                    // Rows whose path is null or whose file is gone from disk are skipped. getPath
                    // is called on the result, so createFile must not return null.
                    if (file.getPath() == null || !new File(file.getPath()).exists()) {
                        continue;
                    }
                    all.addFile(file);
                }
            } finally {
                cursor.close();
            }
        }
        List<Directory<T>> result = new ArrayList<>();
        result.add(all);
        // The callback runs on the thread that called queryFiles; nothing here switches threads.
        callback.onResult(result);
    }

    @Override
    public void onResult(List<Directory<T>> directories) {
        // mFiles is rebuilt from the first directory only, so a second load replaces the list
        // instead of appending to it.
        mFiles.clear();
        if (directories.size() > 0) {
            mFiles.addAll(directories.get(0).getFiles());
        }
        // 已选中但不在列表中的文件（如之前拍摄的）放在最前面
        for (int i = mSelectedList.size() - 1; i >= 0; i--) {
            T selected = mSelectedList.get(i);
            // Matching uses T.equals. When a selected item equals a listed file, the listed
            // instance is marked; otherwise the selected instance is inserted at the top. Walking
            // backwards while inserting at 0 keeps the selection order: if a and b are both
            // unlisted, b goes in first, then a, giving [a, b, ...].
            int index = mFiles.indexOf(selected);
            if (index >= 0) {
                mFiles.get(index).setSelected(true);
            } else {
                selected.setSelected(true);
                mFiles.add(0, selected);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnSelectStateChanged(boolean state, T file) {
        // Both callers in this class check mMaxNumber before selecting; this method itself adds
        // without checking the limit or duplicates.
        if (state) {
            mSelectedList.add(file);
        } else {
            // remove goes by equals and drops only the first match, so the instance that onResult
            // marked still removes an equal preselected instance.
            mSelectedList.remove(file);
        }
        refreshDone();
    }

    private void refreshDone() {
        // For example, two files selected with MaxNumber 9 reads 完成(2/9).
        tv_done.setText("完成(" + mSelectedList.size() + "/" + mMaxNumber + ")");
    }

    private boolean checkPermission(String permission, int requestCode) {
        // Returns true only when permission is already granted. Otherwise it starts the system
        // request and returns false, and the action resumes in onRequestPermissionsResult under
        // the same requestCode.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which the system delivers when the request is interrupted, counts
        // as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_READ) {
            if (granted) {
                loadFiles(this);
            } else {
                MethodUtil.toast(this, "没有读取存储的权限");
                // Without read access the grid cannot be filled, so the page closes; a camera
                // denial only shows a toast and leaves the page open.
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                MethodUtil.toast(this, "没有使用相机的权限");
            }
        }
    }

    private void openCamera() {
        File dir = getExternalFilesDir(getCaptureDir());
        Intent intent = new Intent(getCaptureAction());
        // Capture is refused when the capture directory is null or when no app can handle the
        // capture action.
        if (dir == null || intent.resolveActivity(getPackageManager()) == null) {
            MethodUtil.toast(this, "无法使用相机");
            return;
        }
        // mCaptureFile is kept so that onActivityResult knows which file the camera was asked to
        // write.
        mCaptureFile = new File(dir, System.currentTimeMillis() + getCaptureSuffix());
        // The URI comes from getUriForFile, so from Android 7.0 a content URI is shared instead of
        // a file URI; the grant flags let the camera app write through it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this, mCaptureFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for a capture started from this instance are handled, and mCaptureFile is
        // cleared below on both branches.
        if (requestCode == REQUEST_CAMERA && mCaptureFile != null) {
            // A missing or empty file counts as a failed capture even with RESULT_OK, and the else
            // branch deletes it.
            if (resultCode == RESULT_OK && mCaptureFile.exists() && mCaptureFile.length() > 0) {
                T file = createFile(mCaptureFile);
                // The capture goes to the top of mFiles, right after the camera tile when there is
                // one. This class does not add it to the MediaStore, so a later onResult keeps it
                // only while it stays selected.
                mFiles.add(0, file);
                // 拍摄的文件在还能选时直接选中
                if (mSelectedList.size() < mMaxNumber) {
                    // When the limit is already reached, for example 3 of 3, the capture is listed
                    // but left unticked. The flag is set before OnSelectStateChanged so that the
                    // item and the list agree.
                    file.setSelected(true);
                    OnSelectStateChanged(true, file);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mCaptureFile.delete();
            }
            mCaptureFile = null;
        }
    }

    /**
     * Android 7.0 起文件须经 FileProvider（authority: 包名 + ".fileprovider"）交给其他应用
     */
    public static Uri getUriForFile(Context context, File file) {
        // FileProvider needs a provider declared in the manifest with this exact authority; before
        // Android 7.0 a plain file URI is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    class FilePickAdapter extends RecyclerView.Adapter<FilePickAdapter.ViewHolder> {
        /**
         * Tile edge in pixels, computed once per adapter and used for both the item height and the
         * Fresco resize; for example, 1080 / 4 = 270.
         */
        private final int size = ScreenUtil.getScreenWidth(BaseFilePickActivity.this) / COLUMN;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_pick, parent, false);
            // Only the height is set here; the width is left to the item layout and the grid span.
            view.getLayoutParams().height = size;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The capture tile has no file behind it, so it returns before any mFiles lookup.
            if (isNeedCamera && position == 0) {
                holder.tv_camera.setVisibility(View.VISIBLE);
                holder.tv_camera.setText(getCameraText());
                holder.iv_thumbnail.setVisibility(View.GONE);
                holder.cb_select.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If permission has to be requested first, openCamera runs later from
                        // onRequestPermissionsResult.
                        if (checkPermission(android.Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA)) {
                            openCamera();
                        }
                    }
                });
                return;
            }
            // Shifts back by one for the capture tile; for example, position 5 reads mFiles[4]
            // when isNeedCamera is true.
            final T file = mFiles.get(isNeedCamera ? position - 1 : position);
            // A recycled holder may have shown the capture tile, so all three visibilities are
            // reset here.
            holder.tv_camera.setVisibility(View.GONE);
            holder.iv_thumbnail.setVisibility(View.VISIBLE);
            holder.cb_select.setVisibility(View.VISIBLE);
            // Thumbnails decode from the file path, downscaled to size × size, and
            // setOldController lets Fresco reuse the holder's previous controller.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(file.getPath())))
                    .setResizeOptions(new ResizeOptions(size, size))
                    .build();
            holder.iv_thumbnail.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.iv_thumbnail.getController())
                    .build());
            holder.cb_select.setChecked(file.isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed. Selecting is refused once the selection holds
                    // mMaxNumber items; with 3 of 3 selected, a fourth tap only shows the toast.
                    if (!file.isSelected() && mSelectedList.size() >= mMaxNumber) {
                        MethodUtil.toast(BaseFilePickActivity.this, "最多只能选择" + mMaxNumber + "个");
                        return;
                    }
                    // The item flag, the checkbox and mSelectedList are updated together, so the
                    // count that refreshDone shows matches the ticks.
                    file.setSelected(!file.isSelected());
                    holder.cb_select.setChecked(file.isSelected());
                    OnSelectStateChanged(file.isSelected(), file);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra position holds the capture tile, so an empty file list still shows that
            // single tile when the camera is enabled.
            return isNeedCamera ? mFiles.size() + 1 : mFiles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_thumbnail;
            TextView tv_camera;
            CheckBox cb_select;

            ViewHolder(View itemView) {
                super(itemView);
                iv_thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.iv_thumbnail);
                tv_camera = (TextView) itemView.findViewById(R.id.tv_camera);
                cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            }
        }
    }
}

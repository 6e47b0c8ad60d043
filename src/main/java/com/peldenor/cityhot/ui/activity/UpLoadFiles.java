/*
 * Runs a compose screen where a user writes up to 300 characters, attaches either up to nine
 * pictures or one video, picks a submission category, and posts it through UploadFilesPresenter.
 * The picture selection lives in two lists kept in step: list holds the chosen files, and mData
 * mirrors list plus a trailing add tile for the grid. newVideoUrl holds the single video path, and
 * which of these is filled decides the request type. Pickers report back through onActivityResult
 * and RxBus events. One draft is kept in the greenDAO Bean table; initView restores it, and
 * onBackPressed writes or clears it.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daren.videorecord.VideoPlayerActivity;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.adapter.PicSelectedAdapter;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.contract.UpLoadFilesContract;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.filepicker.activity.VideoPickActivity;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.filepicker.filter.entity.VideoFile;
import com.peldenor.cityhot.greendao.Bean;
import com.peldenor.cityhot.greendao.BeanDao;
import com.peldenor.cityhot.greendao.GreenDaoManager;
import com.peldenor.cityhot.model.Bean.test.SelectType;
import com.peldenor.cityhot.net.listener.UploadProgressListener;
import com.peldenor.cityhot.presenter.UploadFilesPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.ClearPicSeleckedEvent;
import com.peldenor.cityhot.rxbus.event.DraftsUpDateEvent;
import com.peldenor.cityhot.rxbus.event.ImagePickerSelectedEvent;
import com.peldenor.cityhot.rxbus.event.PicSeleckedEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.widget.ContainsEmojiEditText;
import com.peldenor.cityhot.utils.FileUtils;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.yixia.weibo.sdk.VCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;

public class UpLoadFiles extends BaseActivity implements UpLoadFilesContract.View {
    /**
     * 点击发送选择  发图或视频
     */
    public static final int REQUEST_SELECT_TYPE = 0X900;
    @Bind(R.id.upLoadToolBar)
    Toolbar toolbar;
    @Bind(R.id.pic_upload)
    LinearLayout pic_upload;
    @Bind(R.id.movie_upload)
    LinearLayout movie_upload;
    @Bind(R.id.upload_pic)
    ImageView upload_pic;
    @Bind(R.id.upload_movie)
    ImageView upload_movie;
    @Bind(R.id.upload_edit_bg)
    LinearLayout bg;
    @Bind(R.id.upload_content)
    ContainsEmojiEditText mContent;
    @Bind(R.id.sendSelect)
    Button sendSelect;
    /**
     * Character cap enforced in TextNumTip and shown as the remaining count, which is 300 minus
     * the current length, so 280 typed characters show 20 left.
     */
    private static final int TEXT_LIMIT = 300;
    @Bind(R.id.upload_recycleview)
    RecyclerView mRecycleView;
    @Bind(R.id.upload_textnum_hint)
    TextView upload_textnum_hint;
    @Bind(R.id.iv_video)
    FrameLayout iv_video;
    @Bind(R.id.iv_video_screenshot)
    ImageView iv_video_screenshot;
    @Bind(R.id.iv_video_play)
    ImageView iv_video_play;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    /**
     * Set to this activity in initView before any listener uses it, so the anonymous listeners can
     * build intents and toasts.
     */
    Context mContext;
    private Subscription picSelected;
    private Subscription clearPicSelected;
    private Subscription imagePickerSelected;
    /**
     * Passed to every upload call; it only logs bytes sent against the total, so progress is never
     * shown on screen.
     */
    UploadProgressListener uploadProgressListener;
    //已选中的图片List
    ArrayList<ImageFile> list = new ArrayList<>();
    //用于显示的图片List（含添加按钮）
    ArrayList<ImageFile> mData = new ArrayList<>();
    /**
     * oldVideoUrl is non-null only while onNewIntent copies a recorded clip. A non-null
     * newVideoUrl while list is empty is what marks the post as a video in upLoad and
     * onBackPressed.
     */
    private String oldVideoUrl = null;
    private String newVideoUrl = null;
    UploadFilesPresenter uploadPresenter;
    InputMethodManager inputManger;
    PicSelectedAdapter picSelectedAdapter;
    /**
     * Thumbnail of the current video, replaced each time initData runs.
     */
    Bitmap bitmap;
    //草稿箱
    List<Bean> beans = new ArrayList<>();
    /**
     * 字数已满的提示3秒内只弹一次
     */
    boolean isFull = true;

    /**
     * 用户选择的投稿类型
     */
    private int selectType = 0x01;

    //判断数据是否从草稿箱带入
    private boolean isFromDrafts = false;
    /**
     * The draft restored in initView; showUploadResult deletes it after a successful upload so it
     * isn't offered again.
     */
    private Bean draftBean;
    /**
     * 防止快速连续点击  出现多个图片选择器
     */
    boolean isClick = true;

    /**
     * Category chosen in SendSelectActivity or restored from the draft. upLoad refuses to send
     * while it is null or its id is empty, and its getVideo and getPicture flags ("1") decide
     * which media kinds it accepts.
     */
    private SelectType submitType = null;

    @Override
    protected int setContentLayoutId() {
        return R.layout.up_load_activity;
    }

    @Override
    protected void initView() {

        // The translucent status bar is only applied from API 19 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtil.setTranslucentStatusBar(this, 255);
        }

        mContext = this;
        inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag tells SendSelectActivity what is attached: 2 for a video alone, 1 for pictures
        // alone, and no flag for text only or for both kinds.
        sendSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendSelectActivity.class);
                if (list.size() == 0 && newVideoUrl != null) {
                    intent.putExtra("flag", 2);
                } else if (list.size() > 0 && newVideoUrl == null) {
                    intent.putExtra("flag", 1);
                }
                startActivityForResult(intent, REQUEST_SELECT_TYPE);
            }
        });
        // Only the first stored Bean is used. Saving in onBackPressed deletes all rows before
        // inserting, so at most one draft exists when this screen saved it.
        beans = getBeanDao().loadAll();
        if (beans != null && beans.size() != 0) {
            isFromDrafts = true;
            draftBean = beans.get(0);


            if (!TextUtils.isEmpty(draftBean.getTypeId())) {
                submitType = new SelectType();
                submitType.setId(draftBean.getTypeId());
                submitType.setName(draftBean.getTypeName());
                submitType.setType2(draftBean.getTypeDescr());
                submitType.setType(draftBean.getTypeType());
                submitType.setPicture(draftBean.getTypePicture());
                submitType.setVideo(draftBean.getTypeVideo());
                sendSelect.setText(draftBean.getTypeName());
            }
            // Type 1 restores pictures from a comma-joined path string: "a.jpg,b.png" becomes two
            // ImageFiles added to both list and mData.
            if (draftBean.getType() == 1) {
                List<String> result = Arrays.asList(draftBean.getPicPath().split(","));
                for (int i = 0; i < result.size(); i++) {
                    ImageFile imageFile = new ImageFile();
                    imageFile.setPath(result.get(i));
                    mData.add(imageFile);
                    list.add(imageFile);
                }
                // A trailing add tile is appended only for 1 to 8 pictures, so nine restored paths
                // leave the grid full, matching the picker's MaxNumber of 9.
                if (result.size() > 0 && result.size() < 9) {
                    ImageFile imageFile = new ImageFile();
                    imageFile.setAdd(true);
                    mData.add(imageFile);
                }
            } else if (draftBean.getType() == 2) {
                // Type 2 restores the video path; initData builds its thumbnail here, and the
                // later initData call repeats it.
                newVideoUrl = draftBean.getMoviePath();
                initData();
            }
            mContent.setText(draftBean.getContent());
            // Remaining count for the restored text, so a 120-character draft shows 180 left. The
            // TextWatcher isn't attached until TextNumTip runs, so the hint is set by hand here.
            upload_textnum_hint.setText("还能输入" + (TEXT_LIMIT - draftBean.getContent().length()) + "个字");
        }

        // Sizes the video frame and shows the play button when a video path is already set;
        // without a draft video, newVideoUrl is still null here.
        initData();
        //upLoad需要的presenter，里面有上传方法
        uploadPresenter = new UploadFilesPresenter(this, this);
        uploadProgressListener = new UploadProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength) {

                LogUtils.e("上传进度===" + currentBytes + "/", "" + contentLength);

            }
        };

        // Subscribed before the grid is built; the RxBus handlers replace list and mData and then
        // rebuild the adapter themselves.
        subscribeEvent();
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //点击按钮改变
        ChangePic();
        //点击按钮响应
        ButtonOnClick();
        //字数提示
        TextNumTip();
        MissFocus();
        ShowPicOrMovie();
    }

    private void ShowPicOrMovie() {
        // Builds a fresh 3-column grid and adapter over mData on every call. Any rebuild of mData
        // (draft restore or picker result) must be followed by this call to appear on screen.
        GridLayoutManager gridLayoutManager = initGridLayoutManager(mData, mContext);
        picSelectedAdapter = new PicSelectedAdapter(mData, mContext);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setHasFixedSize(true);
        // 设置Adapter
        mRecycleView.setAdapter(picSelectedAdapter);
        mRecycleView.setLayoutManager(gridLayoutManager);
        picSelectedAdapter.setmData(mData);
        picSelectedAdapter.notifyDataSetChanged();
    }

    private static GridLayoutManager initGridLayoutManager(ArrayList<ImageFile> imageDatas, Context context) {
        // The column count is fixed at three, matching initData, which sizes the video frame to a
        // third of the screen width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

        return gridLayoutManager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated into the toolbar directly; the toolbar holds the action_report item handled
        // below.
        toolbar.inflateMenu(R.menu.menu_upload);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int menuItemId = item.getItemId();
        // Home is routed through onBackPressed so the draft prompt also runs for it.
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        } else if (menuItemId == R.id.action_report) {
            // Hides the keyboard first. Users who need to log in are sent to LoginActivity and
            // nothing is sent. Exceptions, such as a failure reading the video size in upLoad, are
            // only printed.
            inputManger.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
            try {
                if (MethodUtil.isNeedLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    upLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    //显示上传成功 或者 失败
    @Override
    public void showUploadResult(int code, String msg) {
        MethodUtil.toast(this, msg);

        // Code 1 means success: the draft that was loaded is deleted, the selection emptied and
        // the screen closes. Any other code only shows the message and leaves the screen open with
        // the selection, so sending again sends it too.
        if (code == 1) {
            if (isFromDrafts && draftBean != null) {
                deleteDraftBean(draftBean);
            }
            //清除所有图片信息
            mData.clear();
            list.clear();
            finish();
        }
    }

    private void deleteDraftBean(Bean bean) {
        // Deletes through a fresh DAO, then posts DraftsUpDateEvent so subscribers listing drafts
        // can refresh.
        GreenDaoManager.getInstance().getSession().getBeanDao().delete(bean);
        RxBus.getDefault().post(new DraftsUpDateEvent());
    }

    @Override
    public void showResponse() {
    }

    /**
     * For an existing file, returns the byte count reported by FileInputStream.available(). A
     * missing file is created empty and 0 is returned. Errors while opening or creating the file
     * propagate to upLoad's caller.
     */
    public long getFileSizes(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();

            fis.close();
        } else {
            f.createNewFile();
            System.out.println("文件夹不存在");
        }
        return size;

    }

    /**
     * Validates the text first, then the category, then picks one of three branches from list and
     * newVideoUrl: video alone, pictures alone, or neither (text only). Pictures together with a
     * video match no branch, so nothing is sent.
     */
    private void upLoad() throws Exception {
        if (mContent.getText().toString().length() == 0) {


            MethodUtil.toast(mContext, "内容不能为空");

        } else if (submitType == null || TextUtils.isEmpty(submitType.getId())) {
            MethodUtil.toast(mContext, "请选择投稿类型");

        } else {

            if (list.size() == 0 && newVideoUrl != null) {

                // The category must accept video (getVideo equals "1"); otherwise its getType2
                // text is shown and nothing is cleared.
                if (!"1".equals(submitType.getVideo())) {
                    MethodUtil.toast(mContext, submitType.getType2());
                    return;
                }

                File videoFile = new File(newVideoUrl);

                // The size is measured in whole megabytes by integer division. 52,428,800 bytes
                // gives exactly 50 and passes; 53,000,000 bytes is 50.5 truncated to 50 and also
                // passes; 53,477,376 bytes gives 51 and is refused.
                if (getFileSizes(videoFile) / 1024 / 1024 > 50) {
                    MethodUtil.toast(mContext, "不能上传大于50M的视频！");

                    LogUtils.e("拍摄的视频大小", "" + getFileSizes(videoFile) / 1024 / 1024);

                } else {


                    LogUtils.e("拍摄的视频大小", "" + getFileSizes(videoFile) / 1024 / 1024);


                    // LinkedHashMap keeps the parts in insertion order: userId, type "3" for
                    // video, the trimmed content run through StringUtil.clearEnter, and classify
                    // set to the category id.
                    LinkedHashMap<String, RequestBody> requestBodyMap = new LinkedHashMap<>();
                    requestBodyMap.put("userId", MethodUtil.toRequestBody(MethodUtil.getUser().getUserId()));
                    requestBodyMap.put("type", MethodUtil.toRequestBody("3"));
                    requestBodyMap.put("content", MethodUtil.toRequestBody(StringUtil.clearEnter(mContent.getText().toString().trim())));
                    requestBodyMap.put("classify", MethodUtil.toRequestBody(submitType.getId()));

                    File file = new File(newVideoUrl);
                    // The part key is a fixed prefix followed by the file name, and the video file
                    // itself is the body.
                    requestBodyMap.put("file\"c.mp4; filename=\"d.mp4" + file.getName(), RequestBody.create(MediaType.parse("audio/mp4"), file));
                    uploadPresenter.uploadFile(uploadProgressListener, requestBodyMap);
                    LogUtils.e("上传视频", requestBodyMap.toString());


                }

                if (mContent == null) {
                    mContent.setVisibility(View.GONE);
                }


            } else if (list.size() > 0 && newVideoUrl == null) {
                // The category must accept pictures (getPicture equals "1"); otherwise its
                // getType2 text is shown and the method returns.
                if (!"1".equals(submitType.getPicture())) {
                    MethodUtil.toast(mContext, submitType.getType2());
                    return;
                }

                LinkedHashMap<String, RequestBody> requestBodyMap = new LinkedHashMap<>();
                requestBodyMap.put("userId", MethodUtil.toRequestBody(MethodUtil.getUser().getUserId()));
                // Type "2" marks a picture post; the other parts match the video branch.
                requestBodyMap.put("type", MethodUtil.toRequestBody("2"));
                requestBodyMap.put("content", MethodUtil.toRequestBody(StringUtil.clearEnter(mContent.getText().toString().trim())));
                requestBodyMap.put("classify", MethodUtil.toRequestBody(submitType.getId()));


                for (int i = 0; i < list.size(); i++) {

                    ImageFile imageFile = list.get(i);
                    LogUtils.e("----------", imageFile.getName());
                    File file = new File(imageFile.getPath());
                    if (file != null) {
                        if (imageFile.getPath().endsWith(".jpg")) {
                            // Appending the file name keeps keys distinct, so several pictures
                            // with the same extension become separate map entries instead of
                            // overwriting one another. Paths ending in anything other than .jpg,
                            // .png or .gif are left out of the request.
                            requestBodyMap.put("file\"b.jpg; filename=\"a.jpg" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                        } else if (imageFile.getPath().endsWith(".png")) {
                            requestBodyMap.put("file\"b.png; filename=\"a.png" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                        } else if (imageFile.getPath().endsWith(".gif")) {
                            requestBodyMap.put("file\"b.gif; filename=\"a.gif" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                        }
                    }
                }
                LogUtils.e("requestBodyMap===", requestBodyMap.toString());
                uploadPresenter.uploadFile(uploadProgressListener, requestBodyMap);
                if (mContent == null) {
                    mContent.setVisibility(View.GONE);
                }

                LogUtils.e("上传图片", requestBodyMap.toString());


            } else if (list.size() == 0 && newVideoUrl == null) {
                // A text-only post needs a category that accepts both video and pictures; if
                // either flag is not "1", getType2 is shown and the method returns.
                if (!"1".equals(submitType.getVideo())) {
                    MethodUtil.toast(mContext, submitType.getType2());
                    return;
                }
                if (!"1".equals(submitType.getPicture())) {
                    MethodUtil.toast(mContext, submitType.getType2());
                    return;
                }
                if (mContent.getText().toString().length() == 0) {
                    MethodUtil.toast(mContext, "内容不能为空");
                    return;
                }
                // Text is sent as a plain string map through uploadJoke rather than as multipart
                // parts.
                Map<String, String> textMap = new HashMap<>();
                textMap.put("userId", MethodUtil.getUser().getUserId());
                textMap.put("content", StringUtil.clearEnter(mContent.getText().toString().trim()));
                textMap.put("classify", submitType.getId());
                uploadPresenter.uploadJoke(uploadProgressListener, textMap);
                LogUtils.e("只上传段子", textMap.toString());
            }
        }
    }

    /**
     * 仅魅族机型开启滑动返回
     */
    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    //设置视频
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes a recorded clip from the "videoUri" extra and copies it to a new .mp4 named by the
        // current millisecond time under SystemConstant.PATH_VIDEO. Pictures are dropped first,
        // since a post carries only one kind of attachment. The copy becomes newVideoUrl and is
        // opened in VideoPlayerActivity.
        if (oldVideoUrl == null) {
            list.clear();
            oldVideoUrl = intent.getStringExtra("videoUri");
            LogUtils.e("shipin de suolue tu 11111111", oldVideoUrl);
            newVideoUrl = SystemConstant.PATH_VIDEO + System.currentTimeMillis() + ".mp4";
            LogUtils.e("修改路径后的新路径", newVideoUrl);

            FileUtils.copyFileCover(oldVideoUrl, newVideoUrl, true);

            String cachePath = VCamera.getVideoCachePath();
            // Drops the final character of the VCamera cache path before deleting that folder.
            FileUtils.deleteFolderFile(cachePath.substring(0, cachePath.length() - 1), true);


            Intent playerIntent = new Intent(this, VideoPlayerActivity.class);
            playerIntent.putExtra("path", newVideoUrl);
            startActivity(playerIntent);
            initData();
            // Resetting to null lets the next incoming clip pass the guard above.
            oldVideoUrl = null;
        }

    }

    private void TextNumTip() {

        // 输入字数 判断提示
        mContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtils.e("0000000", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the whole new text so afterTextChanged can test its length.
                temp = charSequence;
                LogUtils.e("0000000", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.e("0000000", "afterTextChanged");
                LogUtils.e("s,length", "" + editable.length());
                // The setText below runs this watcher again, so after trimming, the hint is
                // recomputed for the shorter text.
                int number = TEXT_LIMIT - editable.length();
                upload_textnum_hint.setText("还能输入" + number + "个字");

                selectionStart = mContent.getSelectionStart();
                selectionEnd = mContent.getSelectionEnd();

                // Over the limit, the character just before the cursor is removed, so typing the
                // 301st character deletes it again. setText then re-runs this watcher with the
                // shortened text.
                if (temp.length() > TEXT_LIMIT) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mContent.setText(editable);
                    mContent.setSelection(tempSelection);//恢复光标位置
                }
                /*
                 * 字数已满的提示3秒内只弹一次
                 */
                if (isFull && editable.length() >= TEXT_LIMIT) {
                    MethodUtil.toast(mContext, "最多输入" + TEXT_LIMIT + "个字！");
                    // isFull is shared by all edits and is set back to true by a Handler 3000 ms
                    // later, so repeated keystrokes at the cap raise the toast at most once per 3
                    // seconds.
                    isFull = false;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isFull = true;
                        }
                    }, 3000);
                }
            }
        });


    }

    /**
     * Both buttons empty the current selection before opening a picker, because a post carries
     * either pictures or a video. isClick blocks a second tap for 500 ms.
     */
    private void ButtonOnClick() {


        pic_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    isClick = false;
                    mData.clear();
                    list.clear();
                    // Shows the picture grid and hides the video frame.
                    iv_video.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(v.getContext(), ImagePickActivity.class);
                    intent.putExtra("IsNeedCamera", true);
                    intent.putExtra("MaxNumber", 9);
                    intent.putExtra("from", 0);
                    // Request code 256 opens the image picker with a camera option, up to 9 images
                    // and "from" set to 0.
                    startActivityForResult(intent, 256);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = true;
                        }
                    }, 500);
                }
            }
        });
        movie_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    isClick = false;
                    mData.clear();
                    list.clear();
                    // Shows the video frame and hides the grid; the video picker opens with
                    // request code 512 and a limit of one file.
                    iv_video.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                    Intent intent = new Intent(v.getContext(), VideoPickActivity.class);
                    intent.putExtra("IsNeedCamera", true);
                    intent.putExtra("MaxNumber", 1);
                    startActivityForResult(intent, 512);
                    /**
                     * 防止快速连续点击  出现多个图片选择器
                     */
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isClick = true;
                        }
                    }, 500);

                }

            }
        });
    }

    private void initData() {


        // Makes the video frame a square one third of the screen width, the same cell size as the
        // 3-column picture grid.
        iv_video.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext) / 3;
        iv_video.getLayoutParams().height = ScreenUtil.getScreenWidth(mContext) / 3;
        // The thumbnail is made from newVideoUrl, which is still null when no video has been
        // chosen.
        bitmap = MethodUtil.createVideoThumbnail(newVideoUrl);
        iv_video_screenshot.setImageBitmap(bitmap);
        // The play button is only ever made visible here, once a video path exists.
        if (newVideoUrl != null) {
            iv_video_play.setVisibility(View.VISIBLE);
        }
        // The listener reads newVideoUrl when tapped, so it always plays the latest video even
        // though it was attached earlier.
        iv_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpLoadFiles.this, VideoPlayerActivity.class);
                intent.putExtra("path", newVideoUrl);
                startActivity(intent);
            }
        });

    }

    //按钮按下，图标变化
    private void ChangePic() {

        // Swaps each button's icon on press and release. Returning false leaves the event
        // unconsumed, so the click listeners set in ButtonOnClick still fire.
        pic_upload.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    upload_pic.setImageDrawable(getResources().getDrawable(R.mipmap.upload_pic_down));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upload_pic.setImageDrawable(getResources().getDrawable(R.mipmap.upload_pic_up));
                }
                return false;
            }
        });
        movie_upload.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    upload_movie.setImageDrawable(getResources().getDrawable(R.mipmap.upload_movie_down));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upload_movie.setImageDrawable(getResources().getDrawable(R.mipmap.upload_movie_up));
                }
                return false;
            }
        });

    }


    /**
     * 点击背景,EditText\点击EditText获取焦点
     */
    private void MissFocus() {

        /*
        * 点击背景控件，EditText失去焦点
        */
        bg.setOnClickListener(new View.OnClickListener() {
            // Focusability is toggled on both views so that only one can hold focus. Tapping the
            // background makes the EditText unfocusable and hides the keyboard.
            @Override
            public void onClick(View v) {
                mContent.setFocusable(false);
                mContent.setFocusableInTouchMode(false);
                bg.setFocusable(true);
                bg.setFocusableInTouchMode(true);
                bg.requestFocus();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);

            }
        });
        /*
         * 点击EditText，EditText获取焦点
         */
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg.setFocusable(false);
                bg.setFocusableInTouchMode(false);
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);
                mContent.requestFocus();
                mContent.findFocus();
                //显示键盘
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the EditText restores its focusability and forces the keyboard open.
                imm.showSoftInput(mContent, InputMethodManager.SHOW_FORCED);
            }
        });


    }

    //选择视频,投稿类型
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pictures picked with request code 256 aren't handled here; they arrive through the
        // ImagePickerSelectedEvent subscription.
        switch (requestCode) {
            case 512:
                if (resultCode == RESULT_OK) {
                    ArrayList<VideoFile> videoFiles = data
                            .getParcelableArrayListExtra("ResultPickVideo");
                    // Each returned video replaces newVideoUrl and redraws the thumbnail, so with
                    // several results the last one wins.
                    for (VideoFile videoFile : videoFiles) {
                        newVideoUrl = videoFile.getPath();
                        initData();
                    }
                }
                break;

            case REQUEST_SELECT_TYPE:
                // This answers the request started from the send button. SendSelectActivity
                // reports a choice with result code 0x02 and the SelectType under "menu"; any
                // other result keeps the previous category.
                if (resultCode == 0x02) {
                    submitType = (SelectType) data.getSerializableExtra("menu");
                    sendSelect.setText(submitType.getName());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Three RxBus subscriptions live until onDestroy removes them. Picker results replace the
     * selection, an add-more request reopens the picker with the current selection, and a clear
     * event refills list from the grid.
     */
    private void subscribeEvent() {
        //已选中的图片
        imagePickerSelected = RxBus.getDefault().toObservable(ImagePickerSelectedEvent.class)
                .subscribe(new RxBusSubscriber<ImagePickerSelectedEvent>() {
                    @Override
                    protected void onEvent(ImagePickerSelectedEvent imagePickerBrowserSelectedEvent) throws Exception {
                        // The event's list object becomes list itself, and choosing pictures drops
                        // any video.
                        list = imagePickerBrowserSelectedEvent.getmSelectedList();
                        newVideoUrl = null;
                        mData.clear();
                        for (int i = 0; i < list.size(); i++) {
                            mData.add(list.get(i));
                        }
                        // mData is rebuilt from list with an add tile when fewer than nine
                        // pictures are chosen, so picking 4 gives 5 grid cells.
                        if (list.size() > 0 && list.size() < 9) {

                            ImageFile imageFile = new ImageFile();
                            imageFile.setAdd(true);
                            mData.add(imageFile);
                        }
                        ShowPicOrMovie();
                    }
                });
        RxBus.getDefault().add(imagePickerSelected);
        picSelected = RxBus.getDefault().toObservable(PicSeleckedEvent.class)
                .subscribe(new RxBusSubscriber<PicSeleckedEvent>() {
                    @Override
                    protected void onEvent(PicSeleckedEvent picSeleckedEvent) throws Exception {

                        Intent intent = new Intent(mContext, ImagePickActivity.class);
                        intent.putExtra("IsNeedCamera", true);
                        intent.putExtra("MaxNumber", 9);
                        // mData.size() counts the add tile, so with 4 pictures the picker receives
                        // 5 here and 4 as mCurrentNum.
                        intent.putExtra("ImageBrowserSelectedNumber", mData.size());
                        intent.putExtra("ResultBrowserImage", list);
                        intent.putExtra("mCurrentNum", list.size());
                        startActivityForResult(intent, 256);
                    }
                });
        RxBus.getDefault().add(picSelected);
        clearPicSelected = RxBus.getDefault().toObservable(ClearPicSeleckedEvent.class)
                .subscribe(new RxBusSubscriber<ClearPicSeleckedEvent>() {
                    @Override
                    protected void onEvent(ClearPicSeleckedEvent picSeleckedEvent) throws Exception {
                        // Posted after PicSelectedAdapter removed a picture from mData: list is
                        // refilled with the pictures the grid still shows.
                        list.clear();
                        for (ImageFile imageFile : mData) {
                            if (!imageFile.isAdd()) {
                                list.add(imageFile);
                            }
                        }
                    }
                });
        RxBus.getDefault().add(clearPicSelected);

    }


    /**
     * Offers to save the current text, category and attachment as the single draft before leaving.
     */
    @Override
    public void onBackPressed() {
        Bean bean = new Bean();

        String userId = null;

        // With no signed-in user the screen just closes and nothing is saved.
        if (MethodUtil.getUser() == null) {
            finish();

        } else {


            if (MethodUtil.getUser() != null && MethodUtil.getUser().getUserId() != null) {
                userId = MethodUtil.getUser().getUserId();
            }
            List<String> picPaths = new ArrayList<String>();
            bean.setUserId(userId);
            bean.setContent(mContent.getText().toString());
            if (submitType != null) {
                bean.setTypeId(submitType.getId());
                bean.setTypeDescr(submitType.getType2());
                bean.setTypeName(submitType.getName());
                bean.setTypeType(submitType.getType());
                bean.setTypePicture(submitType.getPicture());
                bean.setTypeVideo(submitType.getVideo());
            }

            // The draft type mirrors upLoad's branches: 0 for text only, 1 for pictures, 2 for
            // video. Pictures together with a video set no type.
            if (list.size() == 0 && newVideoUrl == null) {  //只有内容

                bean.setType(0);

            } else if (list.size() > 0 && newVideoUrl == null) {//有图片
                bean.setType(1);
                for (int i = 0; i < list.size(); i++) {
                    picPaths.add(list.get(i).getPath());
                }
                // Picture paths are joined with commas, which is the format initView splits when
                // restoring.
                bean.setPicPath(listToString(picPaths, ','));
            } else if (list.size() == 0 && newVideoUrl != null) {//有视频
                bean.setType(2);
                bean.setMoviePath(newVideoUrl);
            }
            // With no text, no picture paths and no video, the screen closes without asking, and a
            // chosen category alone is not kept.
            if (TextUtils.isEmpty(bean.getContent()) && TextUtils.isEmpty(bean.getMoviePath())
                    && TextUtils.isEmpty(bean.getPicPath())) {
                finish();
            } else {

                new MaterialDialog.Builder(this)
                        .title("是否保存草稿？")
                        .positiveText("保存草稿")
                        .negativeText("删除草稿")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        // Saving replaces every stored draft, which is why
                                        // initView only reads the first row.
                                        getBeanDao().deleteAll();
                                        getBeanDao().insert(bean);

                                        mData.clear();
                                        list.clear();
                                        finish();

                                        break;
                                    case NEGATIVE:
                                        // Discarding removes all stored drafts.
                                        getBeanDao().deleteAll();

                                        mData.clear();
                                        list.clear();
                                        finish();
                                        // Deletes the video only when it is a copy made by
                                        // onNewIntent, never a file picked from the gallery.
                                        if (newVideoUrl != null && newVideoUrl.startsWith(SystemConstant.PATH_VIDEO)) {
                                            FileUtils.deleteFolderFile(newVideoUrl, true);
                                        }
                                        break;
                                }
                            }
                        }).show();


            }
        }

    }

    /**
     * Appends every element followed by the separator, then cuts off the last character:
     * ["a.jpg","b.png"] gives "a.jpg,b.png," and then "a.jpg,b.png". Here it is only called from
     * the picture branch of onBackPressed, where the list is non-empty.
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public static String bitmaptoString(Bitmap bitmap) {

        ByteArrayOutputStream bStream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 40 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bStream);

        byte[] bytes = bStream.toByteArray();

        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(bytes, Base64.DEFAULT);

    }

    /**
     * Fetches the DAO from the shared GreenDaoManager session on each call.
     */
    public BeanDao getBeanDao() {
        return GreenDaoManager.getInstance().getSession().getBeanDao();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscriptions so their events stop reaching this finished screen.
        RxBus.getDefault().remove(clearPicSelected);
        RxBus.getDefault().remove(picSelected);
        RxBus.getDefault().remove(imagePickerSelected);

    }

}

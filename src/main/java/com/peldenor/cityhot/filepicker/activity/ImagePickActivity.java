/*
 * Image version of the picker: the overrides give BaseFilePickActivity its title, camera label,
 * capture action, Pictures directory and .jpg suffix, limit the MediaStore query to JPEG, PNG and
 * GIF rows, and build an ImageFile from either a cursor row or a captured File. onPicked reads the
 * "from" extra to choose which RxBus event carries the chosen list. It then sets RESULT_OK with no
 * data, so receivers get the pictures from the bus and not from the result Intent.
 */
package com.peldenor.cityhot.filepicker.activity;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.peldenor.cityhot.filepicker.filter.callback.FilterResultCallback;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfActivityEvent;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfFragmentEvent;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfLoginEvent;
import com.peldenor.cityhot.rxbus.event.ImagePickerSelectedEvent;

import java.io.File;
import java.util.ArrayList;

/****************************************
 * 功能说明: 图片选择
 * Extras: "MaxNumber", "IsNeedCamera" (see BaseFilePickActivity), "ResultBrowserImage"
 * (ArrayList<ImageFile>, pictures already chosen) and "from", which decides the RxBus event that
 * carries the chosen pictures: 0 or none → ImagePickerSelectedEvent (UpLoadFiles),
 * 1 → HeadPicSelectedOfFragmentEvent (MainActivity), 2 → HeadPicSelectedOfActivityEvent
 * (UserSettingActivity), 3 → HeadPicSelectedOfLoginEvent (UserInfoActivity).
 ****************************************/
public class ImagePickActivity extends BaseFilePickActivity<ImageFile> {
    /**
     * Only the two columns that createFile(Cursor) reads; dropping one here makes
     * getColumnIndexOrThrow throw IllegalArgumentException there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Override
    protected String getPickTitle() {
        return "选择图片";
    }

    @Override
    protected String getCameraText() {
        return "拍照";
    }

    @Override
    protected String getCaptureAction() {
        return MediaStore.ACTION_IMAGE_CAPTURE;
    }

    @Override
    protected String getCaptureDir() {
        return Environment.DIRECTORY_PICTURES;
    }

    @Override
    protected String getCaptureSuffix() {
        return ".jpg";
    }

    /**
     * The extra is read as Serializable and cast to ArrayList of ImageFile; it is null when the
     * caller put no "ResultBrowserImage", and a list of another element type only fails later,
     * when an element is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<ImageFile> getPreselected() {
        return (ArrayList<ImageFile>) getIntent().getSerializableExtra("ResultBrowserImage");
    }

    /**
     * The selection has three "=?" placeholders joined by "or", bound in order to the three MIME
     * strings; adding a format needs both a new clause and a new value, or the counts no longer
     * match.
     */
    @Override
    protected void loadFiles(FilterResultCallback<ImageFile> callback) {
        // 只列出上传支持的格式
        queryFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/gif"}, callback);
    }

    @Override
    protected ImageFile createFile(Cursor cursor) {
        // DISPLAY_NAME gives the shown file name and DATA the file path, which BaseFile equality
        // compares.
        ImageFile file = new ImageFile();
        file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
        file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        return file;
    }

    @Override
    protected ImageFile createFile(File captured) {
        // A new capture has no cursor row yet, so the name and absolute path come straight from
        // the File.
        ImageFile file = new ImageFile();
        file.setName(captured.getName());
        file.setPath(captured.getAbsolutePath());
        return file;
    }

    @Override
    protected void onPicked(ArrayList<ImageFile> selectedList) {
        // A missing extra gives 0 and so the default branch, the same as an explicit 0.
        int from = getIntent().getIntExtra("from", 0);
        // 头像只取第一张：没有选中时不发送
        if (from != 0 && selectedList.isEmpty()) {
            // For example, from = 2 with nothing chosen posts no event and skips
            // setResult(RESULT_OK); from = 0 with nothing chosen still posts an
            // ImagePickerSelectedEvent with the empty list.
            return;
        }
        // Any value other than 1, 2 or 3, negatives included, falls to the default
        // ImagePickerSelectedEvent.
        switch (from) {
            case 1:
                RxBus.getDefault().post(new HeadPicSelectedOfFragmentEvent(selectedList));
                break;
            case 2:
                RxBus.getDefault().post(new HeadPicSelectedOfActivityEvent(selectedList));
                break;
            case 3:
                RxBus.getDefault().post(new HeadPicSelectedOfLoginEvent(selectedList));
                break;
            default:
                RxBus.getDefault().post(new ImagePickerSelectedEvent(selectedList));
                break;
        }
        // The result carries no Intent, so a caller using the activity result learns only that
        // picking finished.
        setResult(RESULT_OK);
    }
}

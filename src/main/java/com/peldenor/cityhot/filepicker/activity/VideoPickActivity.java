package com.peldenor.cityhot.filepicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.peldenor.cityhot.filepicker.filter.callback.FilterResultCallback;
import com.peldenor.cityhot.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/****************************************
 * 功能说明: 视频选择
 * Extras: "MaxNumber", "IsNeedCamera" (see BaseFilePickActivity). Returns RESULT_OK with the chosen
 * videos under "ResultPickVideo" (Parcelable ArrayList<VideoFile>).
 ****************************************/
public class VideoPickActivity extends BaseFilePickActivity<VideoFile> {
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DURATION
    };

    @Override
    protected String getPickTitle() {
        return "选择视频";
    }

    @Override
    protected String getCameraText() {
        return "录像";
    }

    @Override
    protected String getCaptureAction() {
        return MediaStore.ACTION_VIDEO_CAPTURE;
    }

    @Override
    protected String getCaptureDir() {
        return Environment.DIRECTORY_MOVIES;
    }

    @Override
    protected String getCaptureSuffix() {
        return ".mp4";
    }

    @Override
    protected void loadFiles(FilterResultCallback<VideoFile> callback) {
        queryFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, callback);
    }

    @Override
    protected VideoFile createFile(Cursor cursor) {
        VideoFile file = new VideoFile();
        file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
        file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        file.setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)));
        file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
        return file;
    }

    @Override
    protected VideoFile createFile(File captured) {
        VideoFile file = new VideoFile();
        file.setName(captured.getName());
        file.setPath(captured.getAbsolutePath());
        return file;
    }

    /**
     * 显示时长 分:秒
     */
    @Override
    protected void bindInfo(TextView info, VideoFile file) {
        if (file.getDuration() > 0) {
            long seconds = file.getDuration() / 1000;
            info.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            info.setVisibility(View.VISIBLE);
        } else {
            info.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPicked(ArrayList<VideoFile> selectedList) {
        if (!selectedList.isEmpty()) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("ResultPickVideo", selectedList);
            setResult(RESULT_OK, data);
        }
    }
}

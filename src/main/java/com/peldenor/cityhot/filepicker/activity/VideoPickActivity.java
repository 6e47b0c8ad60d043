/*
 * Video version of the same picker: the overrides supply title, recording label,
 * ACTION_VIDEO_CAPTURE, the Movies directory and an .mp4 suffix, query every external MediaStore
 * video with no filter, and build VideoFile objects from cursor rows or a recorded File. Unlike
 * the image picker, the chosen list goes back in the activity result Intent as a Parcelable list.
 */
package com.peldenor.cityhot.filepicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.peldenor.cityhot.filepicker.filter.callback.FilterResultCallback;
import com.peldenor.cityhot.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;

/****************************************
 * 功能说明: 视频选择
 * Extras: "MaxNumber", "IsNeedCamera" (see BaseFilePickActivity). Returns RESULT_OK with the chosen
 * videos under "ResultPickVideo" (Parcelable ArrayList<VideoFile>).
 ****************************************/
public class VideoPickActivity extends BaseFilePickActivity<VideoFile> {
    /**
     * The only columns that createFile(Cursor) reads, by getColumnIndexOrThrow.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA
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
        // A null selection and null arguments mean no MIME filter, so every indexed video format
        // is listed.
        queryFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, callback);
    }

    @Override
    protected VideoFile createFile(Cursor cursor) {
        VideoFile file = new VideoFile();
        file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
        file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        return file;
    }

    @Override
    protected VideoFile createFile(File captured) {
        VideoFile file = new VideoFile();
        file.setName(captured.getName());
        file.setPath(captured.getAbsolutePath());
        return file;
    }

    @Override
    protected void onPicked(ArrayList<VideoFile> selectedList) {
        // An empty selection sets no result here, so the caller sees whatever result was set
        // before.
        if (!selectedList.isEmpty()) {
            Intent data = new Intent();
            // This needs VideoFile to be Parcelable; BaseFile writes the fields, and
            // VideoFile.CREATOR rebuilds the list on the receiving side.
            data.putParcelableArrayListExtra("ResultPickVideo", selectedList);
            setResult(RESULT_OK, data);
        }
    }
}

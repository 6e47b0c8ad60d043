/*
 * Static file helpers: create a directory chain, copy one file with an overwrite choice, and
 * delete a tree depth first. Copy errors are logged through LogUtils and become a false result
 * rather than an exception.
 */
package com.peldenor.cityhot.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 创建文件夹（含上级目录）
     */
    public static void makeRootDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates every missing parent; its result is not checked.
            file.mkdirs();
        }
    }

    /**
     * 复制文件
     *
     * @param srcPath   源文件路径
     * @param destPath  目标文件路径
     * @param overwrite 目标已存在时是否覆盖
     * @return 是否复制成功
     */
    public static boolean copyFileCover(String srcPath, String destPath, boolean overwrite) {
        File srcFile = new File(srcPath);
        // A missing source or a directory gives false before the destination is touched.
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        File destFile = new File(destPath);
        // An existing destination returns false unless overwrite is set, and is deleted first when
        // it is; a missing parent directory is created.
        if (destFile.exists()) {
            if (!overwrite) {
                return false;
            }
            destFile.delete();
        } else if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks; read returns -1 at end of file, and only len bytes of the
            // last chunk are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", e.getMessage());
            return false;
        } finally {
            try {
                // Both streams are closed in finally, whether the copy succeeded or not.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtils.e("FileUtils", e.getMessage());
            }
        }
    }

    /**
     * 删除指定目录下的文件及目录
     *
     * @param filePath       文件或目录路径
     * @param deleteThisPath 是否同时删除该路径本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always removed along with their own path, so a directory's
                    // contents go before the directory itself.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // With deleteThisPath false only the contents go, so a cache folder is emptied but kept.
        if (deleteThisPath) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // A directory is deleted only once it lists empty, which File.delete needs for
                // directories.
                if (files == null || files.length == 0) {
                    file.delete();
                }
            }
        }
    }
}

package com.privalio.sdk.baseutils.file;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file helpers; each one answers false / null instead of throwing.
 */
public class FileUtils implements NotProguard {

    public static boolean isFileExist(String filePath) {
        // A null path gives false, and so does a directory.
        return filePath != null && new File(filePath).isFile();
    }

    public static boolean isFolderExist(String directoryPath) {
        return directoryPath != null && new File(directoryPath).isDirectory();
    }

    /**
     * Makes the folders above the given file path.
     */
    public static boolean makeDirs(String filePath) {
        // A bare name such as "a.txt" has no parent, so there is nothing to make and the answer is
        // true.
        File folder = new File(filePath).getParentFile();
        // isDirectory comes first because mkdirs answers false when the folder already exists.
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }

    public static boolean deleteFile(String filePath) {
        // This also deletes an empty directory; a non-empty one gives false.
        return new File(filePath).delete();
    }

    /**
     * Replaces the file's content with the text (UTF-8), making its folders first.
     */
    public static boolean writeFile(String filePath, String content) {
        if (content == null) {
            return false;
        }
        // The result is ignored; a folder that could not be made shows up as the open below
        // failing.
        makeDirs(filePath);
        // FileOutputStream truncates an existing file, so the old content is replaced, not
        // appended to.
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return the whole text of the file, or null when it is not there or can't be read
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        if (!isFileExist(filePath)) {
            return null;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole file is held in memory before decoding.
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // Decoding after every byte is in keeps a multi-byte character split across two
            // 4096-byte reads intact. An unknown charsetName ends up as null.
            return new StringBuilder(bytes.toString(charsetName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Manages one crash log file through FileUtils, with methods to check, delete, write and read it.
 * A lazily created shared instance holds the file path and a lifecycle id. setPath must be called
 * before the other file methods, since CACHE_APP_ROOT_DIR starts null. saveLog2InnerMemory writes
 * a timestamp and a game-version header before the log text.
 */
package com.privalio.sdk.baseutils.track_app_log;

import android.content.Context;
import android.util.Log;

import com.privalio.sdk.baseutils.file.FileUtils;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CrashFileManager implements NotProguard {
    public static String TAG = CrashFileManager.class.getSimpleName();

    public static CrashFileManager instance;

    public String lifeCycleId = "";

    /**
     * The Context argument is ignored; the instance keeps no reference to it.
     */
    public CrashFileManager(Context context) {
    }

    public static CrashFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashFileManager.class) {
                if (instance == null) {
                    instance = new CrashFileManager(context);
                }
            }
        }
        return instance;
    }

    public String CACHE_APP_ROOT_DIR = null;
    public final String last_file_dir = "fileLog";
    public final String file_name = "game_crash.txt";

    public void setPath(String gameFilePath) {
        // No separator is inserted after gameFilePath, e.g. "/data/g/" gives
        // "/data/g/fileLog/game_crash.txt".
        CACHE_APP_ROOT_DIR = gameFilePath + last_file_dir + File.separator + file_name;
    }

    public boolean isTxtExistInnerMemory() {
        return FileUtils.isFileExist(CACHE_APP_ROOT_DIR);
    }

    public String getLifeCycleID() {
        if ("".equals(lifeCycleId)) {
            // The id is generated once as 32 hex characters (a UUID without dashes) and then stays
            // fixed for this instance.
            lifeCycleId = UUID.randomUUID().toString().replace("-", "");
        }
        return lifeCycleId;
    }

    public boolean isFileDeletedInnerMemory() {
        if (isTxtExistInnerMemory()) {
            return FileUtils.deleteFile(CACHE_APP_ROOT_DIR);
        } else {
            // A missing file counts as successfully deleted.
            return true;
        }
    }

    public void saveLog2InnerMemory(CatcherInfo catcherInfo, String ex) {
        StringBuffer sb = new StringBuffer();
        // Every failure in directory creation, formatting or writing is printed and swallowed, so
        // the crash handler continues to its delegate.
        try {
            if (!FileUtils.isFolderExist(CACHE_APP_ROOT_DIR)) {
                FileUtils.makeDirs(CACHE_APP_ROOT_DIR);
            }
            // Timestamps use the device's default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            sb.append(formatter.format(new Date()));
            sb.append("\r\n");

            sb.append("game version : " + catcherInfo.getGameVersion());
            sb.append("\n");
            sb.append(ex);
            FileUtils.writeFile(CACHE_APP_ROOT_DIR, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String ReadFromInternalMemoryFile() {
        File end_file = null;
        Log.d(TAG, "file" + end_file);
        if (isTxtExistInnerMemory()) {
            end_file = new File(CACHE_APP_ROOT_DIR);
            try {
                FileInputStream inputStream = new FileInputStream(end_file);
                // available() is taken as the file size and one read fills the buffer, which is
                // then decoded as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String readString = new String(buffer, "UTF-8");
                inputStream.close();
                return readString;
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFound");
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Can Not Open File");
                e.printStackTrace();
            }
            // null signals a read failure, while "" means no crash file exists.
            return null;
        }
        return "";
    }
}

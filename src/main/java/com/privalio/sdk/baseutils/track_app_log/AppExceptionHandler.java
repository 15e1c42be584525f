/*
 * Installs itself as the default uncaught-exception handler. On a crash it writes the stack trace
 * and cause chain to a file through CrashFileManager, then passes the exception to the handler
 * that was installed before. init must run before any crash, because it sets the context,
 * CatcherInfo and crash file path that the handler reads. If a crash file from an earlier run
 * already exists, init also calls TrackingCrash.
 */
package com.privalio.sdk.baseutils.track_app_log;

import android.content.Context;
import android.text.TextUtils;

import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误日志.
 *
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler , NotProguard {

    /**
     * Created eagerly, so every getInstance call returns this one object.
     */
    public static AppExceptionHandler instance = new AppExceptionHandler();

    // 获取AppException的实例,单例模式
    public static AppExceptionHandler getInstance() {
        return instance;
    }
    public Thread.UncaughtExceptionHandler mDefaultHandler;
    public Context context;
    public CatcherInfo mCatcherInfo;

    /**
     * 初始化,注册Context对象,
     *
     * @param ctx
     */
    public void init(Context ctx, CatcherInfo catcherInfo) {
        this.context = ctx;
        this.mCatcherInfo = catcherInfo;
        CrashFileManager.getInstance(context).setPath(catcherInfo.getGameFilePath());
        // The previous handler is saved before replacing it, so both crash paths below can
        // delegate to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // This check runs after setPath, so it tests the file under the path just configured.
        if (CrashFileManager.getInstance(context).isTxtExistInnerMemory()) {
            TrackingCrash.trackingCrashAPI(context, catcherInfo);
        }
    }

    /**
     * 获取一个异常后的处理函数
     *
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        String currLife_cycle_id = SharedPrefs.getValue(context, "life_cycle_id", "");
        // The write is skipped only when the stored life_cycle_id is non-empty and matches
        // getLifeCycleID() ignoring case.
        if (!TextUtils.isEmpty(currLife_cycle_id) && currLife_cycle_id.equalsIgnoreCase(CrashFileManager.getInstance(context).getLifeCycleID())) {
            // 如果相同life_cycle_id 那么说明是同一次大循环中的第二次异常，上次的异常已经保存，这次的不处理
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        }
        saveCrashInfo2File(context, mCatcherInfo, ex);
        // Delegating after the write lets the previously installed handler still receive every
        // exception.
        mDefaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    private void saveCrashInfo2File(Context context, CatcherInfo catcherInfo, Throwable ex) {

        StringBuffer sb = new StringBuffer();

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();
        // Each cause in the chain is printed again as its own full trace into the same writer.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // Prefixed with "CrashLog=" and a newline, the text goes to saveLog2InnerMemory, which
        // adds its own header.
        CrashFileManager.getInstance(context).saveLog2InnerMemory(catcherInfo, "CrashLog=\n" + sb.toString());
    }

}

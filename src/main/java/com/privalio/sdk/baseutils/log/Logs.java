/*
 * Gates logging behind the static isShow switch and tags each message with where it came from.
 * Each level method, when enabled, takes a stack trace and lets getMethodName store the caller's
 * file and method in the shared static fields. It then formats the message with createLog and
 * hands it to Logger.printCtrl with a fixed level number. Every call overwrites the fields, so
 * createLog reflects the most recent caller.
 */
package com.privalio.sdk.baseutils.log;

import android.text.TextUtils;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * 通过 Logs.setIsShow(true or false) 打开或关闭打印.
 * 通过 setLogTag 设置 全局TAG
 */
public class Logs implements NotProguard {
    /**
     * Written by getMethodName just before createLog reads them; they become empty strings after a
     * failed lookup.
     */
    public static String className, methodName;
    public static boolean isShow = false;

    /**
     * Uses the bare message only when both names are null or empty. Otherwise, for file Foo.java,
     * method run and message hi, the result is (Foo.java:run) hi.
     */
    public static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        if (TextUtils.isEmpty(className) && TextUtils.isEmpty(methodName)) {
            buffer.append(log);
        } else {
            buffer.append("(").append(className).append(":").append(methodName).append(")").append(" ").append(log);
        }
        return buffer.toString();

    }

    public static void d(String message) {
        try {
            if (isShow) {
                StackTraceElement[] sts = new Throwable().getStackTrace();
                getMethodName(sts);
                // The level numbers passed by the methods are v 1, d 2, i 3, w 4 and e 5.
                Logger.printCtrl(2, createLog(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void e(String message) {
        try {
            if (isShow) {
                StackTraceElement[] sts = new Throwable().getStackTrace();
                getMethodName(sts);
                Logger.printCtrl(5, createLog(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String message) {
        try {
            if (isShow) {
                StackTraceElement[] sts = new Throwable().getStackTrace();
                getMethodName(sts);
                Logger.printCtrl(3, createLog(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(String message) {
        try {
            if (isShow) {
                StackTraceElement[] sts = new Throwable().getStackTrace();
                getMethodName(sts);
                Logger.printCtrl(1, createLog(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(String message) {
        try {
            if (isShow) {
                StackTraceElement[] sts = new Throwable().getStackTrace();
                getMethodName(sts);
                Logger.printCtrl(4, createLog(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getMethodName(StackTraceElement[] sts) {
        try {
            // Index 1 is the caller because element 0 is the logging method that created the
            // Throwable; a shorter array lands in the catch and clears both names.
            className = sts[1].getFileName();
            methodName = sts[1].getMethodName();
        } catch (Exception e) {
            e.printStackTrace();
            className = "";
            methodName = "";
        }

    }

    public static boolean isIsShow() {
        return isShow;
    }

    public static void setIsShow(boolean isShow) {
        Logs.isShow = isShow;
    }


    /**
     * Sets Logger.tag to the given tag.
     */
    public static void setLogTag(String tag) {
        Logger.tag = tag;

    }


}

/*
 * Formats log messages tagged with the thread id and caller location, and routes errors to an
 * optional handler. buildMessage reads a fresh stack trace to find the caller; only the wtf
 * methods pass its result to android.util.Log. The Throwable overloads of e and onAPIErrorLog also
 * forward to the handler set by setErrorLogHandler. The DEBUG flag stays off until enableDebugLog
 * and gates d and the single-argument e.
 */
package com.galdavia.util;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.Locale;

public class SMALog {
    public static final String LOG_TAG = "SMALog";

    private static boolean DEBUG = false;

    private static final boolean VERBOSE = true;

    private static ErrorLogHandler mErrLogHandler = null;

    private static String buildMessage(String msg) {
        StackTraceElement[] traceElements = new Throwable()
                .fillInStackTrace().getStackTrace();

        // Frame 0 is buildMessage and frame 1 the SMALog method that called it, so index 2 starts
        // at that method's caller.
        int index = 2;
        // Find the caller
        while (index < traceElements.length
                && traceElements[index].getClass().equals(SMALog.class)) {
            index++;
        }

        String caller = "<unknown>";
        if (index < traceElements.length) {
            String callingClass = traceElements[index].getClassName();
            // Keeps the simple name and then its innermost nested part, e.g. "a.b.Outer$Inner"
            // becomes "Outer$Inner" then "Inner"; with no '.' or '$', lastIndexOf gives -1 and the
            // whole string is kept.
            callingClass = callingClass.substring(
                    callingClass.lastIndexOf('.') + 1, callingClass.length());
            callingClass = callingClass.substring(
                    callingClass.lastIndexOf('$') + 1, callingClass.length());

            caller = callingClass + "." + traceElements[index].getMethodName()
                    + ":" + traceElements[index].getLineNumber();
        }

        long threadId = Thread.currentThread().getId();

        // Locale.US keeps the digits ASCII; a result looks like "[7] Inner.run:42: text".
        return String.format(Locale.US, "[%d] %s: %s", threadId, caller, msg);
    }

    public static void v(String string) {
        if (VERBOSE) {
            buildMessage(string);
        }
    }

    public static void d(String string) {
        if (DEBUG) {
            buildMessage(string);
        }
    }

    public static void i(String string) {
        {
            buildMessage(string);
        }
    }

    public static void e(String string) {
        if (DEBUG) {
            buildMessage(string);
        }
    }

    public static void e(String string, Throwable tr) {

        buildMessage(string);
        if (mErrLogHandler != null) {
            // The handler gets the raw message, not the formatted one.
            mErrLogHandler.onErrorLogged(string, tr);
        }
    }

    public static void e(Throwable tr) {

        buildMessage("");
        if (mErrLogHandler != null) {
            mErrLogHandler.onErrorLogged("", tr);
        }
    }

    public static void wtf(String string) {
        String msg = buildMessage(string);
        Log.wtf(LOG_TAG, msg);
    }

    public static void wtf(String message, Throwable t) {
        Log.wtf(LOG_TAG, buildMessage(message), t);
    }

    public static boolean isLogEnabled() {
        return DEBUG;
    }

    public static void enableDebugLog(boolean enable) {
        DEBUG = enable;
        // Each call registers another AndroidLogAdapter with Logger, whatever the flag value.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static void onAPIErrorLog(String apiName, String errorMsg, String response) {

        // The order is API name, response body, then error message, one per line.
        String msg = apiName + "\n" + response + "\n" + errorMsg;
        buildMessage(msg);
        if (mErrLogHandler != null) {
            mErrLogHandler.onAPIErrorLogged(msg);
        }

    }

    public static void setErrorLogHandler(ErrorLogHandler handler) {
        mErrLogHandler = handler;
    }

    public interface ErrorLogHandler {

        void onErrorLogged(String string, Throwable tr);

        void onAPIErrorLogged(String msg);
    }
}

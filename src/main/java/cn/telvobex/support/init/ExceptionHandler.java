/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. Each crash is
 * logged through LogUtils and then passed to whatever default handler was in place before init.
 */
package cn.telvobex.support.init;

import cn.telvobex.support.utils.LogUtils;

/**
 * The default uncaught-exception handler: logs the crash, then hands it on to the handler it
 * replaced.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final ExceptionHandler INSTANCE = new ExceptionHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static ExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips a second install; otherwise previous would become this handler and each crash
        // would call itself without end.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.INSTANCE.e("ExceptionHandler", "uncaught exception in " + thread.getName(), throwable);
        // With no earlier handler, the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

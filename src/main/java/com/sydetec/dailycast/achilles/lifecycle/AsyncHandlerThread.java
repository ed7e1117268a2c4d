/*
 * A single background-priority HandlerThread that runs posted Runnables in order on its looper,
 * and can pass work on to the main thread after a delay. The instance is created lazily through a
 * holder class on the first getInstance call. The thread starts in the constructor, so it is ready
 * before any post.
 */
package com.sydetec.dailycast.achilles.lifecycle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.util.LogUtils;

public class AsyncHandlerThread extends HandlerThread implements Handler.Callback {

    private final Handler handler;

    /**
     * getLooper() blocks until the started thread has prepared its looper, so the handler is bound
     * before the constructor returns.
     */
    private AsyncHandlerThread() {
        super("AsyncHandler", Process.THREAD_PRIORITY_BACKGROUND);
        start();
        handler = new Handler(getLooper(), this);
    }

    public static AsyncHandlerThread getInstance() {
        return AsyncHandlerThreadSingletonFactory.instance;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        LogUtils.logInfo("AsyncHandler", "onLooperPrepared");
    }

    /**
     * Returning false makes Handler fall back to its own handleMessage, so plain messages sent to
     * this handler are ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    public void postToMain(final Runnable runnable) {
        postToMainDelayed(runnable, 0);
    }

    /**
     * The delay runs out on the background thread, and only then is the runnable queued on the
     * main handler. It therefore runs on the main thread no earlier than delayInMillis.
     */
    public void postToMainDelayed(final Runnable runnable, long delayInMillis) {
        if (handler == null) {
            LogUtils.logError("AsyncHandler", "AsyncHandler post method have error");
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DailyCastApplication.getMainHandler().post(runnable);
                }
            }, delayInMillis);
        }
    }

    public void post(Runnable runnable) {
        if (handler == null) {
            LogUtils.logError("AsyncHandler", "AsyncHandler post method have error");
        } else {
            handler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayInMillis) {
        if (handler == null) {
            LogUtils.logError("AsyncHandler", "AsyncHandler post method have error");
        } else {
            handler.postDelayed(runnable, delayInMillis);
        }
    }

    private static class AsyncHandlerThreadSingletonFactory {
        public static final AsyncHandlerThread instance = new AsyncHandlerThread();
    }
}

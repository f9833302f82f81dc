/*
 * Runs doInBackground on a worker thread and hands its progress and result back to the main
 * looper. onPreExecute runs on whatever thread calls execute, before the job is queued.
 * onProgressUpdate and onPostExecute both reach the main thread through the same handler.
 */
package com.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AsyncTask 的简化版：execute 在调用线程上先执行 onPreExecute，doInBackground 在线程池里执行，
 * publishProgress 的进度和最终结果回到主线程交给 onProgressUpdate 和 onPostExecute。
 * 线程池不限线程数，各个请求互不排队。
 */
public abstract class LAsyncTask<Params, Progress, Result> {

    /**
     * Static, so every task of every subclass shares this one pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so posted callbacks run on the main thread whichever thread
     * constructed the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    public final LAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the runnable ends before the post below, so onPostExecute is
                // never called.
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        // Returns at once, usually before doInBackground has finished.
        return this;
    }

    /** 在 doInBackground 中调用，进度在主线程交给 onProgressUpdate */
    protected final void publishProgress(final Progress... values) {
        // Posts share one handler and queue, so progress published inside doInBackground reaches
        // the main thread before the result posted after it returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }
}

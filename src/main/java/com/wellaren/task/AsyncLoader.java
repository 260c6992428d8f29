package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background task: onPreExecute on the calling thread, doInBackground on one background thread
 * shared by all tasks in the order of execute, onPostExecute on the main thread.
 */
public abstract class AsyncLoader {
	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public volatile Status status = Status.PENDING;

	protected abstract void onPreExecute();

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();

	public final void execute() {
		status = Status.RUNNING;
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
						status = Status.FINISHED;
					}
				});
			}
		});
	}
}

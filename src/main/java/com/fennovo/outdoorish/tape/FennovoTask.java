/*
 * Base class for Tape tasks that run against a callback. A runner injects the context, settings
 * and request executor through setupEnvironment before calling execute, and the task counts its
 * own failures so the runner can stop retrying at MAX_FAILS.
 */
package com.fennovo.outdoorish.tape;

import android.content.Context;

import com.fennovo.settings.FennovoSettings;

import com.google.gson.annotations.Expose;
import com.squareup.tape.Task;

import unnamed.RequestExecutor;
import unnamed.TaskCallback;

public abstract class FennovoTask implements Task<TaskCallback> {

	private static final long serialVersionUID = 2481087128198141659L;

	public static final int MAX_FAILS = 5;

	protected FennovoSettings mSettings;
	protected RequestExecutor mRequestQueues;

	protected Context mContext;

	@Expose
	private int mFails = 0;

	public void setupEnvironment(Context context, FennovoSettings settings, RequestExecutor requestQueues) {
		mContext = context;
		mSettings = settings;
		mRequestQueues = requestQueues;
	}

	public void addFails() {
		++mFails;
	}

	public int getFails() {
		return mFails;
	}

	public abstract void showErrorNotification();

}

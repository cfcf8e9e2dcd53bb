/*
 * Queued task that sends a confirm-mail request: execute builds the request with success and error
 * listeners bound to this task and the callback, then hands it to the request executor. A final
 * failure shows no notification.
 */
package com.fennovo.outdoorish.tape;

import android.preference.PreferenceManager;

import unnamed.ConfirmMailErrorListener;
import unnamed.ConfirmMailRequest;
import unnamed.ConfirmMailSuccessListener;
import unnamed.TaskCallback;

public class ConfirmMailTask extends FennovoTask {

	@Override
	public void showErrorNotification() {}

	@Override
	public void execute(TaskCallback callback) {
		// The settings, context and executor used here are set by setupEnvironment, which has to
		// run before execute.
		ConfirmMailRequest request = new ConfirmMailRequest(mSettings, new ConfirmMailSuccessListener(this, callback),
				new ConfirmMailErrorListener(this, callback), mContext,
				PreferenceManager.getDefaultSharedPreferences(mContext));
		mRequestQueues.add(request);
	}
}

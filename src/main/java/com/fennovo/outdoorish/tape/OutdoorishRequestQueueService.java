/*
 * Background service that works through a persistent task queue one task at a time. A start
 * command tries the task at the head; with an empty queue the service stops, and without a network
 * it turns on the network receiver and stops. A running task reports back through onSuccess or
 * onFailure, which take the head off the queue and try the next task, so the service keeps going
 * until the queue is empty or the network drops.
 */
package com.fennovo.outdoorish.tape;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.fennovo.NetworkBroadcastReceiver;
import com.fennovo.FennovoApplication;
import com.fennovo.settings.FennovoSettings;

import java.util.NoSuchElementException;

import unnamed.ErrorReporter;
import unnamed.RequestExecutor;
import unnamed.TaskCallback;
import unnamed.TaskQueue;

public class OutdoorishRequestQueueService extends Service implements TaskCallback {

	private static final String LOG_TAG = OutdoorishRequestQueueService.class.getSimpleName();

	private FennovoSettings settings;
	private RequestExecutor requestQueues;

	private TaskQueue taskQueue;

	/**
	 * True while a task is executing; it stops a further start command from launching a second
	 * task before the first one's callback arrives.
	 */
	private boolean taskRunning;

	@Override
	public void onCreate() {
		FennovoApplication app = (FennovoApplication) getApplication();
		settings = app.getSettings();
		requestQueues = app.getRequestManager();
		taskQueue = requestQueues.getTaskQueue();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		runNextTask();
		// START_STICKY asks the system to recreate the service after it is killed, so the queue is
		// retried.
		return START_STICKY;
	}

	private void runNextTask() {
		if (!taskRunning) {
			// peek leaves the task at the head; it is removed only in onSuccess once the task has
			// reported back.
			FennovoTask task = taskQueue.peek();

			if (task == null) {
				Log.i(LOG_TAG, "Service stopping!");
				stopSelf();
			} else if (!isNetworkAvailable()) {
				// no connection: let the receiver restart the queue later
				enableNetworkReceiver();
				stopSelf();
			} else {
				// The receiver is turned off whenever a task can run, so it is enabled only while
				// the queue waits for a connection.
				disableNetworkReceiver();

				taskRunning = true;
				task.setupEnvironment(this, settings, requestQueues);
				task.execute(this);
			}
		}
	}

	private void disableNetworkReceiver() {
		ComponentName receiver = new ComponentName(this, NetworkBroadcastReceiver.class);

		PackageManager pm = this.getPackageManager();

		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	private void enableNetworkReceiver() {
		ComponentName receiver = new ComponentName(this, NetworkBroadcastReceiver.class);

		PackageManager pm = this.getPackageManager();

		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onSuccess(FennovoTask task) {
		taskRunning = false;

		try {
			// This drops the head, which is the task that just ran, since only one task runs at a
			// time.
			taskQueue.remove();
		} catch (NoSuchElementException e) {
			ErrorReporter.report(e);
		}
		runNextTask();
	}

	@Override
	public void onFailure(FennovoTask task) {
		// A failed task is appended to the tail before onSuccess drops the head, so it is retried
		// after the other tasks; with MAX_FAILS 5, failures 1 to 4 requeue it and the fifth shows
		// the error notification and lets it go.
		task.addFails();

		if (task.getFails() < FennovoTask.MAX_FAILS) {
			taskQueue.add(task);
		} else {
			task.showErrorNotification();
		}
		onSuccess(task);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting also counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Fields are package-visible and null at construction; callers fill all three directly.
 */
package unnamed;

import android.app.Activity;

/**
 * Pairs a task with the callback that receives its outcome.
 */
class LocalRequest<T> {
    RequestTask<T> task;
    Activity activity;
    ResultCallback<T> callback;
}

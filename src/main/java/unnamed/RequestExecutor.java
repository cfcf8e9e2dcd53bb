/*
 * Holds the three queues given at construction and forwards each call unchanged. It adds no state,
 * ordering or threading of its own. add is overloaded: a Volley Request goes to the RequestQueue,
 * and a persistent task goes to the TaskQueue. The getters return the same queue instances, so
 * work added through them behaves exactly as work added here.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fennovo.outdoorish.tape.FennovoTask;

/**
 * One entry point for the app's three queues: the Volley queue for HTTP requests, the local queue
 * for background tasks (results delivered on the main thread) and the persistent task queue.
 * Callers use several names for the same call; each alias below hands on to the same queue.
 */
public class RequestExecutor {

    private final RequestQueue requestQueue;
    private final LocalRequestQueue localRequestQueue;
    private final TaskQueue taskQueue;

    /**
     * The constructor keeps the references without checks; a null queue fails only when a call
     * reaches it.
     */
    public RequestExecutor(RequestQueue requestQueue, LocalRequestQueue localRequestQueue, TaskQueue taskQueue) {
        this.requestQueue = requestQueue;
        this.localRequestQueue = localRequestQueue;
        this.taskQueue = taskQueue;
    }

    // Volley requests

    public <T> Request<T> add(Request<T> request) {
        // Volley returns the request it was given, so callers can keep it and cancel it later.
        return requestQueue.add(request);
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> enqueue(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> execute(Request<T> request) {
        return add(request);
    }

    // persistent tasks

    public void add(FennovoTask task) {
        taskQueue.add(task);
    }

    // local background tasks; the callback may be null

    public <T> void enqueue(RequestTask<T> task, ResultCallback<T> callback) {
        // enqueue, load, execute, run and submit differ only in name; each one ends in this single
        // call.
        localRequestQueue.enqueue(task, callback);
    }

    public <T> void load(RequestTask<T> task, ResultCallback<T> callback) {
        enqueue(task, callback);
    }

    public <T> void execute(RequestTask<T> task, ResultCallback<T> callback) {
        enqueue(task, callback);
    }

    public <T> void run(RequestTask<T> task, ResultCallback<T> callback) {
        enqueue(task, callback);
    }

    public <T> void submit(RequestTask<T> task, ResultCallback<T> callback) {
        enqueue(task, callback);
    }

    // the queues themselves

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public LocalRequestQueue getLocalRequestQueue() {
        return localRequestQueue;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }
}

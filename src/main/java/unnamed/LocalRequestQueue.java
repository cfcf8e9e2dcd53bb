/*
 * A fixed pool of worker threads fed from a FIFO of pending requests. enqueue adds a request, then
 * dispatch hands the head of the queue to the first idle worker and wakes threads waiting on the
 * shared lock. start must be called exactly once, before any enqueue. Requests whose task reports
 * stale, or whose activity is finishing or destroyed, are dropped when they reach the head.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public class LocalRequestQueue {
    /**
     * Guards the pending queue and the workers' request slots during dispatch; notifyAll on it
     * wakes every thread waiting on it.
     */
    final Object lock = new Object();
    /**
     * Bound to the main looper whichever thread builds the queue.
     */
    Handler mainHandler;
    private Queue<LocalRequest> pending = new LinkedList<>();
    private QueueWorker[] workers;
    private boolean started = false;

    /**
     * With zero workers dispatch never assigns anything, so requests stay pending.
     */
    public LocalRequestQueue(int numWorkers) {
        workers = new QueueWorker[numWorkers];
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * It is synchronized like enqueue, so an enqueue cannot run while the workers are still being
     * created; a second call throws.
     */
    public synchronized void start() {
        if (started) throw new RuntimeException("LocalRequestQueue was already started");
        for (int x = 0; x < workers.length; ++x) {
            QueueWorker worker = new QueueWorker(this, x);
            workers[x] = worker;
            worker.start();
        }
        started = true;
    }

    public <T> void enqueue(RequestTask<T> task, ResultCallback<T> callback) {
        synchronized(this) {
            if (!started) throw new RuntimeException("LocalRequestQueue needs to be started first");
            // activity is left null here, so only isStale can drop this request.
            LocalRequest<T> req = new LocalRequest<>();
            req.task = task;
            req.callback = callback;
            pending.offer(req);
            dispatch();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityGone(Activity act) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed())
                || act.isFinishing();
    }

    /**
     * Stale heads are removed and the loop goes on. Otherwise the head goes to the first worker
     * whose request is null. When no worker is free the loop stops and the rest stay queued in
     * order; with two busy workers and three pending requests, nothing moves.
     */
    final void dispatch() {
        synchronized (lock) {
            while (!pending.isEmpty()) {
                LocalRequest req = pending.peek();
                if(req.task.isStale() || (req.activity != null && isActivityGone(req.activity))) {
                    pending.remove();
                    continue;
                }
                boolean isSet = false;
                for (QueueWorker worker : workers) {
                    if (worker.request == null) {
                        worker.request = req;
                        pending.remove();
                        isSet = true;
                        lock.notifyAll();
                        break;
                    }
                }
                lock.notifyAll();
                if(!isSet) break;
            }
        }
    }
}

/*
 * Worker thread that runs one assigned request at a time at background priority and hands the
 * outcome to the main thread. It sleeps on queue.lock until its request field is set, runs the
 * task outside any lock and stores the result or error. It then posts a ResultDelivery to
 * queue.mainHandler and waits on the queue monitor until that delivery sets done. An interrupt
 * while waiting ends the thread.
 */
package unnamed;

import android.os.Process;

class QueueWorker extends Thread {

    LocalRequest request;
    Exception error;
    Object result;
    final LocalRequestQueue queue;
    boolean done = false;


    public QueueWorker(final LocalRequestQueue queue, int index) {
        super("LocalRequestQueue - " + index);
        this.queue = queue;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (!interrupted()) {
            synchronized (queue.lock) {
                while (request == null) {
                    try {
                        queue.lock.wait();
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
                // done is cleared before the task runs, so the wait below blocks until this
                // request's delivery sets it.
                done = false;
            }

            // do request
            try {
                result = request.task.execute();
                error = null;
            } catch (Exception ex) {
                error = ex;
            }

            queue.mainHandler.post(new ResultDelivery(this));

            synchronized (queue) {
                while(!done){
                    try {
                        // wait until the result has been delivered
                        queue.wait();
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        }
    }
}

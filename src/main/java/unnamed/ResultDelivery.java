/*
 * Delivers a worker's outcome and then releases the worker, all while holding the queue monitor
 * that the worker waits on.
 */
package unnamed;

// Runs on the main thread and hands the worker's result to the request's callback
class ResultDelivery implements Runnable {
    final QueueWorker worker;

    ResultDelivery(QueueWorker worker){
        this.worker = worker;
    }

    @Override
    public void run() {
        synchronized (worker.queue) {
            // Stale tasks and requests without a callback get no call, but the worker is still
            // released.
            if(!worker.request.task.isStale() && worker.request.callback != null){
                if(worker.error != null)
                    worker.request.callback.onError(worker.error);
                else
                    worker.request.callback.onSuccess(worker.result);
            }
            // Clearing the request makes the worker block again on its next loop until a new one
            // is set; done and notifyAll then wake it from its wait.
            worker.request = null;
            worker.queue.dispatch();
            worker.done = true;
            worker.queue.notifyAll();
        }
    }
}

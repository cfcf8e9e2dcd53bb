/*
 * A unit of work for LocalRequestQueue: execute produces the result or throws, isStale lets the
 * queue drop the task before it runs, and cancel asks it to stop.
 */
package unnamed;

public abstract class RequestTask<T> {
    public abstract T execute() throws Exception;
    public abstract void cancel();
    public abstract boolean isStale();
}

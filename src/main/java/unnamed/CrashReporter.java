/*
 * Records the runtime's total memory under the key usedMemory when a thread dies from an uncaught
 * exception, then forwards the same thread and throwable to the handler given at construction.
 */
package unnamed;

import com.fennovo.FennovoApplication;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    public CrashReporter(FennovoApplication application, Thread.UncaughtExceptionHandler defaultHandler) {
        this.application = application;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.logValue("usedMemory", Runtime.getRuntime().totalMemory());
        defaultHandler.uncaughtException(thread, ex);
    }

    final FennovoApplication application;
    final Thread.UncaughtExceptionHandler defaultHandler;
}

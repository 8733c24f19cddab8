/*
 * Runs submitted tasks on a fixed-size pool with a queue and writes any task failure to the log
 * sinks at WARN level. L uses the single-thread default as its logService, so log messages are
 * formatted and delivered one at a time in submission order. Because submit wraps tasks in a
 * FutureTask that captures exceptions, afterExecute reads the future back to recover them.
 */
package de.ixmevex.logger;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PrintOnExceptionThreadPoolExecutor extends ThreadPoolExecutor {
    public PrintOnExceptionThreadPoolExecutor() {
        this(1);
    }

    public PrintOnExceptionThreadPoolExecutor(int fixedPoolSize) {
        this(fixedPoolSize, fixedPoolSize);
    }

    public PrintOnExceptionThreadPoolExecutor(int corePoolSize, int maximumPoolSize) {
        // Equal core and maximum sizes with a keep-alive of 0 keep the pool fixed, and the
        // LinkedBlockingQueue, with no capacity given, lets queued work grow rather than blocking
        // submitters.
        super(corePoolSize, maximumPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        if (t != null) {
            L.printToSinks("PrintOnExceptionThreadPoolExecutor", Log.WARN, t,
                    "afterExecute(): Execution of runnable %s failed with exception.", new Object[] {r});
        }

        if (r instanceof FutureTask) {
            FutureTask ft = (FutureTask) r;

            //noinspection TryWithIdenticalCatches
            try {
                // The task has finished by now, so the 1 ns wait returns at once. A normal result
                // is ignored, a task exception arrives as ExecutionException, and a cancelled task
                // arrives as CancellationException.
                ft.get(1, TimeUnit.NANOSECONDS);
            } catch (InterruptedException | TimeoutException | CancellationException e) {
                L.printToSinks("PrintOnExceptionThreadPoolExecutor", Log.WARN, e, "afterExecute(): " +
                        "Unable to execute future task %s.", new Object[] {r});
            } catch (ExecutionException e) {
                L.printToSinks("PrintOnExceptionThreadPoolExecutor", Log.WARN, e,
                        "afterExecute(): Execution of future task %s failed.", new Object[] {r});
            }
        }
    }
}

/*
 * Runs scheduled tasks on a thread pool, one core thread by default, and reports task failures to
 * the log sinks at WARN level after each run. A failure can arrive in two ways: as a Throwable
 * handed to afterExecute, or, for tasks wrapped as FutureTask, as an exception stored in the
 * future and read back here.
 */
package de.ixmevex.logger;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PrintOnExceptionScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public PrintOnExceptionScheduledThreadPoolExecutor() {
        this(1);
    }

    public PrintOnExceptionScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        if (t != null) {
            // printToSinks is called directly, so the report is written on this worker thread
            // rather than being queued as another log task.
            L.printToSinks("PrintOnExceptionScheduledThreadPoolExecutor", Log.WARN, t,
                    "afterExecute(): Execution of runnable %s failed with exception.", new Object[] {r});
        }

        // Repeating tasks stay undone between runs; without the isDone check the 1 ns get would
        // time out and log a false warning.
        if (r instanceof FutureTask && ((FutureTask) r).isDone()) {
            FutureTask ft = (FutureTask) r;

            //noinspection TryWithIdenticalCatches
            try {
                ft.get(1, TimeUnit.NANOSECONDS);
            } catch (InterruptedException | TimeoutException | CancellationException e) {
                L.printToSinks("PrintOnExceptionScheduledThreadPoolExecutor", Log.WARN, e,
                        "afterExecute(): Unable to execute future task %s.", new Object[] {r});
            } catch (ExecutionException e) {
                L.printToSinks("PrintOnExceptionScheduledThreadPoolExecutor", Log.WARN, e,
                        "afterExecute(): Execution of future task %s failed.", new Object[] {r});
            }
        }
    }
}

package de.ixmevex.asynckit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.ixmevex.logger.L;
import de.ixmevex.logger.PrintOnExceptionThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Executes the posted tasks on an executor service.
 *
 */
public class ExecutorServiceCompletionHandler implements CompletionHandler {

    private final ExecutorService executorService;
    private final CompletionHandler fallbackCompletionHandler;

    //region Inits 
    /**
     * Creates an instance that uses a private executor service with a flexible pool size.
     */
    public ExecutorServiceCompletionHandler() {
        this(new PrintOnExceptionThreadPoolExecutor(), null);
    }

    /**
     * Creates an instance with the given fallback completion handler that uses a private executor service with a flexible pool size.
     *
     * @param fallbackCompletionHandler The {@link CompletionHandler} used as a fallback. If <code>null</code> the main thread will be used.
     */
    public ExecutorServiceCompletionHandler(@Nullable final CompletionHandler fallbackCompletionHandler) {
        this(new PrintOnExceptionThreadPoolExecutor(), fallbackCompletionHandler);
    }

    /**
     * Creates an instance that uses a private executor service with a fixed pool size.
     *
     * @param fixedPoolSize The fixed pool size that the backing executor service should have.
     */
    public ExecutorServiceCompletionHandler(int fixedPoolSize) {
        this(fixedPoolSize, null);
    }

    /**
     * Creates an instance with the given fallback completion handler that uses a private executor service with a fixed pool size.
     *
     * @param fixedPoolSize The fixed pool size that the backing executor service should have.
     * @param fallbackCompletionHandler The {@link CompletionHandler} used as a fallback. If <code>null</code> the main thread will be used.
     */
    public ExecutorServiceCompletionHandler(int fixedPoolSize,
            @Nullable final CompletionHandler fallbackCompletionHandler) {
        this(new PrintOnExceptionThreadPoolExecutor(fixedPoolSize), fallbackCompletionHandler);
    }

    /**
     * Creates an instance that uses the given executor service.
     *
     * @param executorService Executor service used to execute tasks.
     */
    public ExecutorServiceCompletionHandler(@NonNull final ExecutorService executorService) {
        this(executorService, null);
    }

    /**
     * Creates an instance with the given fallback completion handler that uses the given executor service.
     *
     * @param executorService Executor service used to execute tasks.
     * @param fallbackCompletionHandler The {@link CompletionHandler} used as a fallback. If <code>null</code> the main thread will be used.
     */
    public ExecutorServiceCompletionHandler(@NonNull final ExecutorService executorService,
            @Nullable final CompletionHandler fallbackCompletionHandler) {
        this.executorService = executorService;
        // A null fallback means the main thread is used whenever this executor refuses a task.
        this.fallbackCompletionHandler = fallbackCompletionHandler;
    }
    //endregion

    //region CompletionHandler Implementation
    @Override
    public void post(Runnable runnable) {
        if (!executorService.isShutdown()) {
            try {
                // submit wraps the runnable in a Future that is discarded here. An exception
                // thrown by the runnable is held in that Future rather than rethrown on the worker
                // thread.
                executorService.submit(runnable);
            } catch (RejectedExecutionException e) {
                // The executor service may have been shut down from another thread in the meantime.
                L.e(e, "post(): Unable to post runnable on executor service. -> Post runnable on fallback completion handler or main thread handler.");
                CompletionHandlerUtil.postWithCompletionHandler(fallbackCompletionHandler, runnable);
            }
        } else {
            L.e("post(): Executor service already shutdown. -> Post runnable on fallback completion handler or main thread handler.");
            CompletionHandlerUtil.postWithCompletionHandler(fallbackCompletionHandler, runnable);
        }
    }

    @Override
    public void postDelayed(final Runnable runnable, final long delay, @NonNull final TimeUnit timeUnit) {
        // The Thread is never started and is used only as a Runnable. The sleep therefore runs on
        // an executor worker and keeps it busy for the whole delay. With a fixed pool of 1, a 5
        // second delay holds back every other post for 5 seconds.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // toMillis truncates, so 1500 microseconds sleeps 1 ms.
                    Thread.sleep(timeUnit.toMillis(delay));
                } catch (InterruptedException e) {
                    // stop(true) interrupts the sleeping worker. The runnable is then posted at
                    // once and, with the executor shut down, goes to the fallback handler or the
                    // main thread.
                    L.e(e, "postDelayed(): Unable to delay the post runnable on executor service completely -> Post it now.");
                }
                post(runnable);
            }
        });
        // If the executor is already shut down, the delay is handed to the fallback completion
        // handler or the main thread handler instead of sleeping there.
        try {
            if (!executorService.isShutdown()) {
                executorService.submit(thread);
                return;
            }
        } catch (RejectedExecutionException e) {
            L.e(e, "postDelayed(): Unable to post runnable on executor service. -> Post it delayed on fallback completion handler or main thread handler.");
        }
        CompletionHandlerUtil.postDelayedWithCompletionHandler(fallbackCompletionHandler, runnable, delay, timeUnit);
    }
    //endregion

    /**
     * Stop this completion handler and prevent the post of new runnable.
     *
     * @param immediately On <code>true</code> active tasks will be stopped immediately,
     * on <code>false</code> running tasks may finish, but no new runnable is accepted by the executor service.
     */
    public void stop(boolean immediately) {
        if (immediately) {
            // Runnables still queued are dropped, not moved to the fallback. Posts made after this
            // call go to the fallback or the main thread.
            executorService.shutdownNow();
        } else {
            executorService.shutdown();
        }
    }
}

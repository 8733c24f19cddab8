/*
 * Provides one shared CompletionHandler that runs posted tasks on a scheduled pool of ten threads.
 * post schedules with zero delay, and tasks submitted after shutdown or rejected by the pool are
 * dropped with a log entry.
 */
package de.evrirel.mmiapp.config;

import de.ixmevex.asynckit.CompletionHandler;
import de.ixmevex.logger.L;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CompletionHandlerProvider {
	/**
	 * Created once when the class loads and shared by every caller, for example
	 * AddressManagerFactory.
	 */
	private static WorkerHandler workerHandler = new WorkerHandler();

	public static WorkerHandler getWorkerHandler() {
		return workerHandler;
	}


	public static class WorkerHandler implements CompletionHandler {

		private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(10);

		private void stop() {
			executorService.shutdownNow();
		}

		@Override
		public void post(Runnable pRunnable) {
			postDelayed(pRunnable, 0, TimeUnit.MILLISECONDS);
		}

		@Override
		public void postDelayed(Runnable pRunnable, long pDelay, TimeUnit pUnit) {
			// The shutdown check and schedule are separate steps, so a shutdown in between
			// surfaces as the caught rejection.
			if (!executorService.isShutdown()) {
				try {
					executorService.schedule(pRunnable, pDelay, pUnit);
				} catch (RejectedExecutionException pException) {
					L.e(pException, "postDelayed(): Execution has been rejected.");
				}
			} else {
				L.w("postDelayed(): Executor service shut down. -> Ignore excecution.");
			}
		}
	}
}

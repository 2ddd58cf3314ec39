package biz.draterel.standin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;

/**
 * Stand-in for a JCA container's WorkManager, not part of the product: runs work on a pool of
 * threads; execution contexts and work listeners are not used.
 */
public class StandInWorkManager implements WorkManager {
	private ExecutorService executor=Executors.newCachedThreadPool();

	public void doWork(Work work) {
		work.run();
	}

	public void doWork(Work work, long startTimeout, ExecutionContext context, WorkListener listener) {
		doWork(work);
	}

	public long startWork(Work work) {
		executor.execute(work);
		return 0;
	}

	public long startWork(Work work, long startTimeout, ExecutionContext context, WorkListener listener) {
		return startWork(work);
	}

	public void scheduleWork(Work work) {
		executor.execute(work);
	}

	public void scheduleWork(Work work, long startTimeout, ExecutionContext context, WorkListener listener) {
		scheduleWork(work);
	}

	public void shutdown() {
		executor.shutdown();
	}
}

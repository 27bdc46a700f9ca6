package netlib.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed number of worker threads for image loading jobs.
 */
public class MyThreadPool {

    private final ExecutorService executor;

    public MyThreadPool(int size) {
        executor = Executors.newFixedThreadPool(size);
    }

    /**
     * Runs the job (its run method) on one of the pool's threads.
     */
    public void submit(Runnable job) {
        executor.submit(job);
    }
}

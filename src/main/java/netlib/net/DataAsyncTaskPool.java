package netlib.net;

import android.os.AsyncTask;

/**
 * Starts DataJsonAsyncTasks; they run side by side on the shared AsyncTask thread pool.
 */
public class DataAsyncTaskPool {

    /**
     * Starts the task. params come back unchanged in DataServiceHelper.postExecute; params[0] is
     * the request mode the screen uses to tell its requests apart.
     */
    public void execute(DataJsonAsyncTask task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

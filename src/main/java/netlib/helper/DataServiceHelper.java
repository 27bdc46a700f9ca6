package netlib.helper;

/**
 * Callback of a DataJsonAsyncTask. preExecute and postExecute run on the main thread,
 * doInBackground on the worker thread.
 */
public interface DataServiceHelper {

    /** Called on the main thread before the request starts. */
    void preExecute();

    /**
     * Called on the worker thread with the parameters given to DataAsyncTaskPool.execute. A screen
     * may produce the result itself here (for example from a bundled file); null means the
     * request goes to the server.
     */
    Object doInBackground(Object... params);

    /**
     * Called on the main thread with the parsed model, an ErrorModel, or null, and the parameters
     * given to DataAsyncTaskPool.execute (params[0] is the request mode).
     */
    void postExecute(String TAG, Object result, Object... params);
}

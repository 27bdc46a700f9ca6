package netlib.net;

/**
 * Where a DataJsonAsyncTask takes its reply from: the server only, or the local cache database
 * first and the server when the cache holds nothing for the request.
 */
public enum DataMode {
    SERVER,
    LOCAL_SERVER
}

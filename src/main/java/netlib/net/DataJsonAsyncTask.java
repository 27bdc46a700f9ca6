package netlib.net;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.TreeMap;

import netlib.db.BaseDataDBUtil;
import netlib.helper.BaseJsonHelper;
import netlib.helper.DataServiceHelper;
import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * One request of a screen. On the worker thread it sends the helper's request and parses the
 * reply with the helper; on the main thread it hands the result to
 * DataServiceHelper.postExecute(TAG, result, params), params being those given to
 * DataAsyncTaskPool.execute. A request that gets no reply gives an ErrorModel (NET_ERROR). A
 * cancelled task delivers nothing.
 */
public class DataJsonAsyncTask extends AsyncTask<Object, Void, Object> {

    private final String TAG;
    private final DataServiceHelper dataServiceHelper;
    private final BaseJsonHelper helper;
    private final DataMode dataMode;
    private final boolean saveCache;
    private Object[] params;

    public DataJsonAsyncTask(String TAG, DataServiceHelper dataServiceHelper, BaseJsonHelper helper) {
        this(TAG, dataServiceHelper, helper, DataMode.SERVER, false);
    }

    /**
     * @param dataMode  LOCAL_SERVER answers from the reply saved for the same request when there
     *                  is one, and asks the server otherwise
     * @param saveCache whether a successful server reply (result 0) is saved for later
     *                  LOCAL_SERVER requests
     */
    public DataJsonAsyncTask(String TAG, DataServiceHelper dataServiceHelper, BaseJsonHelper helper,
                             DataMode dataMode, boolean saveCache) {
        this.TAG = TAG;
        this.dataServiceHelper = dataServiceHelper;
        this.helper = helper;
        this.dataMode = dataMode;
        this.saveCache = saveCache;
    }

    @Override
    protected void onPreExecute() {
        dataServiceHelper.preExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.params = params;
        Object own = dataServiceHelper.doInBackground(params);
        if (own != null) {
            return own;
        }
        Context context = helper.getContext();
        String url = helper.createReqUrl();
        HashMap<String, String> reqParams = helper.createReqParams();
        String cacheKey = null;
        BaseDataDBUtil cache = null;
        if (dataMode == DataMode.LOCAL_SERVER || saveCache) {
            cacheKey = url + "?" + (reqParams == null ? "" : new TreeMap<String, String>(reqParams).toString());
            cache = new BaseDataDBUtil(context);
        }
        if (dataMode == DataMode.LOCAL_SERVER) {
            String saved = cache.getCacheData(cacheKey);
            if (saved != null) {
                return helper.parseJson(saved);
            }
        }
        if (isCancelled()) {
            return null;
        }

        String reply;
        if (helper.getRequestMode() == RequestMode.GET_MODE) {
            reply = HttpClientUtil.get(url);
        } else {
            String json = helper.createReqJson();
            if (json != null) {
                reply = HttpClientUtil.post(url, json, "application/json; charset=UTF-8");
            } else if (reqParams != null) {
                reply = HttpClientUtil.doPostRequest(url, reqParams, context);
            } else {
                // Everything is in the address (third-party endpoints): nothing of the app's own
                // is added.
                reply = HttpClientUtil.post(url, "", "application/x-www-form-urlencoded; charset=UTF-8");
            }
        }
        if (reply == null) {
            return new ErrorModel(ErrorCodeUtil.NET_ERROR);
        }
        Object result = helper.parseJson(reply);
        if (saveCache && result instanceof BaseModel && !(result instanceof ErrorModel)
                && ((BaseModel) result).getResult() == 0) {
            cache.saveCacheData(cacheKey, reply);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        dataServiceHelper.postExecute(TAG, result, params);
    }
}

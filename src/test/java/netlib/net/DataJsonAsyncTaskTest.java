/*
 * Tests the netlib request path against the local server and a closed port. DataJsonAsyncTask runs
 * a helper's request through DataAsyncTaskPool and passes the parsed result to a
 * DataServiceHelper, whose postExecute records the result and its thread in answer. run polls that
 * array while idling the main looper, so callbacks posted there can run. The tests check the form
 * fields the server saw, including a nonce and an MD5 sign, the error model for an unreachable
 * server and for a non-JSON reply, and that a Volley request also delivers its model on the main
 * thread.
 */
package netlib.net;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.chat.R;
import com.weltania.chat.service.model.VersionModel;
import com.weltania.chat.service.net.GetVersionCodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import netlib.helper.DataServiceHelper;
import netlib.model.ErrorModel;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;
import netlib.util.ErrorCodeUtil;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request library every server call of the app goes through. */
@RunWith(RobolectricTestRunner.class)
public class DataJsonAsyncTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppServer server = AppServer.start();
    /**
     * Filled by the callbacks: index 0 holds the result or error, index 1 the thread that
     * delivered it; polling stops once index 0 is non-null.
     */
    private final Object[] answer = new Object[2];

    /**
     * Only postExecute matters here; the other callbacks do nothing.
     */
    private final DataServiceHelper screen = new DataServiceHelper() {
        @Override
        public void preExecute() {
        }

        @Override
        public Object doInBackground(Object... params) {
            return null;
        }

        @Override
        public void postExecute(String TAG, Object result, Object... params) {
            answer[0] = result;
            answer[1] = Thread.currentThread();
        }
    };

    private GetVersionCodeHelper versionHelper() {
        GetVersionCodeHelper helper = new GetVersionCodeHelper(context);
        // The first two values come back in the server's form as versioncode and channel.
        helper.update("57", "wandoujia", "android");
        return helper;
    }

    private Object run(GetVersionCodeHelper helper) throws InterruptedException {
        new DataAsyncTaskPool().execute(new DataJsonAsyncTask("test", screen, helper), 0);
        // Up to 100 rounds of a 50 ms sleep followed by a main looper idle, which runs whatever
        // the background work posted there; returns null on timeout.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void aRequestCarriesTheSignedCommonFieldsAndTheScreenGetsTheModelOnTheMainThread() throws Exception {
        Object result = run(versionHelper());

        assertTrue(result instanceof VersionModel);
        assertEquals(0, ((VersionModel) result).getResult());
        // postExecute must have run on the main looper's thread, not on a pool thread.
        assertSame(Looper.getMainLooper().getThread(), answer[1]);
        Map<String, String> form = server.lastForm("/api/VersionNumber/GetVersionNumber");
        String nonce = form.get("nonce_str");
        // The nonce must be non-empty and contain no dashes.
        assertTrue(nonce.length() > 0 && !nonce.contains("-"));
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The sign is the MD5 of the nonce followed by the fixed constant, as 32 lowercase hex
        // digits; %032x keeps the leading zeros that BigInteger drops, so a digest starting 0x0a
        // reads "0a…", not "a…".
        String sign = String.format("%032x", new BigInteger(1, md5.digest((nonce + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8"))));
        assertEquals(sign, form.get("sign"));
        assertEquals("wandoujia", form.get("channel"));
        assertEquals("57", form.get("versioncode"));
        // versionname, from and deviceid are not passed through update.
        assertEquals("2.1.5", form.get("versionname"));
        assertEquals("Android", form.get("from"));
        assertTrue(form.get("deviceid").length() > 0);
    }

    @Test
    public void anUnreachableServerGivesTheNetworkErrorTheScreensShow() throws Exception {
        // Binding port 0 takes a free port; closing it right away leaves a port with nothing
        // listening, so the request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        final String url = "http://127.0.0.1:" + closed.getLocalPort() + "/api/VersionNumber/GetVersionNumber";
        closed.close();
        // Overriding createReqUrl points only this helper at the closed port.
        GetVersionCodeHelper helper = new GetVersionCodeHelper(context) {
            @Override
            public String createReqUrl() {
                return url;
            }
        };
        helper.update("57", "wandoujia", "android");

        Object result = run(helper);

        assertTrue(result instanceof ErrorModel);
        // The error code is compared through the message convertErrorCode gives, i.e. the
        // net_error text screens would show.
        assertEquals(context.getString(R.string.net_error),
                ErrorCodeUtil.convertErrorCode(context, ((ErrorModel) result).getErrorCode()));
    }

    @Test
    public void aReplyThatIsNotJsonGivesTheDataError() {
        // parseJson is called directly, so no network is involved.
        Object result = versionHelper().parseJson("<html>busy</html>");

        assertTrue(result instanceof ErrorModel);
        assertEquals(context.getString(R.string.load_data_error),
                ErrorCodeUtil.convertErrorCode(context, ((ErrorModel) result).getErrorCode()));
    }

    @Test
    public void aVolleyRequestsModelArrivesOnTheMainThread() throws Exception {
        String url = context.getString(R.string.req_url_reviews) + "/api/VersionNumber/GetVersionNumber";
        VolleyPostRequest<VersionModel> request = new VolleyPostRequest<VersionModel>(url, VersionModel.class,
                new Response.Listener<VersionModel>() {
                    @Override
                    public void onResponse(VersionModel model) {
                        answer[0] = model;
                        answer[1] = Thread.currentThread();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer[0] = error;
                    }
                }, context) {
            @Override
            protected Map<String, String> getParams() {
                // getParams supplies the form body; with versioncode 50, the reply must report
                // update 1.
                Map<String, String> params = new HashMap<String, String>();
                params.put("versioncode", "50");
                return params;
            }
        };
        VolleyUtil.getQueue(context).add(request);
        // Same polling as run; Volley posts its responses to the main thread, so idling the looper
        // lets onResponse run.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The message shows whatever arrived instead, such as a VolleyError.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof VersionModel);
        assertEquals(1, ((VersionModel) answer[0]).getVersionnumber().getUpdate());
        assertSame(Looper.getMainLooper().getThread(), answer[1]);
    }
}

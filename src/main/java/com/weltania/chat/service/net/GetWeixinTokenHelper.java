/*
 * Builds the GET URL that trades a Weixin authorization code for an OAuth access token, then
 * parses the reply into an untyped map. Call update before the URL is built, because createReqUrl
 * reads the code field directly. The API base, the app key and the secret all come from string
 * resources on the held context.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.R;

import java.util.HashMap;
import java.util.Map;

import netlib.helper.BaseJsonHelper;
import netlib.net.RequestMode;

public class GetWeixinTokenHelper extends BaseJsonHelper {

    private String code;

    public GetWeixinTokenHelper(Context context) {
        super(context);
    }

    /**
     * Stores the code as given. It is concatenated into the query string without URL encoding, so
     * a null code becomes the literal text "null" in the URL.
     */
    public void update(String code) {
        this.code = code;
    }

    @Override
    public String createReqUrl() {

        // For example, code "abc" gives a URL ending in
        // "...&code=abc&grant_type=authorization_code".
        return this.context.getString(R.string.weixin_api_url) + "/sns/oauth2/access_token?appid=" + this.context.getString(R.string.weixin_key)+
                "&secret="+this.context.getString(R.string.weixin_secret)+"&code="+this.code+
                "&grant_type=authorization_code";

    }

    @Override
    public HashMap<String, String> createReqParams() {
        // Every argument travels in the URL query, so no parameter map is supplied.
        return null;
    }

    @Override
    public Object parseJson(String json) {
        Map map = null;
        try {
            Gson gson = new Gson();
            // Gson turns JSON objects into maps and JSON numbers into Double. Malformed input
            // throws; the exception is printed and map stays null, so the caller gets null.
            map = gson.fromJson(json, new TypeToken<Map<?, ?>>(){}.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }

    @Override
    public String createReqJson() {
        return null;
    }

    @Override
    public RequestMode getRequestMode() {
        return RequestMode.GET_MODE;
    }
}

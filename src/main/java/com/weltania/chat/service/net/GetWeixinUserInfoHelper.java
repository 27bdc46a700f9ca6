/*
 * Builds the GET URL that fetches a Weixin user profile for an access token and an openid, then
 * parses the JSON reply into an untyped map. Call update first, since createReqUrl reads both
 * fields. A null field becomes the text "null" in the query.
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

public class GetWeixinUserInfoHelper extends BaseJsonHelper {

    private String access_token;
    private String openid;

    public GetWeixinUserInfoHelper(Context context) {
        super(context);
    }

    public void update(String access_token, String openid) {
        this.access_token = access_token;
        this.openid = openid;
    }

    @Override
    public String createReqUrl() {
        // Values are appended without URL encoding. For example, token "t1" and openid "o1" give
        // ".../sns/userinfo?access_token=t1&openid=o1".
        return this.context.getString(R.string.weixin_api_url) + "/sns/userinfo?access_token="+
                this.access_token+"&openid="+this.openid;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        return null;
    }

    @Override
    public Object parseJson(String json) {
        Map map = null;
        try {
            Gson gson = new Gson();
            // A parse exception is printed and swallowed, so on failure the caller gets null, not
            // an error model.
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

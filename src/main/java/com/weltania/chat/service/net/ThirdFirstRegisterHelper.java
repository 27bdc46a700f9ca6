/*
 * Registers a new account from a third-party login: update stores eleven profile and token values,
 * createReqParams sends them with a fixed "needassitant" flag, and parseJson reads the reply as a
 * LoginModel. The parse step also writes the returned user info to UserInfoSharePreferences, so a
 * successful parse changes stored state as well as returning a result.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;

import java.util.HashMap;

public class ThirdFirstRegisterHelper extends BaseWeltaniaJsonHelper {

    private String phonenumber, nickname, logintype, lables, photo, job, company, thirdtoken, jobid, companyid, channel;

    public ThirdFirstRegisterHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Reg/NewThirdTokenRegister";
    }

    /**
     * The jobId and company_id arguments come in that order, and each goes to its own field, so
     * swapping them at the call site would send the ids under the wrong keys.
     */
    public void update(String phonenum, String name, String type, String lable,
                       String img, String jobName, String companyName, String token, String jobId,String company_id,String channel) {
        this.phonenumber = phonenum;
        this.nickname = name;
        this.logintype = type;
        this.lables = lable;
        this.photo = img;
        this.job = jobName;
        this.company = companyName;
        this.thirdtoken = token;
        this.companyid = company_id;
        this.jobid = jobId;
        this.channel = channel;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phonenumber", phonenumber);
        params.put("nickname", nickname);
        params.put("logintype", logintype);
        params.put("lables", lables);
        params.put("photo", photo);
        params.put("job", job);
        params.put("company", company);
        params.put("thirdtoken", thirdtoken);
        params.put("jobid", jobid);
        params.put("companyid", companyid);
        // Always "1". Callers cannot change it through update.
        params.put("needassitant", "1");
        params.put("channel", channel);

        return params;
    }

    @Override
    public Object parseJson(String resultResouse) {
        Object temp = null;
        try {
            Gson gson = new Gson();
            LoginModel loginModel = gson.fromJson(resultResouse, LoginModel.class);
            temp = loginModel;
            // If Gson returns null, for example on null input, getUserinfo throws a
            // NullPointerException and the catch replaces the result with the error object. The
            // same happens if saving fails, even though temp already holds the parsed model.
            UserInfoSharePreferences.saveUserInfo(loginModel.getUserinfo(), context);

        } catch (Exception e) {
            e.printStackTrace();
            temp = netlib.util.ErrorCodeUtil.getError(resultResouse);
        }

        return temp;
    }

    @Override
    public String createReqJson() {
        return null;
    }

}

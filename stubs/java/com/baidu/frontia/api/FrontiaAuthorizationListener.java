// Stands in for Baidu Frontia's FrontiaAuthorizationListener callbacks: a small local replacement.
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public class FrontiaAuthorizationListener {

    public interface AuthorizationListener {
        void onSuccess(FrontiaUser result);

        void onFailure(int errCode, String errMsg);

        void onCancel();
    }

    public interface UserInfoListener {
        void onSuccess(FrontiaUser.FrontiaUserDetail result);

        void onFailure(int errCode, String errMsg);
    }
}

/*
 * Builds request parameters for the hot-company list and turns the model's replies into view
 * calls. Both refresh and loadMore send pagesize 10, a pageindex, and the stored user id when one
 * exists. A HotCompanyModel with result 0 hands its items to the view; a network failure also
 * calls fail. After a success, load-more is enabled only while the view's item count is below the
 * server's total count.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.content.Context;
import android.text.TextUtils;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HotCompanyModel;

import java.util.HashMap;

public class HotCompanyPresenter extends HotCompanyContract.Presenter {

    /**
     * Page size sent with every request.
     */
    private int PAGESIZE = 10;

    @Override
    void loadMore(int lastLoadedPage, final Context context) {
        final HashMap<String, String> params = new HashMap<>();
        // The user id is sent only when a stored user with a non-empty id exists; otherwise the
        // list is requested without it.
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("pagesize", "" + PAGESIZE);
        // Example: with lastLoadedPage 2, this asks for pageindex 3.
        params.put("pageindex", "" + (lastLoadedPage+1));
        mModel.getInfo(context, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object o) {
                HotCompanyModel listBaseModel = (HotCompanyModel) o;
                // A non-zero result code is reported to the view through fail.
                if (listBaseModel.getResult() == 0) {
                    mView.loadmorSuc(listBaseModel.getDataresult());
                    // Example: with 20 items shown and datacount 25, load-more stays on; at 25 of
                    // 25 it is switched off.
                    mView.setLoadmore(mView.getCount() < listBaseModel.getDatacount());
                } else {
                    mView.fail();
                }
            }

            @Override
            public void onFail(String msg) {
                mView.fail();
            }
        });
    }

    @Override
    void refresh(final Context context) {
        final HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("pagesize", "" + PAGESIZE);
        params.put("pageindex", "1");//默认1
        mModel.getInfo(context, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object o) {
                HotCompanyModel listBaseModel = (HotCompanyModel) o;
                if (listBaseModel.getResult() == 0) {
                    mView.refreshSuc(listBaseModel.getDataresult());
                    mView.setLoadmore(mView.getCount() < listBaseModel.getDatacount());
                } else {
                    mView.fail();
                }
            }

            @Override
            public void onFail(String msg) {
                mView.fail();
            }
        });
    }

    @Override
    public void onStart() {

    }
}

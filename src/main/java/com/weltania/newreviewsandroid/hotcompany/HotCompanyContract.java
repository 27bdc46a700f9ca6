/*
 * Declares the model-view-presenter roles for the hot-company list. Model fetches one page
 * asynchronously and reports through a NetWorkCallBack. Presenter turns each reply into refresh or
 * load-more calls on View. View displays the results, reports its item count so the presenter can
 * decide whether more pages exist, and switches load-more on or off.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.content.Context;

import com.weltania.newreviewsandroid.hotcompany.base.BaseModel;
import com.weltania.newreviewsandroid.hotcompany.base.BasePresenter;
import com.weltania.newreviewsandroid.hotcompany.base.BaseView;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HotCompanyModel;

import java.util.HashMap;
import java.util.List;

public interface HotCompanyContract {

    interface Model extends BaseModel {
        void getInfo(Context context, HashMap<String, String> params, NetWorkCallBack netWorkCallBack);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void loadMore(int lastLoadedPage, Context context);//加载跟多
        abstract void refresh(Context context);//刷新
    }

    interface View extends BaseView {
        void show();

        void hide();

        void fail();

        void refreshSuc(List<HotCompanyModel.Item> data);

        void loadmorSuc(List<HotCompanyModel.Item> data);

        int getCount();

        void setLoadmore(boolean isLoadmore);
    }
}

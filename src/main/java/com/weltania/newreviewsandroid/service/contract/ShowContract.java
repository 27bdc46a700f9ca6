/*
 * Pairs presenter requests that refresh or page a list by show id, page type and page number with
 * the view callbacks that answer them. The view receives each result as a ShowdDetailListModel,
 * gets a failure callback, or is told to show or hide state.
 */
package com.weltania.newreviewsandroid.service.contract;

import com.weltania.newreviewsandroid.service.net.data.ShowdDetailListModel;

/**
 * 定制大屏
 */

public class ShowContract {


    public interface presenter {
        void refreshNet(int showId,int pageType,int pageNum,boolean isUseCache);
        void moreNet(int showId,int pageType,int pageNum);
    }

    public interface View {

        void refreshSuccess(ShowdDetailListModel dataModel);

        void moreSuccess(ShowdDetailListModel dataModel);

        void onMoreNetFail();

        void onRefreshNetFail();

        void show(boolean isNoData);

        void hide();
    }

}

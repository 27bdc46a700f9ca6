/*
 * Drives a ShowContract view from ShowDataSouce. Each request first shows the loading state and
 * asks the data source for a page. When an answer comes, it hides the loading state, reports
 * success or failure to the view, and shows a toast on failure. A page counts as successful only
 * when the returned model's result code is 0; otherwise the server's own message is shown.
 */
package com.weltania.newreviewsandroid.service.persenter;

import android.content.Context;
import android.widget.Toast;

import com.weltania.newreviewsandroid.service.contract.ShowContract;
import com.weltania.newreviewsandroid.service.model.ShowDataSouce;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailListModel;

public class ShowPersenter implements ShowContract.presenter{
    private Context mContext;
    private ShowContract.View showView;

    /**
     * Created in the constructor and used for both refresh and load-more requests.
     */
    private ShowDataSouce showDataSouce;


    public ShowPersenter(Context mContext, ShowContract.View showView) {
        this.mContext = mContext;
        this.showView = showView;
        showDataSouce = new ShowDataSouce(mContext);
    }

    @Override
    public void refreshNet(int type, int pageindex, int pagesize,boolean isShowLoading) {
        showView.show(isShowLoading);
        showDataSouce.refreshNet(type, pageindex, pagesize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The loading state is hidden before branching, so it clears on every outcome.
                showView.hide();
                // The cast assumes the data source delivers a ShowdDetailListModel; any other type
                // would throw here.
                ShowdDetailListModel mode = (ShowdDetailListModel) data;
                if (mode.getResult() == 0) {
                    showView.refreshSuccess(mode);
                } else {
                    showView.onRefreshNetFail();
                    Toast.makeText(mContext, mode.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                showView.hide();
                showView.onRefreshNetFail();
                // Transport errors get a fixed network-unavailable message rather than the error
                // text from the callback.
                Toast.makeText(mContext, "网络未连接，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void moreNet(int type, int pageindex, int pagesize) {
        showView.show(true);
        showDataSouce.refreshNet(type, pageindex, pagesize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                showView.hide();
                ShowdDetailListModel mode = (ShowdDetailListModel) data;
                if (mode.getResult() == 0) {
                    showView.moreSuccess(mode);
                } else {
                    showView.onMoreNetFail();
                    Toast.makeText(mContext, mode.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                showView.hide();
                showView.onMoreNetFail();
                Toast.makeText(mContext, "网络未连接，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

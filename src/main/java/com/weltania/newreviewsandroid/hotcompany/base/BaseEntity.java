/*
 * Base data types: BaseBean adds a request parameter map and two key fields to netlib's BaseModel.
 * IListBean loads a given page into a NetWorkCallBack, and ListBean fulfils setParam by storing
 * the map in the inherited param field.
 */
package com.weltania.newreviewsandroid.hotcompany.base;

import android.content.Context;

import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;

import java.util.Map;

public interface BaseEntity {
    class BaseBean extends netlib.model.BaseModel{
        public Map<String, String> param;
        public String objectId;//主键
        public long id;//主键
    }

    interface IListBean {
        void getPageAt(int page, NetWorkCallBack callback, Context context);

        void setParam(Map<String, String> param);
    }

    abstract class ListBean extends BaseBean implements IListBean {

        @Override
        public void setParam(Map<String, String> param){
            this.param = param;
        }
    }
}

/*
 * Abstract base for the app's fragments that prepares shared state when the fragment is created.
 * onCreate hands off to initBaseData, which stores the host activity as the context, gets a
 * ResourceUtil for it and sets TAG from the instance's toString. Subclasses supply view building,
 * widget setup and data loading through the three abstract methods. onEvent is an empty hook that
 * subclasses override to react to events sent from other screens.
 */
package com.weltania.chat.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltania.chat.ui.event.IEvent;

import netlib.util.ResourceUtil;

public abstract class BaseFragment extends Fragment {

    protected String TAG;

    protected Context context;
    protected ResourceUtil resourceUtil;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, while the fragment is attached, so getActivity inside
        // initBaseData gives the host activity.
        initBaseData(savedInstanceState);
    }

    /**
     * 初始化基础数据
     */
    protected void initBaseData(Bundle savedInstanceState) {
        context = getActivity();
        resourceUtil = ResourceUtil.getInstance(context);
        // Fragment's toString includes the class name and an identity hash, so TAG differs between
        // instances of the same class.
        TAG = toString();
    }


    /**
     * Fragment 控件的初始化<br>
     * 包含初始化布局XML文件和初始化widget 控件两部分
     *
     * @return View 返回Fragment的布局View
     * @see #initWidgetActions()
     */
    protected abstract View initViews(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化控件的数据或者执行某些动作<br>
     * 包含设置widget的资源信息、注册监听和设置默认操作
     *
     * @see #initBaseData(Bundle)
     * @see #initViews(LayoutInflater, ViewGroup, Bundle)
     */
    protected abstract void initWidgetActions();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 接受其他界面发送过来的event消息，通过重写次方法获取
     *
     * @param event
     */
    public void onEvent(IEvent event) {

    }

}

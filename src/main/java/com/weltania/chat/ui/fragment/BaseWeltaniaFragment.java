/*
 * Base for the app's fragments. onCreate builds a request pool, a response helper and a loading
 * dialog, registers with EventBus, then runs initBaseData and initData; onCreateView delegates to
 * initViews and onActivityCreated to initWidgetActions. Request replies reach subclasses through
 * updateView, which closes the loading dialog and receives a mode taken from the request's first
 * parameter. onDestroy cancels the task held in asyncTask, unregisters from EventBus and closes
 * the dialog.
 */
package com.weltania.chat.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltania.chat.R;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;

/**
 * Fragment counterpart of BaseWeltaniaActivity: request pool, loading dialog, EventBus
 * registration and the initData / initViews / initWidgetActions template.
 */
public abstract class BaseWeltaniaFragment extends Fragment {

    /**
     * Set in onCreate to the runtime subclass's simple name, so each subclass logs under its own
     * name.
     */
    protected String TAG;
    /**
     * The host activity, captured in onCreate; it is null before that.
     */
    protected Activity context;
    protected DataServiceHelper dataServiceHelper;
    protected DataAsyncTaskPool dataPool;
    /**
     * onDestroy cancels only this one task, so a subclass must store its running request here for
     * it to be stopped.
     */
    protected DataJsonAsyncTask asyncTask;
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initDialog, which passes it to the LoadingDialog.
        context = getActivity();
        TAG = getClass().getSimpleName();
        dataPool = new DataAsyncTaskPool();
        // Only postExecute has behaviour here; preExecute and doInBackground do nothing.
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // A reply that arrives after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                // params[0] must be an Integer request mode; a reply to a request started without
                // one throws here.
                updateView(result, (Integer) params[0]);
            }
        };
        initDialog();
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initBaseData runs before initData, and both run before any view exists.
        initBaseData(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after every onCreateView, so listeners are wired to the views just built.
        initWidgetActions();
    }

    private void initDialog() {
        loadingDialog = new LoadingDialog(context, R.style.my_dialog);
        loadingDialog.setCancelable(true);
        // Returns true for every key, so the dialog consumes all key presses; only Back does
        // anything, which is to cancel it.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null) {
                    loadingDialog.cancel();
                }
                return true;
            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    protected void initBaseData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initWidgetActions() {
    }

    protected void showLoadDialog() {
        // Showing is skipped when the dialog is already up, or when the activity is missing or
        // finishing.
        if (loadingDialog != null && !loadingDialog.isShowing() && context != null
                && !context.isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Subclasses call super first and then branch on mode.
     */
    protected void updateView(Object object, int mode) {
        // Every reply closes the loading dialog, whatever mode the subclass then handles.
        hideLoadDialog();
    }

    /**
     * EventBus callback for the app's events; subclasses override it and call super.
     */
    public void onEvent(IEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending request so its reply does not arrive after the fragment is gone.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
        hideLoadDialog();
    }
}

/*
 * Fragment whose initViews returns null, so it supplies no view of its own to the base fragment.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;

public class ContactsFragment extends BaseWeltaniaFragment {
    public ContactsFragment(){}

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}

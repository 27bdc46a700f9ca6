/*
 * Gives each subclass a URL made of one string resource followed by its own reqAction path.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.weltania.chat.R;

import netlib.helper.BaseJsonHelper;

public abstract class BaseWeltaniaJsonHelper extends BaseJsonHelper {
    public BaseWeltaniaJsonHelper(Context context) {
        super(context);
    }

    @Override
    public String createReqUrl() {

        // A null reqAction yields just the base URL.
        return context.getString(R.string.req_url_reviews) +
                (reqAction() == null ? "" : reqAction());
    }

    public abstract String reqAction();
}

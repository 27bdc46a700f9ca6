package netlib.util;

import android.content.Context;
import android.text.TextUtils;

import com.weltania.chat.R;

import netlib.model.ErrorModel;

/**
 * Error codes of failed requests and the messages the screens show for them.
 */
public class ErrorCodeUtil {

    /** The server could not be reached or gave no usable reply. */
    public static final String NET_ERROR = "net_error";
    /** The server replied with something that is not the expected JSON. */
    public static final String DATA_ERROR = "data_error";

    /**
     * The error for a reply that could not be parsed; an empty reply counts as no reply.
     */
    public static ErrorModel getError(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ErrorModel(NET_ERROR);
        }
        return new ErrorModel(DATA_ERROR);
    }

    /**
     * The message shown for an error code.
     */
    public static String convertErrorCode(Context context, String errorCode) {
        if (DATA_ERROR.equals(errorCode)) {
            return context.getString(R.string.load_data_error);
        }
        return context.getString(R.string.net_error);
    }
}

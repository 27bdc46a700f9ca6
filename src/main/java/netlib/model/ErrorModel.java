package netlib.model;

import netlib.util.ErrorCodeUtil;

/**
 * Stands for a request that gave no usable reply: the server could not be reached, or its reply
 * could not be parsed. Screens show ErrorCodeUtil.convertErrorCode(context, getErrorCode()).
 */
public class ErrorModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    /**
     * A failed request (no reply), as the Volley error listeners create it.
     */
    public ErrorModel() {
        this(ErrorCodeUtil.NET_ERROR);
    }

    public ErrorModel(String errorCode) {
        this.errorCode = errorCode;
        // Never 0, so code that only checks getResult() does not take this for a success.
        this.result = -1;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

package netlib.model;

import java.io.Serializable;

/**
 * Root of every reply model. The server wraps each reply in the same envelope: "result" (0 means
 * success) and "msg" (the text shown to the user otherwise). Gson fills both from the reply, and
 * models travel in Intents and Bundles, hence Serializable.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int result;
    protected String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

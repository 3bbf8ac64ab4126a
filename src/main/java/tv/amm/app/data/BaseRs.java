package tv.amm.app.data;

/**
 * Response envelope every endpoint returns: {"code": ..., "msg": ...}. Parsed by Gson, so it keeps
 * a no-arg constructor; msg is left without a nullness annotation because callers both null-check
 * it and pass it on as a plain String.
 */
public class BaseRs {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

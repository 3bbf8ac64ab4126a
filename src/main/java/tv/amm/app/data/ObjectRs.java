package tv.amm.app.data;

/**
 * Envelope whose "data" is a single object; data is null when the server sends none.
 */
public class ObjectRs<T> extends BaseRs {
    private T data;

    public T getData() {
        return data;
    }
}

package tv.amm.app.data;

import java.util.ArrayList;

/**
 * Envelope whose "data" is a list; an ArrayList because callers hand it straight to
 * ArrayList-typed callbacks and LiveData.
 */
public class ArrayRs<T> extends BaseRs {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}

// Stand-in for SmartRefreshLayout's MaterialHeader (served builds need android.support): a header
// view; no refresh layout shows it (see SmartRefreshLayout).
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    /**
     * The colors are ignored here, while the library's header tints its progress spinner with
     * them.
     */
    public MaterialHeader setColorSchemeResources(int... colorIds) {
        return this;
    }
}

// Stand-in for SmartRefreshLayout's ClassicsFooter (served builds need android.support): a footer view
// with the shared "loading"/"finished" texts; no refresh layout shows it (see SmartRefreshLayout).
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {

    public static String REFRESH_FOOTER_LOADING = null;
    public static String REFRESH_FOOTER_FINISH = null;

    public ClassicsFooter(Context context) {
        super(context);
    }

    /**
     * The size is ignored here, while the library's footer sizes its arrow and progress drawables
     * with it.
     */
    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }
}

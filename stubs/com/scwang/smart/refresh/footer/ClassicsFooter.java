// Stand-in for SmartRefreshLayout's ClassicsFooter (served builds need android.support): a footer view
// with the shared "loading"/"finished" texts and the size of its arrow/progress drawable.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {

    public static String REFRESH_FOOTER_LOADING = null;
    public static String REFRESH_FOOTER_FINISH = null;

    private int drawableSizePx;

    public ClassicsFooter(Context context) {
        super(context);
    }

    /** @param dp drawable width and height in dp */
    public ClassicsFooter setDrawableSize(float dp) {
        drawableSizePx = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }
}

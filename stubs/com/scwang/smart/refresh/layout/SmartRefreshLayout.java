// Stand-in for SmartRefreshLayout (served builds need android.support): only the global defaults the
// app sets in MyApplication. The app's refresh views are SwipeRefreshLayouts, so no SmartRefreshLayout
// widget is built and the stored initializer and creators are not run.
package com.scwang.smart.refresh.layout;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

public class SmartRefreshLayout {

    private static DefaultRefreshInitializer sRefreshInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }
}

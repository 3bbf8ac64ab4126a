// Stand-in for SmartRefreshLayout (served builds need android.support): only the global defaults the
// app sets in MyApplication. The app's refresh views are SwipeRefreshLayouts, so no SmartRefreshLayout
// widget is built and the initializer and creators are never run.
package com.scwang.smart.refresh.layout;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

/**
 * This is not a view here, unlike the library's ViewGroup, and its static setters keep nothing.
 */
public class SmartRefreshLayout {

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
    }
}

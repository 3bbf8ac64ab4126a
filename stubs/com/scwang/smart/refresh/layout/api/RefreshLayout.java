// Stand-in for SmartRefreshLayout's RefreshLayout (served builds need android.support): the options
// the app's default initializer sets.
package com.scwang.smart.refresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {

    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    RefreshLayout setDisableContentWhenLoading(boolean disable);

    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);
}

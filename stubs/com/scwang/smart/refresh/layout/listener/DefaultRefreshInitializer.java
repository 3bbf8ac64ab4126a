// Stand-in for SmartRefreshLayout's DefaultRefreshInitializer (served builds need android.support):
// sets the defaults of each new refresh layout.
package com.scwang.smart.refresh.layout.listener;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface DefaultRefreshInitializer {

    void initialize(Context context, RefreshLayout layout);
}

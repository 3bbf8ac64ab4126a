// Stand-in for SmartRefreshLayout's RefreshHeader (served builds need android.support): what a default
// header creator returns.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader {
}

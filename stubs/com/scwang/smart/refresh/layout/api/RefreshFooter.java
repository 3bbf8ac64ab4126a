// Stand-in for SmartRefreshLayout's RefreshFooter (served builds need android.support): what a default
// footer creator returns.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter {
}

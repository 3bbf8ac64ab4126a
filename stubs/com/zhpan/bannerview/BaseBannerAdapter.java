// Stand-in for BannerViewPager 3.0.x's BaseBannerAdapter (library not served): says which layout
// each page inflates, makes the holder for it and binds one item to it. BannerViewPager owns the
// data list and the pager plumbing.
package com.zhpan.bannerview;

import android.view.View;

/**
 * Unlike the library's class, this is not a RecyclerView.Adapter.
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> {

    /** Layout resource inflated for a page of the given view type. */
    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    /** Binds {@code data}, item {@code position} of {@code pageSize}, to {@code holder}. */
    public abstract void onBind(VH holder, T data, int position, int pageSize);
}

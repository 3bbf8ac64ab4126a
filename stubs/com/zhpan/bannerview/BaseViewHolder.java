// Stand-in for BannerViewPager 3.0.x's BaseViewHolder (library not served): the holder of one
// banner page; subclasses fill the page in bindData and look views up with findView.
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Shows {@code data}, the item at {@code position} of a list of {@code pageSize} items. */
    public abstract void bindData(T data, int position, int pageSize);

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }
}

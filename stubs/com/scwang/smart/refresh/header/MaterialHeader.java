// Stand-in for SmartRefreshLayout's MaterialHeader (served builds need android.support): a header view
// keeping the colours of its progress spinner.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {

    private int[] colorScheme = new int[0];

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setColorSchemeResources(@ColorRes int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        colorScheme = colors;
        return this;
    }
}

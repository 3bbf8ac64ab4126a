/*
 * Concrete binding for lottery_five, a layout with no variables or expressions. A static table
 * gives each of 34 view ids an index. mapBindings fills a 35-entry array whose index 0 is the root
 * ConstraintLayout, and the private constructor hands those entries to LotteryFiveBinding in its
 * parameter order. The dirty flag follows the same invalidate, check and clear cycle as
 * DialogLoadingBindingImpl, and executeBindings touches no view.
 */
package com.mellarex.kaihe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellarex.kaihe.R;

public class LotteryFiveBindingImpl extends LotteryFiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Indices run slot by slot: slot 1 uses 2 to 8 (container, bg, image, name, price, group
        // name, svga), slot 2 uses 9 to 15 and slot 3 uses 16 to 22. Slots 4 and 5 have no
        // container, so they take 23 to 28 and 29 to 34.
        sViewsWithIds.put(R.id.iv_bg_light, 1);
        sViewsWithIds.put(R.id.ly_fives_bg1, 2);
        sViewsWithIds.put(R.id.fives_bg1, 3);
        sViewsWithIds.put(R.id.fives_image1, 4);
        sViewsWithIds.put(R.id.fives_name1, 5);
        sViewsWithIds.put(R.id.fives_price1, 6);
        sViewsWithIds.put(R.id.fives_groupName1, 7);
        sViewsWithIds.put(R.id.fives_svga1, 8);
        sViewsWithIds.put(R.id.ly_fives_bg2, 9);
        sViewsWithIds.put(R.id.fives_bg2, 10);
        sViewsWithIds.put(R.id.fives_image2, 11);
        sViewsWithIds.put(R.id.fives_name2, 12);
        sViewsWithIds.put(R.id.fives_price2, 13);
        sViewsWithIds.put(R.id.fives_groupName2, 14);
        sViewsWithIds.put(R.id.fives_svga2, 15);
        sViewsWithIds.put(R.id.ly_fives_bg3, 16);
        sViewsWithIds.put(R.id.fives_bg3, 17);
        sViewsWithIds.put(R.id.fives_image3, 18);
        sViewsWithIds.put(R.id.fives_name3, 19);
        sViewsWithIds.put(R.id.fives_price3, 20);
        sViewsWithIds.put(R.id.fives_groupName3, 21);
        sViewsWithIds.put(R.id.fives_svga3, 22);
        sViewsWithIds.put(R.id.fives_bg4, 23);
        sViewsWithIds.put(R.id.fives_image4, 24);
        sViewsWithIds.put(R.id.fives_name4, 25);
        sViewsWithIds.put(R.id.fives_price4, 26);
        sViewsWithIds.put(R.id.fives_groupName4, 27);
        sViewsWithIds.put(R.id.fives_svga4, 28);
        sViewsWithIds.put(R.id.fives_bg5, 29);
        sViewsWithIds.put(R.id.fives_image5, 30);
        sViewsWithIds.put(R.id.fives_name5, 31);
        sViewsWithIds.put(R.id.fives_price5, 32);
        sViewsWithIds.put(R.id.fives_groupName5, 33);
        sViewsWithIds.put(R.id.fives_svga5, 34);
    }

    public LotteryFiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the root at index 0 plus the 34 ids in sViewsWithIds; a smaller count would leave
        // the higher indices out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private LotteryFiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not index order: fivesPrice3 is
        // bindings[20] and lyFivesBg3 is bindings[16]. Each cast must match the view class in the
        // layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[33]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[18]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[24]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[30]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[32]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[8]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[15]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[22]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[28]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[34]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            );
        // Only the root carried a layout tag, so only it is cleared before setRootTag records this
        // binding on it.
        this.lyFives.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first rebind pass, which writes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit, because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts and ignores every variable id, as none are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flags; no view property is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

package com.mellarex.kaihe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellarex.kaihe.R;

/**
 * No expressions in suspended_view; binding only resolves the seven floating slots (card, image,
 * close button each) under the id-less root.
 */
public class SuspendedViewBindingImpl extends SuspendedViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ly_suspended, 1);
        sViewsWithIds.put(R.id.suspended, 2);
        sViewsWithIds.put(R.id.close, 3);
        sViewsWithIds.put(R.id.ly_suspended1, 4);
        sViewsWithIds.put(R.id.suspended1, 5);
        sViewsWithIds.put(R.id.close1, 6);
        sViewsWithIds.put(R.id.ly_suspended2, 7);
        sViewsWithIds.put(R.id.suspended2, 8);
        sViewsWithIds.put(R.id.close2, 9);
        sViewsWithIds.put(R.id.ly_suspended3, 10);
        sViewsWithIds.put(R.id.suspended3, 11);
        sViewsWithIds.put(R.id.close3, 12);
        sViewsWithIds.put(R.id.ly_suspended4, 13);
        sViewsWithIds.put(R.id.suspended4, 14);
        sViewsWithIds.put(R.id.close4, 15);
        sViewsWithIds.put(R.id.ly_suspended5, 16);
        sViewsWithIds.put(R.id.suspended5, 17);
        sViewsWithIds.put(R.id.close5, 18);
        sViewsWithIds.put(R.id.ly_suspended6, 19);
        sViewsWithIds.put(R.id.suspended6, 20);
        sViewsWithIds.put(R.id.close6, 21);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SuspendedViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private SuspendedViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[8]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[14]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[17]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[20]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

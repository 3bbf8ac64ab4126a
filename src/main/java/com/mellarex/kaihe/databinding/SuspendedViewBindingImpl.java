/*
 * A binding for a layout with no variables or observed fields: every variable is refused, nothing
 * is ever pending, and creating it only runs the base constructor.
 */
package com.mellarex.kaihe.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Made by the app's DataBinderMapperImpl for layout suspended_view. The layout has no expressions and no
 * code reads its views, so there is nothing to bind.
 */
public class SuspendedViewBindingImpl extends ViewDataBinding {

    public SuspendedViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observable local fields, so none is ever registered and
        // onFieldChange is never consulted.
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}

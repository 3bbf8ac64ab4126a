/*
 * Exposes the two id'd views of the dialog_loading layout, a SpinKitView spinner and a TextView,
 * as final fields. Each static inflate and bind factory ends in ViewDataBinding's inflateInternal
 * or bind with R.layout.dialog_loading. The concrete instance comes from DialogLoadingBindingImpl,
 * which the app's mapper builds after checking the root tag.
 */
package com.mellarex.kaihe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mellarex.kaihe.R;

public abstract class DialogLoadingBinding extends ViewDataBinding {
  @NonNull
  public final SpinKitView loadingBar;

  @NonNull
  public final TextView message;

  /**
   * The subclass passes views it has already located; they are stored once and never reassigned.
   */
  protected DialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpinKitView loadingBar, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBar = loadingBar;
    this.message = message;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view itself.
    return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, null, false, component);
  }

  public static DialogLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be layout/dialog_loading_0; the mapper throws IllegalArgumentException
    // on any other tag for this layout.
    return (DialogLoadingBinding)bind(component, view, R.layout.dialog_loading);
  }
}

package com.mellarex.kaihe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellarex.kaihe.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View holder for suspended_view, the floating-ad block: seven slots, each a card holding
 * an image and a close button. Parameters are alphabetical.
 */
public abstract class SuspendedViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView close1;

  @NonNull
  public final ImageView close2;

  @NonNull
  public final ImageView close3;

  @NonNull
  public final ImageView close4;

  @NonNull
  public final ImageView close5;

  @NonNull
  public final ImageView close6;

  @NonNull
  public final CardView lySuspended;

  @NonNull
  public final CardView lySuspended1;

  @NonNull
  public final CardView lySuspended2;

  @NonNull
  public final CardView lySuspended3;

  @NonNull
  public final CardView lySuspended4;

  @NonNull
  public final CardView lySuspended5;

  @NonNull
  public final CardView lySuspended6;

  @NonNull
  public final RoundedImageView suspended;

  @NonNull
  public final RoundedImageView suspended1;

  @NonNull
  public final RoundedImageView suspended2;

  @NonNull
  public final RoundedImageView suspended3;

  @NonNull
  public final RoundedImageView suspended4;

  @NonNull
  public final RoundedImageView suspended5;

  @NonNull
  public final RoundedImageView suspended6;

  protected SuspendedViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ImageView close1, ImageView close2, ImageView close3, ImageView close4,
      ImageView close5, ImageView close6, CardView lySuspended, CardView lySuspended1,
      CardView lySuspended2, CardView lySuspended3, CardView lySuspended4, CardView lySuspended5,
      CardView lySuspended6, RoundedImageView suspended, RoundedImageView suspended1,
      RoundedImageView suspended2, RoundedImageView suspended3, RoundedImageView suspended4,
      RoundedImageView suspended5, RoundedImageView suspended6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.close1 = close1;
    this.close2 = close2;
    this.close3 = close3;
    this.close4 = close4;
    this.close5 = close5;
    this.close6 = close6;
    this.lySuspended = lySuspended;
    this.lySuspended1 = lySuspended1;
    this.lySuspended2 = lySuspended2;
    this.lySuspended3 = lySuspended3;
    this.lySuspended4 = lySuspended4;
    this.lySuspended5 = lySuspended5;
    this.lySuspended6 = lySuspended6;
    this.suspended = suspended;
    this.suspended1 = suspended1;
    this.suspended2 = suspended2;
    this.suspended3 = suspended3;
    this.suspended4 = suspended4;
    this.suspended5 = suspended5;
    this.suspended6 = suspended6;
  }

  @NonNull
  public static SuspendedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuspendedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuspendedViewBinding>inflateInternal(inflater, R.layout.suspended_view, root, attachToRoot, component);
  }

  @NonNull
  public static SuspendedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuspendedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SuspendedViewBinding>inflateInternal(inflater, R.layout.suspended_view, null, false, component);
  }

  public static SuspendedViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuspendedViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SuspendedViewBinding)bind(component, view, R.layout.suspended_view);
  }
}

/*
 * Exposes eight views of the lottery_one layout as final fields: goodsName and tvPrice TextViews,
 * a RoundedImageView, the ivBg, ivBgLightOne and ivPrice ImageViews, the ConstraintLayout lyOne
 * and an SVGAImageView. The static inflate and bind methods resolve through R.layout.lottery_one.
 * The app's mapper builds the concrete LotteryOneBindingImpl after checking the root tag.
 */
package com.mellarex.kaihe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellarex.kaihe.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class LotteryOneBinding extends ViewDataBinding {
  @NonNull
  public final TextView goodsName;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBgLightOne;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final ConstraintLayout lyOne;

  @NonNull
  public final SVGAImageView oneSvga;

  @NonNull
  public final TextView tvPrice;

  /**
   * Subclasses pass views in this parameter order; reordering the parameters means changing every
   * positional call that supplies them too.
   */
  protected LotteryOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView goodsName, RoundedImageView image, ImageView ivBg, ImageView ivBgLightOne,
      ImageView ivPrice, ConstraintLayout lyOne, SVGAImageView oneSvga, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsName = goodsName;
    this.image = image;
    this.ivBg = ivBg;
    this.ivBgLightOne = ivBgLightOne;
    this.ivPrice = ivPrice;
    this.lyOne = lyOne;
    this.oneSvga = oneSvga;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static LotteryOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LotteryOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LotteryOneBinding>inflateInternal(inflater, R.layout.lottery_one, root, attachToRoot, component);
  }

  @NonNull
  public static LotteryOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LotteryOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root view.
    return ViewDataBinding.<LotteryOneBinding>inflateInternal(inflater, R.layout.lottery_one, null, false, component);
  }

  public static LotteryOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LotteryOneBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only when the view's tag is layout/lottery_one_0, which getDataBinder checks before
    // building LotteryOneBindingImpl.
    return (LotteryOneBinding)bind(component, view, R.layout.lottery_one);
  }
}

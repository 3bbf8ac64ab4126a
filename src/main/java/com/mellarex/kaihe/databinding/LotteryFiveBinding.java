/*
 * Holds typed references to thirty-five views of the lottery_five layout. Five parallel slots each
 * have a background ImageView, a RoundedImageView, a name ImageView, price and group-name
 * TextViews and an SVGAImageView. Beside the slots there are a light ImageView, the root
 * ConstraintLayout and three container ConstraintLayouts. Callers get an instance only through the
 * static inflate and bind factories, which resolve to LotteryFiveBindingImpl, and every view is
 * fixed at construction.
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

public abstract class LotteryFiveBinding extends ViewDataBinding {
  /**
   * Background images of slots 1 to 5; in each field group below, the digit suffix is the slot
   * number.
   */
  @NonNull
  public final ImageView fivesBg1;

  @NonNull
  public final ImageView fivesBg2;

  @NonNull
  public final ImageView fivesBg3;

  @NonNull
  public final ImageView fivesBg4;

  @NonNull
  public final ImageView fivesBg5;

  /**
   * One group-name TextView per slot.
   */
  @NonNull
  public final TextView fivesGroupName1;

  @NonNull
  public final TextView fivesGroupName2;

  @NonNull
  public final TextView fivesGroupName3;

  @NonNull
  public final TextView fivesGroupName4;

  @NonNull
  public final TextView fivesGroupName5;

  /**
   * One RoundedImageView per slot.
   */
  @NonNull
  public final RoundedImageView fivesImage1;

  @NonNull
  public final RoundedImageView fivesImage2;

  @NonNull
  public final RoundedImageView fivesImage3;

  @NonNull
  public final RoundedImageView fivesImage4;

  @NonNull
  public final RoundedImageView fivesImage5;

  /**
   * Typed as ImageView, so these take drawables, not text.
   */
  @NonNull
  public final ImageView fivesName1;

  @NonNull
  public final ImageView fivesName2;

  @NonNull
  public final ImageView fivesName3;

  @NonNull
  public final ImageView fivesName4;

  @NonNull
  public final ImageView fivesName5;

  /**
   * One price TextView per slot.
   */
  @NonNull
  public final TextView fivesPrice1;

  @NonNull
  public final TextView fivesPrice2;

  @NonNull
  public final TextView fivesPrice3;

  @NonNull
  public final TextView fivesPrice4;

  @NonNull
  public final TextView fivesPrice5;

  /**
   * One SVGA animation view per slot.
   */
  @NonNull
  public final SVGAImageView fivesSvga1;

  @NonNull
  public final SVGAImageView fivesSvga2;

  @NonNull
  public final SVGAImageView fivesSvga3;

  @NonNull
  public final SVGAImageView fivesSvga4;

  @NonNull
  public final SVGAImageView fivesSvga5;

  /**
   * A single ImageView outside the five slots.
   */
  @NonNull
  public final ImageView ivBgLight;

  /**
   * The layout's root view, which is bindings[0] in the concrete subclass.
   */
  @NonNull
  public final ConstraintLayout lyFives;

  /**
   * Only slots 1 to 3 have a container field; the views of slots 4 and 5 have none here.
   */
  @NonNull
  public final ConstraintLayout lyFivesBg1;

  @NonNull
  public final ConstraintLayout lyFivesBg2;

  @NonNull
  public final ConstraintLayout lyFivesBg3;

  /**
   * Parameter order must stay aligned with the positional casts in LotteryFiveBindingImpl;
   * swapping two parameters of the same type would still compile but wire the wrong views.
   */
  protected LotteryFiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fivesBg1, ImageView fivesBg2, ImageView fivesBg3, ImageView fivesBg4,
      ImageView fivesBg5, TextView fivesGroupName1, TextView fivesGroupName2,
      TextView fivesGroupName3, TextView fivesGroupName4, TextView fivesGroupName5,
      RoundedImageView fivesImage1, RoundedImageView fivesImage2, RoundedImageView fivesImage3,
      RoundedImageView fivesImage4, RoundedImageView fivesImage5, ImageView fivesName1,
      ImageView fivesName2, ImageView fivesName3, ImageView fivesName4, ImageView fivesName5,
      TextView fivesPrice1, TextView fivesPrice2, TextView fivesPrice3, TextView fivesPrice4,
      TextView fivesPrice5, SVGAImageView fivesSvga1, SVGAImageView fivesSvga2,
      SVGAImageView fivesSvga3, SVGAImageView fivesSvga4, SVGAImageView fivesSvga5,
      ImageView ivBgLight, ConstraintLayout lyFives, ConstraintLayout lyFivesBg1,
      ConstraintLayout lyFivesBg2, ConstraintLayout lyFivesBg3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fivesBg1 = fivesBg1;
    this.fivesBg2 = fivesBg2;
    this.fivesBg3 = fivesBg3;
    this.fivesBg4 = fivesBg4;
    this.fivesBg5 = fivesBg5;
    this.fivesGroupName1 = fivesGroupName1;
    this.fivesGroupName2 = fivesGroupName2;
    this.fivesGroupName3 = fivesGroupName3;
    this.fivesGroupName4 = fivesGroupName4;
    this.fivesGroupName5 = fivesGroupName5;
    this.fivesImage1 = fivesImage1;
    this.fivesImage2 = fivesImage2;
    this.fivesImage3 = fivesImage3;
    this.fivesImage4 = fivesImage4;
    this.fivesImage5 = fivesImage5;
    this.fivesName1 = fivesName1;
    this.fivesName2 = fivesName2;
    this.fivesName3 = fivesName3;
    this.fivesName4 = fivesName4;
    this.fivesName5 = fivesName5;
    this.fivesPrice1 = fivesPrice1;
    this.fivesPrice2 = fivesPrice2;
    this.fivesPrice3 = fivesPrice3;
    this.fivesPrice4 = fivesPrice4;
    this.fivesPrice5 = fivesPrice5;
    this.fivesSvga1 = fivesSvga1;
    this.fivesSvga2 = fivesSvga2;
    this.fivesSvga3 = fivesSvga3;
    this.fivesSvga4 = fivesSvga4;
    this.fivesSvga5 = fivesSvga5;
    this.ivBgLight = ivBgLight;
    this.lyFives = lyFives;
    this.lyFivesBg1 = lyFivesBg1;
    this.lyFivesBg2 = lyFivesBg2;
    this.lyFivesBg3 = lyFivesBg3;
  }

  @NonNull
  public static LotteryFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LotteryFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is not null, LayoutInflater adds the inflated tree to
    // root.
    return ViewDataBinding.<LotteryFiveBinding>inflateInternal(inflater, R.layout.lottery_five, root, attachToRoot, component);
  }

  @NonNull
  public static LotteryFiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LotteryFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the root element's layout_ attributes, and the
    // caller must attach the view.
    return ViewDataBinding.<LotteryFiveBinding>inflateInternal(inflater, R.layout.lottery_five, null, false, component);
  }

  public static LotteryFiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LotteryFiveBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the mapper's result; the view's tag must be layout/lottery_five_0, or the mapper
    // throws IllegalArgumentException.
    return (LotteryFiveBinding)bind(component, view, R.layout.lottery_five);
  }
}

/*
 * Maps this app's five data-bound layouts to their binding classes. A layout resource id is first
 * narrowed to a local constant from 1 to 5 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * string is then checked before the matching binding is constructed. getLayoutId runs the other
 * way, from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString names
 * variable ids through InnerBrLookup. All three tables are filled once in static initializers and
 * only read afterwards.
 */
package com.mellarex.kaihe;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellarex.kaihe.databinding.DialogLoadingBindingImpl;
import com.mellarex.kaihe.databinding.LotteryFiveBindingImpl;
import com.mellarex.kaihe.databinding.LotteryOneBindingImpl;
import com.mellarex.kaihe.databinding.SuspendedViewBindingImpl;
import com.mellarex.kaihe.databinding.ToolBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_DIALOGLOADING = 1;

  private static final int LAYOUT_LOTTERYFIVE = 2;

  private static final int LAYOUT_LOTTERYONE = 3;

  private static final int LAYOUT_SUSPENDEDVIEW = 4;

  private static final int LAYOUT_TOOLBAR = 5;

  /**
   * Keyed by R.layout id and valued by the local constants above; sized for the five entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellarex.kaihe.R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellarex.kaihe.R.layout.lottery_five, LAYOUT_LOTTERYFIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellarex.kaihe.R.layout.lottery_one, LAYOUT_LOTTERYONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellarex.kaihe.R.layout.suspended_view, LAYOUT_SUSPENDEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellarex.kaihe.R.layout.tool_bar, LAYOUT_TOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.lottery_one gives 3, while a layout not registered here gives 0, skips the
    // switch and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag cannot be matched to a binding class, so the method
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGLOADING: {
          // The tag must equal the string exactly; any other tag on a known layout throws below
          // rather than binding the wrong view tree.
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LOTTERYFIVE: {
          if ("layout/lottery_five_0".equals(tag)) {
            return new LotteryFiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lottery_five is invalid. Received: " + tag);
        }
        case  LAYOUT_LOTTERYONE: {
          if ("layout/lottery_one_0".equals(tag)) {
            return new LotteryOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lottery_one is invalid. Received: " + tag);
        }
        case  LAYOUT_SUSPENDEDVIEW: {
          if ("layout/suspended_view_0".equals(tag)) {
            return new SuspendedViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for suspended_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/tool_bar_0".equals(tag)) {
            return new ToolBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and for every layout registered here the method
      // still returns null afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null tags map to 0, the same value used for unknown tags.
    if (tag == null) {
      return 0;
    }
    // A missing key gives null, and unboxing it would throw, so it is turned into 0 first.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, so only _all has a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns two more mappers from the libraries this app uses, in a new list on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested holder, its table is filled on the first use of convertBrIdToString, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder; keys must match those tag strings exactly, or
   * getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/dialog_loading_0", com.mellarex.kaihe.R.layout.dialog_loading);
      sKeys.put("layout/lottery_five_0", com.mellarex.kaihe.R.layout.lottery_five);
      sKeys.put("layout/lottery_one_0", com.mellarex.kaihe.R.layout.lottery_one);
      sKeys.put("layout/suspended_view_0", com.mellarex.kaihe.R.layout.suspended_view);
      sKeys.put("layout/tool_bar_0", com.mellarex.kaihe.R.layout.tool_bar);
    }
  }
}

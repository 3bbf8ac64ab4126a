/*
 * A mapper that maps nothing: both binder lookups return null, every tag gives layout id 0, and
 * only BR id 0 has a name.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The databinding-adapters AAR (9.0.0) ships no mapper class of its own; the data binding
 * compiler generates this empty one in the app. Hand-written here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the data binding BR id for all properties, whose name is "_all"; any other id has no
    // name here.
    return localId == 0 ? "_all" : null;
  }
}

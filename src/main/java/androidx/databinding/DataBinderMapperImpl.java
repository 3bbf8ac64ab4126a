/*
 * Building it registers the app package's mapper with the merged mapper, which then consults it
 * for layout and binder lookups.
 */
package androidx.databinding;

/**
 * DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()`: the data binding
 * compiler normally generates this class in the app. Without the compiler it must be written by
 * hand, in this package, with this name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mellarex.kaihe.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it merges the app's mapper, which brings its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only classes in androidx.databinding can create it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.lormetia.videosee.DataBinderMapperImpl());
  }
}

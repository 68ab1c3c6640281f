package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by name. It hands each layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private: DataBindingUtil creates this class by reflection under this exact name, so
   * the name must not change.
   */
  DataBinderMapperImpl() {
    // Without this mapper no layout of the app finds its binding class.
    addMapper(new mod.tweny.one.DataBinderMapperImpl());
  }
}

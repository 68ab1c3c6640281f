/*
 * Creates the generated binding for a view from its layout id, after checking that the view's tag
 * matches the expected layout tag. It also turns tags into layout ids and numeric ids into
 * property names. Two layouts are known, fragment_loading and fragment_mod_install; any other id
 * yields null.
 */
package mod.tweny.one;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mod.tweny.one.databinding.FragmentLoadingBindingImpl;
import mod.tweny.one.databinding.FragmentModInstallBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a local case number; get returns 0 for ids not put here, hence
   * the > 0 test.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(mod.tweny.one.R.layout.fragment_loading, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(mod.tweny.one.R.layout.fragment_mod_install, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Any other tag means the view does not belong to this layout, and an
          // IllegalArgumentException is raised rather than returning a wrong binding.
          if ("layout/fragment_loading_0".equals(tag)) {
            return new FragmentLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_mod_install_0".equals(tag)) {
            return new FragmentModInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mod_install is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form returns null for every input; it only throws when a known layout's first view
    // has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags yield 0 rather than null, so the unboxing below never meets null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is returned as this mapper's one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys match the BR constants, so convertBrIdToString(1) gives loading; an id outside 0 to 2
   * gives null.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "loading");
      sKeys.put(2, "modInstall");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_loading_0", mod.tweny.one.R.layout.fragment_loading);
      sKeys.put("layout/fragment_mod_install_0", mod.tweny.one.R.layout.fragment_mod_install);
    }
  }
}

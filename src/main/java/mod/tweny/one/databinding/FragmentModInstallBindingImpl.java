/*
 * Builds the pack install layout's binding. Each view id maps to a slot, and mapBindings fills a
 * 7-slot array from the inflated root. Slots 1 to 6 are cast and passed to the base constructor in
 * field order. There are no variables, so setVariable declines every id and the update methods do
 * nothing.
 */
package mod.tweny.one.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout/fragment_mod_install. Its bound views are found by id.
 */
public class FragmentModInstallBindingImpl extends FragmentModInstallBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 6 line up with the casts in the private constructor; slot 0 is not read.
    sViewsWithIds.put(mod.tweny.one.R.id.fmi_back_image_container, 1);
    sViewsWithIds.put(mod.tweny.one.R.id.fmi_download_button, 2);
    sViewsWithIds.put(mod.tweny.one.R.id.fmi_large_image, 3);
    sViewsWithIds.put(mod.tweny.one.R.id.fmi_text_description, 4);
    sViewsWithIds.put(mod.tweny.one.R.id.fmi_text_download, 5);
    sViewsWithIds.put(mod.tweny.one.R.id.fmi_text_name, 6);
  }

  public FragmentModInstallBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size of 7 is one more than the highest slot, 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentModInstallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (RelativeLayout) bindings[2],
        (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5],
        (TextView) bindings[6]);
    // Ties this binding to its root view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}

/*
 * Builds the loading layout's binding: it maps the inflated views to slots by id and passes the
 * progress bar to the base class. The layout has no variables, so setVariable declines every id
 * and the update methods do nothing.
 */
package mod.tweny.one.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout/fragment_loading. Its one bound view is found by id.
 */
public class FragmentLoadingBindingImpl extends FragmentLoadingBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The progress bar's id maps to slot 1, and mapBindings below gets an array of 2 slots, so
    // index 1 is in range.
    sViewsWithIds.put(mod.tweny.one.R.id.progressBar, 1);
  }

  public FragmentLoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ProgressBar) bindings[1]);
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

/*
 * Base binding for the loading layout; it holds the layout's progress bar in a final field set
 * once at construction.
 */
package mod.tweny.one.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentLoadingBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  protected FragmentLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }
}

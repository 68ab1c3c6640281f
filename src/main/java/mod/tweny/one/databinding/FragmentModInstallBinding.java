/*
 * Base binding for the pack install layout: six final view fields, set once at construction, for
 * the back container, download button, large image, and the description, download-label and name
 * texts.
 */
package mod.tweny.one.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentModInstallBinding extends ViewDataBinding {
  public final RelativeLayout fmiBackImageContainer;

  public final RelativeLayout fmiDownloadButton;

  public final ImageView fmiLargeImage;

  public final TextView fmiTextDescription;

  public final TextView fmiTextDownload;

  public final TextView fmiTextName;

  /**
   * Takes the views in field order; the subclass passes them from slots 1 to 6.
   */
  protected FragmentModInstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout fmiBackImageContainer, RelativeLayout fmiDownloadButton,
      ImageView fmiLargeImage, TextView fmiTextDescription, TextView fmiTextDownload,
      TextView fmiTextName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fmiBackImageContainer = fmiBackImageContainer;
    this.fmiDownloadButton = fmiDownloadButton;
    this.fmiLargeImage = fmiLargeImage;
    this.fmiTextDescription = fmiTextDescription;
    this.fmiTextDownload = fmiTextDownload;
    this.fmiTextName = fmiTextName;
  }
}

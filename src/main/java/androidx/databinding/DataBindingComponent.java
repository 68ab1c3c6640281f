package androidx.databinding;

/**
 * The data-binding compiler writes this interface for each app. No layout here names a
 * BindingAdapter, so it has no members.
 */
public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The binding component that the data binding runtime hands to the bindings. The app's binding
 * adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}

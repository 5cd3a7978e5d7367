package android.databinding;

/**
 * What the data binding compiler generates for the app. Every binding adapter of the app is static,
 * so the component hands out no adapter instances.
 */
public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The component interface the data-binding compiler generates: no layout uses binding adapters
 * that need one, so it has no members.
 */
public interface DataBindingComponent {
}

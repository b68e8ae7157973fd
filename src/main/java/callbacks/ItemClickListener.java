/*
 * A callback that receives two values, such as a filter and its changed item.
 */
package callbacks;

public interface ItemClickListener<A, B> {
    void onFilterSelected(A first, B second);
}

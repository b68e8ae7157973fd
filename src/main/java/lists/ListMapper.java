/*
 * Applies a function to each item and returns the results, in iteration order, in a new ArrayList
 * sized to the input.
 */
package lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListMapper {
    public interface MapFunction {
        Object run(Object item);
    }

    public static List map(Collection items, MapFunction function) {
        List mapped = new ArrayList(items.size());
        for (Object item : items) {
            mapped.add(function.run(item));
        }
        return mapped;
    }
}

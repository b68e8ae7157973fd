/*
 * A single shared value for results that carry no data.
 */
package results;

public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}

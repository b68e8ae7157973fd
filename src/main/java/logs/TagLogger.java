package logs;

/**
 * The logger of one tag, kept by app.logging.Logger beside its own tag.
 */
public class TagLogger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }
}

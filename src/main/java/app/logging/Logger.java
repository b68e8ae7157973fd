/*
 * Tag-based logger that prefixes each message with its bracketed context parts and formats
 * arguments in the US locale. Debug output is gated by the lowest level found loggable for the tag
 * at construction, while errors are always logged.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

import logs.TagLogger;

public class Logger {


    private final TagLogger delegate;
    private final String tag;
    private final String prefix;
    private final int level;

    public Logger(String tag, String... prefixParts) {
        final String prefix;
        final int length = prefixParts.length;
        if (length == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < length; i++) {
                String part = prefixParts[i];
                // The builder starts as "[" with length 1, so the first part gets no comma:
                // ["A","B"] gives "[A,B] ", but an empty first part leaves the length at 1, so
                // ["", "B"] gives "[B] ".
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(part);
            }
            prefix = sb.append("] ").toString();
        }
        this.prefix = prefix;
        this.tag = tag;
        delegate = new TagLogger(tag);


        // Lowest level the tag is loggable at (one past ASSERT if none)
        int level = Log.VERBOSE;
        // Computed once here; isLoggable compares against this cached value instead of asking Log
        // on each call.
        for (; level <= Log.ASSERT ; level++) {
            if(android.util.Log.isLoggable(tag, level)) {
                break;
            }
        }
        this.level = level;
    }

    public void debug(String msg, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, format(msg, args));
        }
    }

    public void error(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    protected String format(String msg, Object... args) {
        final String fullMsg;
        // With no arguments the message is used verbatim, so a stray % in it is not treated as a
        // format specifier.
        if (args == null || args.length <= 0)
            fullMsg = msg;
        else
            fullMsg = String.format(Locale.US, msg, args);
        return this.prefix + fullMsg;
    }

    public boolean isLoggable(int level) {
        // Example: a tag loggable from INFO stores 4, so DEBUG (3) is rejected and ERROR (6)
        // passes.
        return this.level <= level;
    }
}

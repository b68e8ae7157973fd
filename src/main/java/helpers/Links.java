/*
 * Builds help-page links; getStarted asks Util for the "getstarted" help page.
 */
package helpers;

import com.fenvolia.common.Util;

public final class Links {
    private Links() {
    }

    public static String getStarted() {
        return Util.getHelpUrl("getstarted");
    }
}

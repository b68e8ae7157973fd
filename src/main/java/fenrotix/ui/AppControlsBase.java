/*
 * Abstract collection of app controls that builds its items as soon as it is constructed and
 * supplies their sort order. The comparator puts apps that are not installed before installed ones
 * and orders by name within each group.
 */
package fenrotix.ui;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.AutoAppControls;
import com.fenvolia.fenrotix.FenroTix;

import java.util.Comparator;

public abstract class AppControlsBase extends AutoAppControls {


    public AppControlsBase(FenroTix items, HubArgs argsBase) {
        super(items, argsBase);
        initFromItems();
    }


    @Override
    protected Comparator getComparatorSpecific() {
        return new Comparator() {
            // Example: an installed "B" against a not-installed "A" returns 1, so "A" sorts first.
            // Two apps with the same install state fall through to plain String comparison of
            // names, which is case-sensitive.
            private int compareControls(AppControlBase a1, AppControlBase a2) {
                int nameComparison = a1.getItem().getName().compareTo(a2.getItem().getName());
                if (a1.getItem().isInstalled()) {
                    if (!a2.getItem().isInstalled())
                        return 1;
                } else {
                    if (a2.getItem().isInstalled())
                        return -1;
                }
                return nameComparison;
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                // The casts throw ClassCastException if the collection holds anything other than
                // AppControlBase.
                AppControlBase a1 = (AppControlBase) lhs;
                AppControlBase a2 = (AppControlBase) rhs;
                return compareControls(a1, a2);
            }
        };
    }
}

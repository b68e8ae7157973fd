/*
 * The concrete form of ControlBottomSheetOptionWithBindingBinding; the parent constructor finds
 * icon and title, and this class adds nothing else.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ControlBottomSheetOptionWithBindingBindingImpl extends ControlBottomSheetOptionWithBindingBinding {
    public ControlBottomSheetOptionWithBindingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

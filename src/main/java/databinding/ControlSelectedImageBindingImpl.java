/*
 * The concrete form of ControlSelectedImageBinding, adding nothing; the parent constructor looks
 * up image.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ControlSelectedImageBindingImpl extends ControlSelectedImageBinding {
    public ControlSelectedImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * A binding for a layout that exposes no views or variables; StaticBinding does all the setup.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAdapterBindingBindingImpl extends StaticBinding {
    public ActivityAdapterBindingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

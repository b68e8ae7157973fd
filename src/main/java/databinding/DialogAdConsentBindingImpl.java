/*
 * A binding exposing no views or variables; StaticBinding's constructor does all the root setup.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogAdConsentBindingImpl extends StaticBinding {
    public DialogAdConsentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * The concrete form of ActivitySelectImagesBinding; its parent constructor finds fab and
 * StaticBinding handles the rest.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySelectImagesBindingImpl extends ActivitySelectImagesBinding {
    public ActivitySelectImagesBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * A binding that exposes the layout's floating action button as fab, looked up once by id when the
 * binding is built; null if the layout has no such id.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenvolia.common.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivitySelectImagesBinding extends StaticBinding {
    public final FloatingActionButton fab;

    protected ActivitySelectImagesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        fab = root.findViewById(R.id.fab);
    }
}

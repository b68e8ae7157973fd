/*
 * A binding exposing the root view's image view, found once by its id when built; null if the
 * layout lacks that id.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.fenvolia.common.R;

public abstract class ControlSelectedImageBinding extends StaticBinding {
    public final ImageView image;

    protected ControlSelectedImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
    }
}

/*
 * A binding exposing a row's icon image and title text, each looked up once by id in the root view
 * when the binding is built; a missing id leaves that field null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.fenvolia.common.R;

public abstract class ControlBottomSheetOptionWithBindingBinding extends StaticBinding {
    public final ImageView icon;
    public final TextView title;

    protected ControlBottomSheetOptionWithBindingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
    }
}

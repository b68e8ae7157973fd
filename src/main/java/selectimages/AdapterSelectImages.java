/*
 * Adapter for a RecyclerView list of selected images. Each row uses the controlSelectedImage
 * layout and loads its image from the item's path with Picasso. The constructor passes the
 * activity, model, images, view and click function on to BaseListAdapter. The two overrides supply
 * the layout id and the binding for each row.
 */
package selectimages;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.browseforstuff.ModelSelectImages;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.viewmodel.BaseListActivity;
import com.fenvolia.common.viewmodel.BaseListAdapter;
import com.fenvolia.common.web.ImageManager;

import databinding.ControlSelectedImageBinding;
import kotlin.jvm.functions.Function1;

/**
 * One row per image, showing the image at its path.
 */
public class AdapterSelectImages extends BaseListAdapter {
    public AdapterSelectImages(BaseListActivity activity, ModelSelectImages model, SelectedImages images, RecyclerView recyclerView, Function1 onClick) {
        super(activity, model, images, recyclerView, onClick);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.controlSelectedImage;
    }

    @Override
    protected void bindData(ViewDataBinding binding, Object item) {
        // Both casts require every item to be a SelectedImage and the layout's binding to be a
        // ControlSelectedImageBinding. Otherwise this throws ClassCastException.
        ImageManager.getPicasso().load(((SelectedImage) item).getPath()).into(((ControlSelectedImageBinding) binding).image);
    }
}

package selectimages;

import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.viewmodel.ListViewState;

/**
 * The image picked for editing and the images to hand back are read once: the state is sent
 * again on every change, and a second read must not open the chooser or return again.
 */
public class StateSelectImages extends ListViewState {
    private SelectedImage selectedImage;
    private SelectedImages resultImages;

    public SelectedImage getSelectedImage() {
        SelectedImage image = selectedImage;
        selectedImage = null;
        return image;
    }

    public void setSelectedImage(SelectedImage selectedImage) {
        this.selectedImage = selectedImage;
    }

    public SelectedImages getResultImages() {
        SelectedImages images = resultImages;
        resultImages = null;
        return images;
    }

    public void setResultImages(SelectedImages resultImages) {
        this.resultImages = resultImages;
    }

    public float getScale() {
        return getCurrentScale();
    }
}

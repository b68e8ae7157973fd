/*
 * Grid screen for managing a list of image paths; the caller opens it through the static factory
 * and waits for the resulting SelectedImages. The floating button asks the model to add images.
 * The model's edit action puts a selected image in the state, and the screen then opens a
 * single-file chooser and replaces that image's path with the first pick. When the state carries
 * result images, they are returned to the caller. The column count is the screen width divided by
 * the image width times the model's scale.
 */
package com.fenvolia.common.browseforstuff;

import kotlin.collections.CollectionsKt;

import selectimages.AdapterSelectImages;
import selectimages.StateSelectImages;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import async.AsyncRunner;

import databinding.ActivitySelectImagesBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.DimenIds;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.viewmodel.BaseListActivity;
import com.fenvolia.common.viewmodel.BaseListAdapter;
import com.fenvolia.common.viewmodel.ModelList;
import com.fenvolia.common.viewmodel.ViewModelErrorBase;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class ActivitySelectImages extends BaseListActivity {

    private final int recyclerViewId;
    private final Class modelClass;
    private final int layoutResId;
    /**
     * Shared entry point used to launch this screen with existing paths.
     */
    public static final SelectImagesFactory factory = new SelectImagesFactory(null);

    public ActivitySelectImages() {
        super();
        this.recyclerViewId = ViewIds.recyclerView;
        this.modelClass = ModelSelectImages.class;
        this.layoutResId = LayoutIds.activitySelectImages;
    }

    /**
     * No-op hook applied to the model after binding.
     */
    private static Unit setupModel(ModelSelectImages model) {
        return Unit.INSTANCE;
    }

    /**
     * Normalizes every path from the file chooser with fixFilePathNonNull before wrapping it; the
     * initial capacity is the list size, or 10 when the size is unknown.
     */
    private static SelectedImages toSelectedImages(List paths) {
        Collection<String> fixedPaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paths, 10));
        Iterator iterator = paths.iterator();

        while (iterator.hasNext()) {
            String path = FileHelper.fixFilePathNonNull((String) iterator.next());
            fixedPaths.add(path);
        }

        SelectedImages images = new SelectedImages(fixedPaths);
        return images;
    }

    private static SelectedImages mapResult(Function1 function, Object value) {
        return (SelectedImages) function.invoke(value);
    }

    /**
     * The floating button hands off to the model, which publishes its result through state
     * changes.
     */
    private static void onAddClick(ActivitySelectImages activity, View view) {
        ((ModelSelectImages) activity.getViewModel()).addImages();
    }

    private static Unit onInstructionsDismissed(DialogRx.DialogButton button) {
        return Unit.INSTANCE;
    }

    /**
     * Uses only the first chosen path; an empty choice leaves the image unchanged.
     */
    private static Unit applyImagePath(ActivitySelectImages activity, SelectedImage selectedImage, SelectedImages images) {
        if (images.size() > 0) {
            ((ModelSelectImages) activity.getViewModel()).replaceImagePath(selectedImage, images.get(0).getPath());
        }

        return Unit.INSTANCE;
    }

    protected void bindModel(ModelSelectImages model) {
        super.bindModel(model);
        CommonUtilsKt.applyAndReturn(model, given -> setupModel((ModelSelectImages) given));
    }

    public final int calcColumnCount(float viewWidthPerColumn) {
        // Integer division truncates: a 1080 px wide screen with 300 px per column gives 3.6,
        // which becomes 3 columns. A column wider than the screen gives 0.
        return (int) (getActivity().getResources().getDisplayMetrics().widthPixels / viewWidthPerColumn);
    }

    protected AdapterSelectImages createImagesAdapter(
            BaseListActivity activity,
            SelectedImages items,
            RecyclerView recyclerView,
            Function1 actionOnClick
    ) {
        return new AdapterSelectImages(activity,
                (ModelSelectImages) this.getViewModel(),
                items,
                recyclerView,
                actionOnClick);
    }

    protected void renderState(StateSelectImages state) {
        SelectedImage selectedImage = state.getSelectedImage();
        if (selectedImage != null) {
            // A pending selected image opens a single-file chooser and applies the pick
            // asynchronously.
            AsyncRunner.subscribe(this.createItemSource(false), given -> applyImagePath(this, selectedImage, (SelectedImages) given));
        }
        SelectedImages images = state.getResultImages();
        if (images != null) {
            // Result images present in the state are sent back to the caller that opened this
            // screen.
            Util.returnResult(this.getActivity(), images);
        }
    }

    @Override
    public Single createItemSource(boolean multiple) {
        // The multiple flag passed to the chooser decides whether one or several files can be
        // picked.
        Single chooser = BrowseForFiles.Companion.showFileChooser(BrowseForFiles.helper, this.getActivity(), null, multiple, 2, null);
        Function1 toImages = given -> toSelectedImages((List) given);
        Single images = chooser.map(value -> mapResult(toImages, value));
        return images;
    }

    @Override
    public BaseListAdapter createAdapter(BaseListActivity activity
            , ModelList list, RecyclerView view, Function1 actionOnClick) {
        return this.createImagesAdapter(activity, (SelectedImages) list, view, actionOnClick);
    }

    @Override
    public void bindModel(ViewModel viewModel) {
        this.bindModel((ModelSelectImages) viewModel);
    }

    @Override
    public int getColumnCount() {
        // Column width is the image dimension scaled by the state's scale; for example, 120 px at
        // scale 1.5 gives 180 px per column.
        float viewWidthPerColumn = getResources().getDimension(DimenIds.imageWidth) * ((StateSelectImages) ((ModelSelectImages) this.getViewModel()).getState()).getScale();
        return this.calcColumnCount(viewWidthPerColumn);
    }

    @Override
    public int getRecyclerViewId() {
        return this.recyclerViewId;
    }

    @Override
    protected Class getViewModelClass() {
        return this.modelClass;
    }

    @Override
    protected int getLayoutId() {
        return this.layoutResId;
    }

    @Override
    public void onStateChanged(ViewModelErrorBase viewState) {
        this.renderState((StateSelectImages) viewState);
    }

    @Override
    protected void onStateReady() {
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        ((ActivitySelectImagesBinding) this.getDataBinding()).fab.setOnClickListener((view) -> onAddClick(this, view));
        // Shows the usage instructions dialog, keyed by "instructionsmulitpleimages", and ignores
        // which button closes it.
        Single instructions = DialogRx.showButtonsDialog(new DialogRx.DialogRequest(this, "instructionsmulitpleimages", "Here you can manage multiple images for the field.\n\nTouch any existing image to edit or delete it."));
        AsyncRunner.subscribe(instructions, given -> onInstructionsDismissed((DialogRx.DialogButton) given));
    }

    public static final class SelectImagesFactory {
        private SelectImagesFactory() { }

        public SelectedImages fromCollection(Collection existingPaths) {
            // toArray(new String[0]) requires every element to be a String; any other element type
            // throws ArrayStoreException.
            String[] paths = (String[]) existingPaths.toArray(new String[0]);
            return this.fromPaths(Arrays.copyOf(paths, paths.length));
        }

        /**
         * Wraps each path in a SelectedImage, starts this screen with them, and blocks in
         * AsyncRunner.await until the result arrives. A null result intent yields null.
         */
        public SelectedImages fromPaths(String... existingPaths) {
            AbstractCollection<SelectedImage> images = new SelectedImages();
            Collection newImages = new ArrayList(existingPaths.length);

            for (String path : existingPaths) {
                newImages.add(new SelectedImage(path, null, 2, null));
            }

            images.addAll(newImages);
            Intent intent = CommonUtilsKt.createIntentFor(images, ActivitySelectImages.class);
            return (SelectedImages) AsyncRunner.await(CommonUtilsKt.startActivityForResultRx$default(intent, 0, given -> extractImages((Intent) given), 1, null));
        }

        private static SelectedImages extractImages(Intent extra) {
            return (extra != null) ? (SelectedImages) Util.getFromIntent(extra, SelectedImages.class) : null;
        }

        /**
         * Delegates to the private constructor, and the marker argument is ignored.
         */
        public SelectImagesFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

/*
 * View model for the image list screen; it keeps SelectedImages in its repository and reports to
 * the screen only through state changes. An incoming intent seeds the repository with normalized
 * paths, and an empty list is reported through handleEmptyList. The edit menu action sets the
 * selected image in the state. addImages publishes the repository's current items, with file
 * prefixes removed, as result images that the screen returns to its caller.
 */
package com.fenvolia.common.browseforstuff;

import selectimages.StateSelectImages;

import android.app.Application;
import android.content.Intent;

import com.fenvolia.common.DrawableIds;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.Util;
import com.fenvolia.common.viewmodel.BaseViewModelImplAdapterMemory;
import com.fenvolia.common.viewmodel.RepositoryBaseList;
import com.fenvolia.common.viewmodel.MenuAction;
import com.fenvolia.common.viewmodel.MenuActionList;

import java.util.Iterator;

import kotlin.Unit;

public final class ModelSelectImages
        extends BaseViewModelImplAdapterMemory<
                RepositorySelectImages
                , SelectedImages
                , SelectedImage
                , StateSelectImages> {

    public ModelSelectImages(Application app) {
        super(app);
    }

    /**
     * Edit action handler; it stores the tapped image in the state so the screen can open a
     * chooser for it.
     */
    private static Unit onImageSelected(ModelSelectImages model, SelectedImage it) {
        model.dispatchState(given -> announceSelectedImage(it, (StateSelectImages) given));
        return Unit.INSTANCE;
    }

    private static Unit announceSelectedImage(SelectedImage selectedImage, StateSelectImages state) {
        state.setSelectedImage(selectedImage);
        return Unit.INSTANCE;
    }

    private static Unit onImagesSet(ModelSelectImages model, SelectedImages it) {
        model.dispatchState(given -> announceImages(it, (StateSelectImages) given));
        return Unit.INSTANCE;
    }

    /**
     * Removes the file prefix in place, which changes the items themselves before they are
     * published as the result.
     */
    private static Unit announceImages(SelectedImages items, StateSelectImages state) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            SelectedImage item = (SelectedImage) iterator.next();
            item.setPath(FileHelper.removeFilePrefixNotNull(item.getPath()));
        }

        state.setResultImages(items);
        return Unit.INSTANCE;
    }

    /**
     * Only an empty list triggers handleEmptyList; a non-empty one does nothing here.
     */
    private static Unit onImagesChanged(ModelSelectImages model, SelectedImages it) {
        if (it.size() == 0) {
            model.handleEmptyList();
        }

        return Unit.INSTANCE;
    }

    public final void addImages() {
        bindSubscription(RepositoryBaseList.getItemsSingle$default(this.getRepository(), false, 1, null),
                given -> onImagesSet(this, (SelectedImages) given));
    }

    @Override
    public String getItemName(SelectedImage item) {
        return item.getName();
    }

    @Override
    protected RepositorySelectImages createRepository() {
        return new RepositorySelectImages();
    }

    @Override
    protected StateSelectImages createInitialState() {
        return new StateSelectImages();
    }

    /**
     * Changes the item in place and then pushes it back to the repository so the list shows the
     * new path.
     */
    public final SelectedImage replaceImagePath(SelectedImage item, String newPath) {
        item.setPath(newPath);
        RepositoryBaseList.updateItem$default(this.getRepository(), item, false, 2, null);
        return item;
    }

    @Override
    public void handleIntent(Intent extra) {
        super.handleIntent(extra);
        // A missing or unreadable extra gives null, and then the repository is not replaced.
        SelectedImages selectedImages = (SelectedImages) Util.getFromIntent(extra, SelectedImages.class);
        if (selectedImages != null) {
            Iterator iterator = selectedImages.iterator();

            while (iterator.hasNext()) {
                SelectedImage item = (SelectedImage) iterator.next();
                // Paths are normalized with fixFilePathNonNull before they enter the repository;
                // announceImages later strips the file prefix on the way out.
                item.setPath(FileHelper.fixFilePathNonNull(item.getPath()));
            }
            RepositoryBaseList.replaceItems$default(this.getRepository(), selectedImages, false, 2, null);
        }
        // Subscribes after the replacement so that an empty starting list is detected.
        bindSubscription(RepositoryBaseList.getItemsSingle$default(this.getRepository(), false, 1, null),
                given -> onImagesChanged(this, (SelectedImages) given));
    }

    @Override
    public void setActions(MenuActionList options) {
        super.setActions(options);
        // Adds an edit entry next to the inherited actions and routes the tapped item to
        // onImageSelected.
        MenuAction editOption = new MenuAction(Integer.valueOf(DrawableIds.edit), LogCategory.edit, given -> onImageSelected(this, (SelectedImage) given), null, 8, null);
        options.add(editOption);
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // Reloads the repository after the scale changes.
        this.getRepository().refresh();
    }
}

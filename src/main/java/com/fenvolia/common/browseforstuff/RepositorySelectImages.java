package com.fenvolia.common.browseforstuff;

import com.fenvolia.common.viewmodel.RepositoryBaseListMemory;

/**
 * The images of the screen, kept in memory.
 */
public class RepositorySelectImages extends RepositoryBaseListMemory<SelectedImage, SelectedImages> {
    @Override
    protected SelectedImages createModelList() {
        return new SelectedImages();
    }

    // Emits the images again, so the screen lays them out anew
    public void refresh() {
        fetchAll();
    }
}

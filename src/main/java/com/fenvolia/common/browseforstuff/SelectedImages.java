/*
 * List of SelectedImage that can be built from path arrays or path collections, each path wrapped
 * with only the path given. The Object overloads of contains, indexOf, lastIndexOf and remove
 * return false or -1 for anything that is not a SelectedImage and otherwise pass to the typed
 * versions.
 */
package com.fenvolia.common.browseforstuff;

import kotlin.collections.CollectionsKt;

import androidx.annotation.Keep;

import com.fenvolia.common.viewmodel.ModelList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@Keep
public class SelectedImages extends ModelList<SelectedImage> {

    public boolean contains(final SelectedImage element) {
        // Calls the ModelList implementation through super, so it does not re-enter the Object
        // overload below.
        return super.contains(element);
    }

    public int indexOf(final SelectedImage element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(final SelectedImage element) {
        return super.lastIndexOf(element);
    }

    public SelectedImage removeAt(int index) {
        // Removes by position, kept apart from remove(SelectedImage), which removes by element.
        return super.remove(index);
    }

    public SelectedImages() {
        super(null, null, 3, null);
    }

    /**
     * Each path becomes its own SelectedImage in array order, and duplicate paths give separate
     * entries.
     */
    public SelectedImages(String... paths) {
        this();
        Collection images = new ArrayList(paths.length);

        for (String path : paths) {
            images.add(new SelectedImage(path, null, 2, null));
        }

        this.addAll(images);
    }

    @Override
    public final boolean contains(Object element) {
        // Returns false for null and for any other type without searching the list.
        if (!(element instanceof SelectedImage)) {
            return false;
        } else {
            return this.contains((SelectedImage) element);
        }
    }

    @Override
    public final int indexOf(Object element) {
        // Non-SelectedImage arguments, null included, give -1.
        return !(element instanceof SelectedImage) ? -1 : this.indexOf((SelectedImage) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return !(element instanceof SelectedImage) ? -1 : this.lastIndexOf((SelectedImage) element);
    }

    public boolean remove(final SelectedImage element) {
        return super.remove(element);
    }

    @Override
    public final boolean remove(Object element) {
        // Only SelectedImage instances can be removed; other arguments leave the list unchanged
        // and give false.
        if (!(element instanceof SelectedImage)) {
            return false;
        } else {
            return this.remove((SelectedImage) element);
        }
    }

    /**
     * Same wrapping as the array constructor, with capacity set from the collection size, or 10
     * when the size is unknown.
     */
    public SelectedImages(Collection<String> paths) {
        this();
        Collection images = new ArrayList(CollectionsKt.collectionSizeOrDefault(paths, 10));
        Iterator<String> iterator = paths.iterator();

        while (iterator.hasNext()) {
            String path = iterator.next();
            images.add(new SelectedImage(path, null, 2, null));
        }

        this.addAll(images);
    }
}

package filters;

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemClickListener;

/**
 * Hands each change of the projects filter, with the app that changed (null when many did), to
 * its subscribers.
 */
public class ProjectFilterSource {
    private final List<ItemClickListener<ProjectFilter, Project>> listeners = new ArrayList<>();

    public void subscribe(ItemClickListener<ProjectFilter, Project> listener) {
        listeners.add(listener);
    }

    public void publish(ProjectFilter filter, Project project) {
        for (ItemClickListener<ProjectFilter, Project> listener : listeners)
            listener.onFilterSelected(filter, project);
    }
}

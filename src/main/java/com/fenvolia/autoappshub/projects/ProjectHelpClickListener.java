/*
 * Handles a tap on a project's help icon by opening the instructions dialog for the project its
 * TaskerProjectControl holds. The dialog later reads both the project and the context back through
 * this listener's fields.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

class ProjectHelpClickListener implements View.OnClickListener {
    final TaskerProjectControl control;
    final Context context;

    ProjectHelpClickListener(TaskerProjectControl taskerProjectControl, Context context) {
        this.control = taskerProjectControl;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the context to be a FragmentActivity. TaskerProjectControl passes the
        // context it received in updateItem.
        FragmentActivity activity = (FragmentActivity) context;
        // For example, a project named Night Mode gets the title How to use "Night Mode".
        String title = String.format("How to use \"%s\"", ((TaskerProject) control.getItem()).getName());
        ProjectHelpDialog instructions = new ProjectHelpDialog(this, activity, title);
        instructions.show();
    }
}

/*
 * Acceptor that rebuilds the projects list adapter each time a new ProjectList value arrives. It
 * passes the fragment, activity and list view it stored at construction to
 * ProjectsFragment.createAdapter.
 */
package com.fenvolia.autoappshub.projects;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import reactive.Acceptor;

public final class ProjectListRefresher implements Acceptor {
   public final ProjectsFragment controller;
   public final FragmentActivity activity;
   public final ListView listView;

   public ProjectListRefresher(ProjectsFragment controller, FragmentActivity activity, ListView listView) {
      this.controller = controller;
      this.activity = activity;
      this.listView = listView;
   }

   @Override
   public final void accept(Object value) {
      // The value must be a ProjectList; any other type throws ClassCastException.
      controller.createAdapter(activity, listView, (ProjectList) value);
   }
}

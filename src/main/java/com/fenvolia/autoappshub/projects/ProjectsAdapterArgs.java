/*
 * Bundles what the projects adapter needs: the host activity, the billing manager and the apps
 * filter. The filter is package-private and is read by ProjectsAdapter.passesFilter, where null
 * means all projects are shown.
 */
package com.fenvolia.autoappshub.projects;

import app.fenrotix.BillingManager;

import com.fenvolia.autoappshub.activity.ActivityMain;

import appsfilter.AppsFilter;

public class ProjectsAdapterArgs {
    public ActivityMain activity;
    public BillingManager iapHandler;
    AppsFilter filter;

    public ProjectsAdapterArgs(ActivityMain activity, BillingManager iapHandler, AppsFilter filter) {
        this.activity = activity;
        this.iapHandler = iapHandler;
        this.filter = filter;
    }
}

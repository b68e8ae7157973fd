package com.fenvolia.support.navigationdrawer;

import java.util.ArrayList;

import drawer.DrawerItem;

/**
 * The entries a NavigationDrawerActivity shows above its settings and support entries.
 */
public class NavigationDrawerItems extends ArrayList<DrawerItem> {
}

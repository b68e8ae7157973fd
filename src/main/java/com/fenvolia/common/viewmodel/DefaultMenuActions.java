package com.fenvolia.common.viewmodel;

public abstract class DefaultMenuActions {
    // The actions offered for an item: the ones the model adds to a new list
    public static MenuActionList createDefaultActions(ModelBaseAdapterImpl model) {
        MenuActionList actions = new MenuActionList();
        model.setActions(actions);
        return actions;
    }
}

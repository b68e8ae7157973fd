/*
 * Holds one registered command of a third-party app: a display name, a prefix that doubles as its
 * id, and a list of variable names. Equality and hashing both go through the prefix, so
 * collections treat commands with the same prefix as the same command.
 */
package com.fenvolia.autoappshub.thirdparty;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.FenroTixThirdParty;

public class CustomCommand {

    public CustomCommand(String name, String prefix, String[] variables, boolean isArray) {
        this.name = name;
        this.prefix = prefix;
        this.variables = variables;
        this.isArray = isArray;
    }

    private String name;
    private String prefix;
    private String[] variables;
    private boolean isArray;

    @Override
    public boolean equals(Object o) {
        CustomCommand aCommand = (CustomCommand) o;
        // Compares ids; the == check also covers the case where both ids are null, which equals
        // alone would not.
        return this.getId() == aCommand.getId() || this.getId().equals(aCommand.getId());

    }

    /**
     * Returns the prefix alone when there are no variables, and the prefix followed by "=:="
     * otherwise; for example, prefix "play" with one variable gives "play=:=".
     */
    public String getCommandFilter() {
        if (getVariables().length == 0) {
            return getPrefix();
        } else {
            return getPrefix() + "=:=";
        }
    }

    public String getId() {
        return getPrefix();
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * A null array is replaced by an empty one and kept, so callers never receive null.
     */
    public String[] getVariables() {
        if (variables == null)
            variables = new String[0];
        return variables;
    }

    public String getVariablesString() {
        return Util.arrayToString(getVariables());
    }

    @Override
    public int hashCode() {
        String id = this.getId();
        if (id == null) return 0;
        return id.hashCode();
    }

    public boolean isArray() {
        return isArray;
    }

    public void setIsArray(boolean isArray) {
        this.isArray = isArray;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setVariables(String[] variables) {
        this.variables = variables;
    }

    /**
     * The registered command's id becomes the prefix of the new command.
     */
    public CustomCommand(FenroTixThirdParty.RegisteredCommand command) {
        this (command.getName(), command.getId(), Util.toStringArray(command.getVariables()), command.isArray());
    }

}

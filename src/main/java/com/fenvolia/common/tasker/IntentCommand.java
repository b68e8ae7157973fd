/*
 * Decides whether a received command passes the configured filter, and turns the command's
 * parameters into local variables. The settings come from the plug-in bundle under the keys that
 * addKeysToList registers. The parent's query() stores the last received update in update and
 * calls isSatisfied on it. Only when that passes does it call fillLocalVarsAndValues, which reads
 * that same stored update. Subclasses supply the stored command through getLastReceivedUpdate.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.R;
import com.fenvolia.common.Util;
import com.fenvolia.common82.TaskerQueryMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The "command received" condition: the command filter (contained in the command, equal to it when
 * exact, a regular expression when regex) and the names of the variables that take the command's
 * parameters, or one array variable that takes them all.
 */
public abstract class IntentCommand extends IntentTaskerConditionPlugin {
    public IntentCommand(Context context) {
        super(context);
    }

    public IntentCommand(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected abstract LastReceivedCommand getLastReceivedUpdate();

    /**
     * Called from the base constructor, so the keys are in place before any setting is read. The
     * two string keys are also the ones Tasker replaces variables in.
     */
    @Override
    protected void addKeysToList() {
        addStringKey(R.string.command_pref);
        addStringKey(R.string.variablenames_pref);
        addBooleanKey(R.string.commandcaseinsensitive_pref);
        addBooleanKey(R.string.commandexact_pref);
        addBooleanKey(R.string.commandregex_pref);
        addBooleanKey(R.string.variablearray_pref);
    }

    public String getCommandFilter() {
        return getTaskerValue(R.string.command_pref);
    }

    public ArrayList<String> getVariableNames() {
        return Util.getArrayListFromCsv(getTaskerValue(R.string.variablenames_pref), ",", true);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        appendIfNotNull(blurb, "Command", getCommandFilter());
        appendIfNotNull(blurb, "Variables", getTaskerValue(R.string.variablenames_pref));
    }

    @Override
    protected boolean isSatisfied(TaskerQueryMessage update) {
        String command = String.valueOf(update.getUpdate());
        String filter = getCommandFilter();
        // An empty filter accepts every command, before any flag is looked at.
        if (Util.isEmpty(filter)) {
            return true;
        }
        boolean caseInsensitive = getTaskerBoolean(R.string.commandcaseinsensitive_pref);
        boolean exact = getTaskerBoolean(R.string.commandexact_pref);
        // In regex mode the case setting becomes a Pattern flag. Exact mode needs the whole
        // command to match; otherwise a match anywhere inside it is enough.
        if (getTaskerBoolean(R.string.commandregex_pref)) {
            Pattern pattern = Pattern.compile(filter, caseInsensitive ? Pattern.CASE_INSENSITIVE : 0);
            return exact ? pattern.matcher(command).matches() : pattern.matcher(command).find();
        }
        // Plain mode lowercases both sides with the default locale. For example, filter On against
        // command lights on: both are lowercased, contains succeeds, and exact mode would need the
        // command to be just on.
        if (caseInsensitive) {
            command = command.toLowerCase(Locale.getDefault());
            filter = filter.toLowerCase(Locale.getDefault());
        }
        return exact ? command.equals(filter) : command.contains(filter);
    }

    // The command's own variables, then its parameters under the variable names
    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVars) {
        update.addVariables(localVars, "");
        String command = String.valueOf(update.getUpdate());
        // With no separator there are no parameters, so only the command's own variables are set.
        int start = command.indexOf(Command.SEPARATOR);
        if (start < 0) {
            return;
        }
        // The parameters are the text after the first separator, split at each later one.
        // Pattern.quote makes the separator match literally, and split drops trailing empty
        // pieces.
        String[] parameters = command.substring(start + Command.SEPARATOR.length()).split(Pattern.quote(Command.SEPARATOR));
        ArrayList<String> names = getVariableNames();
        boolean isArray = getTaskerBoolean(R.string.variablearray_pref);
        for (int i = 0; i < parameters.length; i++) {
            // With array mode on, names a,b and three parameters give a1, a2 and a3, and b is
            // ignored. With it off, a and b get the first two parameters and the third is dropped.
            if (isArray && names.size() > 0) {
                localVars.put(names.get(0) + (i + 1), parameters[i]);
            } else if (i < names.size()) {
                localVars.put(names.get(i), parameters[i]);
            }
        }
    }
}

/*
 * A named list type for ChoiceEntry objects. @Keep stops code shrinkers from removing or renaming
 * it, and the constructors mirror ArrayList's empty and copy forms.
 */
package com.fenvolia.common.dialogs;

import dialogs.ChoiceEntry;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class DialogSingleChoiceEntries extends ArrayList<ChoiceEntry> {
	public DialogSingleChoiceEntries() {
		super();
	}

	public DialogSingleChoiceEntries(Collection<? extends ChoiceEntry> collection) {
		super(collection);
	}

	private static final long serialVersionUID = -3708064303650079052L;

}

/*
 * Binds a typed list of app controls to an AdapterView by passing the context, view and controls
 * straight to ControlArrayAdapter, and adds no behaviour of its own.
 */
package com.fenvolia.fenrotix;

import android.content.Context;
import android.widget.AdapterView;

import com.fenvolia.common.adapter.ControlArrayAdapter;

public class ArrayAdapterFenroTix<TArgs extends AutoAppArgs, TAutoAppControls extends AutoAppControls<TArgs, TAutoAppControl>, TAutoAppControl extends AutoAppControl<TArgs>> extends ControlArrayAdapter {
	public ArrayAdapterFenroTix(Context context, AdapterView<?> list, TAutoAppControls controls) {
		super(context, list, controls);
	}
}

package com.fenvolia.autoappshub.donate;

import android.content.Context;

import com.fenvolia.fenrotix.RawResource;
import com.fenvolia.autoappshub.R;

public class RawResourceDonations extends RawResource<Donations> {
	public RawResourceDonations(Context c,Class<Donations> listEntryClass) {
		super(c,listEntryClass);
	}


	@Override
	public String getResourceName() {
		return "Donations";
	}

	@Override
	public int getResourceId() {
		return R.raw.donations;
	}

	@Override
	protected boolean shouldGetRemote() {
		// Always reads the bundled R.raw.donations file and never fetches a remote copy.
		return false;
	}
}

/*
 * Builds one DonationControl per Donation, all sharing a single DonationArgs, and names the
 * donaterow layout that each row inflates.
 */
package com.fenvolia.autoappshub.donate;

import com.fenvolia.autoappshub.R;
import com.fenvolia.common.adapter.ControlItem;
import com.fenvolia.common.adapter.ControlItemList;

public class DonationControls extends ControlItemList {
	private static final long serialVersionUID = 8579166524070133135L;

	public DonationControls(Donations donations, DonationArgs args) {
		super(donations, args);
		initFromItems();
	}

	@Override
	public int getItemResource() {
		return R.layout.donaterow;
	}

	@Override
	public ControlItem getNewControlSpecific(Object o) {
		// The cast throws ClassCastException if the list holds anything other than Donation
		// objects.
		return getNewControlSpecific((Donation)o);
	}

	public DonationControl getNewControlSpecific(Donation donation) {
		return new DonationControl(donation);
	}
}

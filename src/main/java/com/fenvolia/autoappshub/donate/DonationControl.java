/*
 * Renders one donation row and runs its purchase. updateItem fills the price label from product
 * details cached on the owning FragmentDonate, which it reaches through the DonationArgs set on
 * the control. handleClick logs a start event, asks the fragment's IAP handler to buy the
 * donation's SKU, then logs an outcome and shows a success or error message from the returned
 * PurchaseResult.
 */
package com.fenvolia.autoappshub.donate;

import dialogs.MessageDialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.common.Util;
import com.fenvolia.common.adapter.ControlItem;
import com.fenvolia.common.billing.ProductDetailsUtil;
import com.fenvolia.common.billing.PurchaseResult;

import analytics.Analytics;

public class DonationControl extends ControlItem {
	private static final String DONATION = "Donation";

	public DonationControl(Donation donation) {
		super(donation);
	}

	@Override
	public void updateItem(final Context context, View viewInflated) {
		TextView amount = (TextView)viewInflated.findViewById(R.id.textAmount);

		ProductDetails productDetails = ((DonationArgs) getArgs()).fragment.getDonationDetails((Donation) getItem());
		// Details are null until the fragment's product query returns, so the label keeps its
		// layout text until the fragment refreshes the adapter.
		if (productDetails != null)
			amount.setText(ProductDetailsUtil.getFormattedPrice(productDetails));

	}

	public ActivityMain getContext() {
		return ((DonationArgs) getArgs()).fragment.getFragmentActivity();
	}

	@Override
	public void handleClick(View linearLayout) {
		// Captured once so the purchase callback uses the same activity for its logging and
		// dialogs.
		final ActivityMain mainActivity = getContext();
		Analytics.logEvent(getContext(), DONATION, "Start", ((Donation) getItem()).getSku());

		((DonationArgs) getArgs()).fragment.getIapHandler().purchase(
				((DonationArgs) getArgs()).fragment.getActivity(), ((Donation) getItem()).getSku(), (o) -> {
					PurchaseResult result = (PurchaseResult) o;
					if (result.isSuccessful()) {
						// Both branches thank the user the same way; only the logged event label
						// differs.
						if (Util.isBadBoy(mainActivity)) {
							Analytics.logEvent(mainActivity, DONATION, "Bad Boy", ((Donation) getItem()).getSku());
						} else {
							Analytics.logEvent(mainActivity, DONATION, "Success", ((Donation) getItem()).getSku());
						}


						MessageDialogs.showMessage(mainActivity, "Success!",
								"Thank you very much. I really appreciate your support. :)\n\n" +
										"You can donate as many times as you want!");
					} else {
						Analytics.logEvent(mainActivity, DONATION, "Failure", ((Donation) getItem()).getSku());
						MessageDialogs.showMessage(mainActivity, "Error", result.getErrorMessage());
					}
				}
		);
	}

}

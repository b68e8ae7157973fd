/*
 * Shows the donation screen: it loads the donation list from a bundled raw resource, puts one
 * control per donation into a grid, and then asks the activity's IAP handler for product details
 * of all their SKUs. Prices appear later, when those details arrive and the adapter is told to
 * redraw; DonationControl reads them through getDonationDetails. Load errors go to
 * DialogRx.handleError, and an info dialog keyed "donations" is also requested.
 */
package com.fenvolia.autoappshub.donate;

import dialogs.InfoDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import billing.ProductDetailsResult;

import com.android.billingclient.api.ProductDetails;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityFragmentBase;
import com.fenvolia.common.billing.ProductDetailsUtil;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.ArrayList;
import java.util.List;

public class FragmentDonate extends ActivityFragmentBase {

    ArrayAdapterDonation adapter;
    /**
     * Null until the product details query returns, and stays null if it never does.
     */
    ProductDetailsResult inventoryDonations;

    /**
     * Returns null before details have loaded, so callers must treat a missing price as a normal
     * state.
     */
    ProductDetails getDonationDetails(Donation donation) {
        if (inventoryDonations != null)
            return ProductDetailsUtil.findProductDetails(inventoryDonations, donation.getSku());
        else
            return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donate, container, false);
        GridView gridDonations = (GridView)view.findViewById(R.id.gridDonations);
        new RawResourceDonations(getFragmentActivity(), Donations.class).getObservable().subscribe(donations->{
            List<String> skus = new ArrayList<>();
            for (Donation donation: donations) {
                skus.add(donation.getSku());
            }
            DonationControls donationControls = new DonationControls(donations, new DonationArgs(this));
            gridDonations.setAdapter((adapter = new ArrayAdapterDonation(getFragmentActivity(), gridDonations, donationControls)));
            // The query runs only after the list has loaded, because it needs the collected SKUs.
            getFragmentActivity().getIapHandler().queryProductDetails(productDetailsResult->{
                inventoryDonations = (ProductDetailsResult)productDetailsResult;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }, skus);
        }, DialogRx::handleError);

        new InfoDialog(getFragmentActivity(), "donations", "If you want to support the developer, you can donate any amount you wish.\n" +
                "I appreciate each and every donation!:)\n\nThank you in advance!").showAsync();

        return view;
    }
}

/*
 * Adapter for the donations grid that passes the context, the grid view and the DonationControls
 * unchanged to the shared ControlArrayAdapter.
 */
package com.fenvolia.autoappshub.donate;

import android.content.Context;
import android.widget.AdapterView;

import com.fenvolia.common.adapter.ControlArrayAdapter;

public class ArrayAdapterDonation extends ControlArrayAdapter {

    public ArrayAdapterDonation(Context context,AdapterView<?> gridSendTo, DonationControls donationControls) {
        super(context,gridSendTo,donationControls);
    }
}

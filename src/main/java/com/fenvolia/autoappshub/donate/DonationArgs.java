/*
 * Carries the owning FragmentDonate to every donation control as their shared args.
 */
package com.fenvolia.autoappshub.donate;

public class DonationArgs {
    public FragmentDonate fragment;

    public DonationArgs(FragmentDonate fragment) {
        this.fragment = fragment;
    }

}

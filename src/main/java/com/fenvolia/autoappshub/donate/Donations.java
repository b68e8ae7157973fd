/*
 * Concrete list type whose class object RawResourceDonations is given as its target.
 */
package com.fenvolia.autoappshub.donate;

import java.util.ArrayList;

public class Donations extends ArrayList<Donation> {
	private static final long serialVersionUID = -1782429754145670317L;
}

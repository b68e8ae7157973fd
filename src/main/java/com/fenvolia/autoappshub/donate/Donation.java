package com.fenvolia.autoappshub.donate;

/**
 * One entry of the raw donations file: the product to buy.
 */
public class Donation {
    private String sku;

    public String getSku() {
        return sku;
    }
}

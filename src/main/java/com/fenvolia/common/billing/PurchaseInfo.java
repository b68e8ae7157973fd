/*
 * Mutable purchase record; setSku and setActive return this so calls can be chained, while the
 * token can only be set and description and trial can only be read here.
 */
package com.fenvolia.common.billing;

public class PurchaseInfo {
    private boolean active;
    private String description;
    private boolean trial;
    private String sku;
    private String token;

    public String getDescription() {
        return description;
    }

    public String getSku() {
        return sku;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTrial() {
        return trial;
    }

    public PurchaseInfo setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public PurchaseInfo setActive(boolean active) {
        this.active = active;
        return this;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

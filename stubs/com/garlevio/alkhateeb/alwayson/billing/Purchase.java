package com.garlevio.alkhateeb.alwayson.billing;

/**
 * Stand-in for Play billing's purchase of one product.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

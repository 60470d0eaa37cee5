package com.garlevio.alkhateeb.alwayson.billing;

import java.util.Set;

/**
 * Stand-in for Play billing's inventory: the products owned.
 */
public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = owned;
    }

    /**
     * The purchase of the product, or null when it is not owned.
     */
    public Purchase getPurchase(String sku) {
        return owned.contains(sku) ? new Purchase(sku) : null;
    }
}

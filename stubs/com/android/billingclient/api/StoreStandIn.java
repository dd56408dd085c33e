// Test hooks and shared state of the Google Play Billing stand-in: one store for all BillingClients.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StoreStandIn {

    static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    static final List<Purchase> owned = new ArrayList<>();
    static boolean nextPurchasePaid;

    public static void registerProduct(String productId, String name, String formattedPrice, String currencyCode) {
        products.put(productId, new ProductDetails(productId, name, formattedPrice, currencyCode));
    }

    public static void setNextPurchasePaid() {
        nextPurchasePaid = true;
    }

    public static void addOwnedPurchase(String productId) {
        buy(productId);
    }

    public static void reset() {
        products.clear();
        owned.clear();
        nextPurchasePaid = false;
    }

    static Purchase buy(String productId) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
        owned.add(purchase);
        return purchase;
    }
}

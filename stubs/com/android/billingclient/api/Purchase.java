// Stand-in for Google Play Billing's Purchase: a completed purchase of one product with its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Fixed at PURCHASED here; a Play Billing purchase can also be pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Fixed at false here, whatever has been consumed.
     */
    public boolean isAcknowledged() {
        return false;
    }

    @Override
    public String toString() {
        return "Purchase. Json: {\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken
                + "\",\"purchaseState\":" + PurchaseState.PURCHASED + ",\"acknowledged\":false}";
    }
}

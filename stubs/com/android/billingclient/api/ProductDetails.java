// Stand-in for Google Play Billing's ProductDetails: id, name and one-time price of a store product.
package com.android.billingclient.api;

public class ProductDetails {

    private final String productId;
    private final String name;
    private final OneTimePurchaseOfferDetails offerDetails;

    ProductDetails(String productId, String name, String formattedPrice, String currencyCode) {
        this.productId = productId;
        this.name = name;
        this.offerDetails = new OneTimePurchaseOfferDetails(formattedPrice, currencyCode);
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null here, while Play Billing returns null for products without a one-time offer, such
     * as subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}

/*
 * Runs a one-time in-app purchase through Google Play Billing and reports each stage to the
 * AuthCallback captured at construction. payment stores the product, server, role and user name,
 * then connects the client and queries that product. It asks the server to create an order through
 * InAppPayCreateAPI and, once an order id comes back, opens the Play purchase screen. Completed
 * purchases arrive in the PurchasesUpdatedListener or from onResume, are consumed, then reported
 * to the server through InAppPaySuccessAPI with the stored order id. The fields written by payment
 * and the order id are shared by these asynchronous callbacks, so a second payment call before the
 * first finishes overwrites them.
 */
package com.IxmeRex.sdk_android.services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.IxmeRex.sdk_android.AuthCallback;
import com.IxmeRex.sdk_android.apis.InAppPayCreateAPI;
import com.IxmeRex.sdk_android.apis.InAppPaySuccessAPI;
import com.IxmeRex.sdk_android.apis.listener.PaymentInitResponseListener;
import com.IxmeRex.sdk_android.apis.listener.PaymentSuccessResponseListener;
import com.IxmeRex.sdk_android.helpers.Utilities;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBillingService {

    private final String TAG = getClass().getSimpleName();
    private final Context _context;
    private BillingClient playStoreBillingClient;

    /**
     * Read once here from AccountListenerService, so a listener set there later is not seen by
     * this instance. Every report is skipped while this is null.
     */
    private final AuthCallback authCallback;
    private String productId;
    private String serverId;
    private String roleId;
    private String Username;
    /**
     * Set only when the server order is created, and read when a consumed purchase is reported; it
     * stays 0 until then.
     */
    private int verifyOrderId;


    /**
     * Builds the billing client at once but does not connect it. Connections start in payment, in
     * GetProductIdInfo or on a reconnect.
     */
    public GooglePlayBillingService(Context context) {
        _context = context;
        authCallback = AccountListenerService.getInstance().getAuthListener();
        startDataSourceConnections();
    }

    /**
     * The four values are kept in fields because the connection, product query and server calls
     * that follow run asynchronously and read them later.
     */
    public void payment(String productId, String serverId, String roleId, String Username) {
        this.productId = productId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.Username = Username;
        connectToPlayBillingService();
    }

    /**
     * Starts its own connection and fills res from the query callback. The returned object is
     * empty at return and gains entries only when that callback later runs; a failed setup or a
     * failed query leaves it empty.
     */
    public JSONObject GetProductIdInfo(List<String> productIdArray) {
        JSONObject res = new JSONObject();
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIdArray) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        playStoreBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                    playStoreBillingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            (queryResult, productDetailsList) -> {
                                Log.d(TAG, "querySkuDetailsAsync ResponseCode " + queryResult.getResponseCode());

                                // Process the result.
                                int result = queryResult.getResponseCode();
                                if (result == BillingClient.BillingResponseCode.OK) {
                                    try {
                                        for (ProductDetails productDetails : productDetailsList) {
                                            String sku = productDetails.getName();
                                            String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                            String currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                            // Entries are keyed by product name. For example,
                                            // formatted price "$0.99" with currency code "USD"
                                            // stores "$0.99 USD".
                                            res.put(sku, price + " " + currency);
                                        }
                                    } catch (JSONException e) {
                                        // The exception is thrown inside the billing callback, not
                                        // to the caller of GetProductIdInfo.
                                        throw new RuntimeException(e);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        return res;
    }

    /**
     * Each call builds a new client that replaces the field. Every client gets a listener from
     * initPurchasesUpdatedListener, the entry point for finished purchases.
     */
    public void startDataSourceConnections() {
        Log.d(TAG, "startDataSourceConnections");
        PurchasesUpdatedListener purchasesUpdatedListener = initPurchasesUpdatedListener();
        playStoreBillingClient =
                BillingClient.newBuilder(_context)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
    }


    private PurchasesUpdatedListener initPurchasesUpdatedListener() {
        // Only OK results go on to purchase handling. The cancel, already-owned, unknown and
        // null-list cases report onPaymentFail, while a disconnect reconnects instead of failing.
        return (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases != null) {
                        // Copying into a HashSet means equal Purchase entries are handled once,
                        // though the iteration order is not the list order.
                        Set<Purchase> distinctPurchases = new HashSet<>(purchases);
                        for (Purchase purchase : distinctPurchases) {
                            // Pending purchases and ones already acknowledged are skipped; only
                            // purchased, unacknowledged ones go on to be consumed.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                verifyPurchase(purchase);
                            }
                        }
                    } else {
                        Log.d(TAG, "onPurchasesUpdated: null purchase list");
                        handleOnPaymentFail("Purchase list is mull");
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                    handleOnPaymentFail("User canceled the purchase");
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                    handleOnPaymentFail("The user already owns this item");
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    // When setup succeeds, reconnecting also reruns the product query for the
                    // stored productId, which starts a new server order.
                    connectToPlayBillingService();
                    break;
                default:
                    handleOnPaymentFail("Unknown error! An error occurred. Please try again later.");

            }
        };
    }

    private void connectToPlayBillingService() {
        Log.d(TAG, "connectToPlayBillingService");
        // A failed setup is only logged, so payment gets no onPaymentFail in that case; a
        // successful one continues to the product query.
        playStoreBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    Log.d(TAG, "onBillingSetupFinished" + billingResult.getDebugMessage());
                else {
                    Log.d(TAG, "onBillingSetupFinished successfully");
                    getProductDetails(productId);
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
                // Retries at once each time the service disconnects, with no limit or delay.
                connectToPlayBillingService();
            }
        });
    }

    /**
     * Queries exactly one INAPP product, which is why the OK case reads only index 0.
     */
    private void getProductDetails(String productId) {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        playStoreBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    Log.d(TAG, "querySkuDetailsAsync ResponseCode " + billingResult.getResponseCode());
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    switch (responseCode) {
                        // These service and request errors, like USER_CANCELED and any unlisted
                        // code, end the flow with onPaymentFail carrying the code and debug
                        // message.
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        case BillingClient.BillingResponseCode.ERROR:
                            Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            handleOnPaymentFail("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            handleOnPaymentFail("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            break;
                        case BillingClient.BillingResponseCode.OK:
                            Log.d(TAG, "Sku" + skuDetailsList.get(0));
                            // Example: a query for one product returns a single-element list, and
                            // that element drives both the server order and the billing flow.
                            ProductDetails skuDetails = skuDetailsList.get(0);
                            onStartPurchased(skuDetails);
                            break;
                        default:
                            Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            handleOnPaymentFail("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    }
                });
    }

    private void verifyPurchase(Purchase purchase) {
        Log.d(TAG + "Purchase", purchase.toString());
        handleConsumablePurchasesAsync(purchase);
    }

    /**
     * Consuming marks the one-time product as used so it can be bought again. The server is told
     * only after the consume succeeds, and a failed consume is just logged.
     */
    private void handleConsumablePurchasesAsync(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        playStoreBillingClient.consumeAsync(consumeParams,
                (billingResult, s) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.w(TAG, "Payment Fail: " + billingResult.getDebugMessage());
                    } else {
                        disburseConsumableEntitlements(purchase);
                    }
                });
    }

    private void disburseConsumableEntitlements(final Purchase purchase) {
        // Sends verifyOrderId and the fields stored by payment. For purchases picked up by
        // onResume before any payment call, these are 0 and null.
        InAppPaySuccessAPI inAppPaySuccessAPI = new InAppPaySuccessAPI(_context, verifyOrderId, productId, purchase, Username, roleId, serverId);
        inAppPaySuccessAPI.setListener(new PaymentSuccessResponseListener() {
            @Override
            public void onSuccess(String message) {
                // Success goes to onPaymentCompleted, while a server error goes through
                // handleOnPaymentFail.
                if (authCallback == null) return;
                authCallback.onPaymentCompleted(message);
            }

            @Override
            public void onError(String message) {
                handleOnPaymentFail(message);
            }
        });
        inAppPaySuccessAPI.Request();
    }

    private void onStartPurchased(ProductDetails productDetail) {
        // Asks the server to create an order before the Play purchase screen opens, so each
        // purchase launched here has a server order id.
        InAppPayCreateAPI inAppPayCreateAPI = new InAppPayCreateAPI(_context, productId, roleId, serverId, Username);
        inAppPayCreateAPI.setListener(new PaymentInitResponseListener() {
            @Override
            public void onSuccess(int orderId, String message) {
                // This null check comes before the order id is stored and the billing flow is
                // launched, so with no AuthCallback the purchase screen never opens.
                if (authCallback == null) return;
                verifyOrderId = orderId;
                authCallback.onPaymentInit(message);
                // The order id must be stored before the flow starts, since the purchase result
                // later reports it.
                launchBillingFlow(productDetail);
            }

            @Override
            public void onError(String message) {
                handleOnPaymentFail(message);
            }
        });
        inAppPayCreateAPI.Request();
    }

    /**
     * Failure paths funnel here; with no callback, the message is dropped.
     */
    private void handleOnPaymentFail(String message) {
        if (authCallback == null) return;
        authCallback.onPaymentFail(message);
    }

    private void launchBillingFlow(ProductDetails skuDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParams =
                ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams).build();
        // The activity comes from Utilities.getActivity(_context). The return value of
        // launchBillingFlow is not checked, and the outcome arrives in the
        // PurchasesUpdatedListener.
        playStoreBillingClient.launchBillingFlow(Utilities.getActivity(_context), billingFlowParams);
    }

    /**
     * Ends the connection and clears the field, so later onResume calls return early; the null
     * check makes repeat calls harmless.
     */
    void endDataSourceConnections() {
        if (playStoreBillingClient == null) return;
        playStoreBillingClient.endConnection();
        playStoreBillingClient = null;
        Log.d(TAG, "startDataSourceConnections");
    }

    public void onDestroy() {
        endDataSourceConnections();
    }

    /**
     * Queries the INAPP purchases the store still holds, and sends each purchased, unacknowledged
     * one through the same consume-and-report path as the listener.
     */
    public void onResume() {
        if (playStoreBillingClient == null) return;
        playStoreBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, list) -> {
                    Log.d(TAG, "queryPurchasesAsync InAPP results: " + list.size());
                    Set<Purchase> distinctPurchases = new HashSet<>(list);
                    for (Purchase purchase : distinctPurchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            verifyPurchase(purchase);
                        }
                    }
                });
    }
}

/*
 * Holds one shared Play Billing connection and mirrors two parts of its state: the details of the
 * configured in-app SKUs, loaded once setup succeeds, and the SKUs of purchases in the PURCHASED
 * state. Purchases come in by two paths, a finished purchase flow and resume()'s query, and both
 * end in processPurchases, which hands each purchase with a valid signature and only auto-consume
 * SKUs to the consume-start listener. A later doConsumePurchase consumes it; on success its SKUs
 * can be bought again and the consume-finished listener hears of it.
 */
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.android.billingclient.api.*;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.*;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;

/** The in-app SKUs' details and owned purchases; checked purchases go on to DoodleStore. */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Set by the first getInstance and cleared by destory(); while it is set, later getInstance
     * arguments are ignored.
     */
    private static BillingDataSource instance;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, List<Purchase> info);
    }

    public interface OnConsumeStartListener {
        void onConsumeStart(Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase);
    }

    private final BillingClient billingClient;
    private final String[] inAppSkus;
    private final List<String> autoConsumeSkus;
    private final String base64EncodedPublicKey;
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Set<String> ownedSkus = new HashSet<>();
    /**
     * 10000 until setup succeeds, OK (0) after it, 10001 once the service disconnects; only OK
     * counts as ready.
     */
    private int billingReportCode = 10000;

    private OnIabPurchaseFinishedListener purchaseFinished;
    private OnConsumeStartListener consumeStart;
    private OnConsumeFinishedListener consumeFinished;

    /** Subscriptions are not sold: subscriptionSkus is not used. */
    public static BillingDataSource getInstance(Application application, String[] inAppSkus, String[] subscriptionSkus,
                                                String[] autoConsumeSkus, String base64EncodedPublicKey) {
        if (instance == null) instance = new BillingDataSource(application, inAppSkus, autoConsumeSkus, base64EncodedPublicKey);
        return instance;
    }

    private BillingDataSource(Application application, String[] inAppSkus, String[] autoConsumeSkus, String base64EncodedPublicKey) {
        this.inAppSkus = inAppSkus;
        this.autoConsumeSkus = Arrays.asList(autoConsumeSkus);
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        // The connection starts here, so hasSkuDetails is false and getSkuPrice is empty until
        // setup and the details query have answered.
        billingClient.startConnection(this);
    }

    public void setListener(OnIabPurchaseFinishedListener purchaseFinished, OnConsumeStartListener consumeStart,
                            OnConsumeFinishedListener consumeFinished) {
        this.purchaseFinished = purchaseFinished;
        this.consumeStart = consumeStart;
        this.consumeFinished = consumeFinished;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != OK) return;
        billingReportCode = OK;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(inAppSkus))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (detailsResult, detailsList) -> {
            if (detailsResult.getResponseCode() != OK) return;
            for (SkuDetails details : detailsList) skuDetails.put(details.getSku(), details);
        });
        // Owned purchases are fetched right after setup, so ones made earlier are processed
        // without the caller calling resume().
        resume();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the code changes: resume() then does nothing until a later setup reports OK.
        billingReportCode = 10001;
    }

    public boolean IsBillingSetupComplete() {
        return billingReportCode == OK;
    }

    public int BillingReportCode() {
        return billingReportCode;
    }

    public boolean hasSkuDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    public boolean canPurchase(String sku) {
        return !ownedSkus.contains(sku);
    }

    public String getSkuPrice(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details == null ? "" : details.getPrice();
    }

    public void launchBillingFlow(Activity activity, String sku, String accountId, String profileId) {
        // Uses the loaded details for sku, so it depends on hasSkuDetails(sku) being true.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(sku))
                .setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The listener hears every result first, failures included, and must have been set by
        // setListener before any flow finishes.
        purchaseFinished.onIabPurchaseFinished(result, purchases);
        processPurchases(result, purchases);
    }

    public void resume() {
        if (!IsBillingSetupComplete()) return;
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this::processPurchases);
    }

    private void processPurchases(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != OK) return;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            // SKUs count as owned before the signature check, so an unverified purchase still
            // makes canPurchase false.
            ownedSkus.addAll(purchase.getSkus());
            // consumeStart is null until setListener; resume() hands the purchase on again.
            if (consumeStart != null && isSignatureValid(purchase) && autoConsumeSkus.containsAll(purchase.getSkus())) {
                consumeStart.onConsumeStart(purchase);
            }
        }
    }

    private boolean isSignatureValid(Purchase purchase) {
        try {
            // Verifies with the Base64 X.509 public key given to getInstance, over the exact
            // original JSON bytes.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64EncodedPublicKey, Base64.DEFAULT))));
            signature.update(purchase.getOriginalJson().getBytes());
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            // Any error, such as a key that does not decode or parse, counts as an invalid
            // signature, so the purchase is not handed on.
            return false;
        }
    }

    public void doConsumePurchase(Purchase purchase) {
        // On a failed consume ownedSkus keeps the SKUs and no listener is called; on success
        // consumeFinished must already be set.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (result, token) -> {
            if (result.getResponseCode() != OK) return;
            ownedSkus.removeAll(purchase.getSkus());
            consumeFinished.onConsumeFinished(purchase);
        });
    }

    public void destory() {
        // Clearing instance lets the next getInstance build a new client, which reconnects and
        // reloads details and purchases.
        billingClient.endConnection();
        instance = null;
    }
}

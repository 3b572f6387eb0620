/*
 * Wraps a BillingDataSource so game code can buy and consume Goods as objects rather than by SKU
 * string. onCreate must run before buy, consumePurchase, getPrice or onResume do anything; before
 * it, and again after onDestroy, they return early. buy checks readiness through
 * getBillingReportCode and then launches the billing flow. The data source then calls the three
 * listener fields, which report the result to the static purchase listener, hand consumption to
 * the static consume-start listener or do it directly, and notify each Goods the consumed purchase
 * covers. Both listeners are static, so all DoodleStore instances share them.
 */
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 主要对内购功能和消耗品进行封装
 */

public class DoodleStore {

    private static final String TAG = "DoodleStore";


    // Purchase code
    int SERVICE_TIMEOUT = -3;
    int FEATURE_NOT_SUPPORTED = -2;
    int SERVICE_DISCONNECTED = -1;
    int OK = 0;
    int USER_CANCELED = 1;
    int SERVICE_UNAVAILABLE = 2;
    int BILLING_UNAVAILABLE = 3;
    int ITEM_UNAVAILABLE = 4;
    int DEVELOPER_ERROR = 5;
    int ERROR = 6;               //The fault
    int ITEM_ALREADY_OWNED = 7;
    int ITEM_NOT_OWNED = 8;


    /**
     * getBillingReportCode returns 10002, 10003 or 10004 from this group, all above the response
     * codes listed before it.
     */
    int billingReportCode_NotSetup = 10000;   //Billing processing services have not yet been set up
    int billingReportCode_Disconnect = 10001;        //Services have been disconnected
    int billingReportCode_CanNotPurchase = 10002;         //can not buy
    int billingReportCode_NoSkuDetails = 10003;             //no Sku
    int billingReportCode_Null = 10004;            //Show original at this point billingReportCode Is Null

    private Goods[] goodsArray;
    private String[] goodsSkus;

    Activity activity;
    private BillingDataSource billingDataSource;

    String base64EncodedPublicKey;

    public DoodleStore(String base64EncodedPublicKey, Goods... skus) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        // Cloning keeps later changes to the caller's array out of the stored goods; goodsSkus[i]
        // holds the SKU of goodsArray[i], and with no goods both arrays are empty.
        goodsArray = skus.clone();
        goodsSkus = new String[skus.length];
        for (int i = 0; i < skus.length; i++) {
            goodsSkus[i] = skus[i].sku;
        }
    }

    public interface PurchaseFinishedListener {
        void onPurchaseSuccess();

        void onPurchaseFail(String msg);
    }

    public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener listener) {
        inAppBillingStartConsumeListener = listener;
    }

    static InAppBillingStartConsumeListener inAppBillingStartConsumeListener;

    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(Purchase purchase);
    }

    static PurchaseFinishedListener purchaseFinishedListener;

    public static void setPurchaseFinishedListener(PurchaseFinishedListener listener) {
        purchaseFinishedListener = listener;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // The data source gets the Application, not the Activity, and the same SKU array in two
        // argument slots with null between them.
        billingDataSource = BillingDataSource.getInstance(activity.getApplication(), goodsSkus, null, goodsSkus, base64EncodedPublicKey);
        billingDataSource.setListener(onIabPurchaseFinishedListener, onConsumeStartListener, onConsumeFinishedListener);
    }

    BillingDataSource.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener = new BillingDataSource.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(BillingResult result, List<Purchase> info) {
            if (purchaseFinishedListener != null) {
                // Only an OK response counts as success and the purchase list is not examined;
                // with no listener registered the result is dropped.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchaseFinishedListener.onPurchaseSuccess();
                } else {
                    purchaseFinishedListener.onPurchaseFail(result.getDebugMessage());
                }
            }
        }
    };

    BillingDataSource.OnConsumeStartListener onConsumeStartListener = new BillingDataSource.OnConsumeStartListener() {
        @Override
        public void onConsumeStart(Purchase purchase) {
            // With a consume-start listener registered, nothing is consumed here, so the app must
            // call consumePurchase itself for onConsumeFinished to follow; otherwise the purchase
            // is consumed at once.
            if (inAppBillingStartConsumeListener != null) {
                inAppBillingStartConsumeListener.onInAppBillingStartConsume(purchase);
            } else {
                consumePurchase(purchase);
            }
        }
    };

    BillingDataSource.OnConsumeFinishedListener onConsumeFinishedListener = new BillingDataSource.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase) {
            // Each matching Goods is notified, so a purchase covering two SKUs, or two Goods
            // sharing a SKU, calls onPurchaseSuccess more than once.
            for (Goods goods : goodsArray) {
                if (purchase.getSkus().contains(goods.getSku())) {
                    goods.onPurchaseSuccess(purchase);
                }
            }
        }
    };

    public void consumePurchase(Purchase purchase) {
        if (billingDataSource == null) return;
        billingDataSource.doConsumePurchase(purchase);
    }

    public void buy(Goods goods) {
        buy(goods,"","");
    }

    public void buy(Goods goods,String accountId,String profileId) {
        if (billingDataSource == null) return;

        int code = getBillingReportCode(goods);
        // For example, a SKU without details yields 10003, the toast reads "Not support, sorry!
        // code=10003" and no flow starts.
        if (code != BillingClient.BillingResponseCode.OK) {
            complain("Not support, sorry! code=" + code);
            return;
        }
        Log.i(TAG, "start purchase");
        billingDataSource.launchBillingFlow(activity, goods.getSku(), accountId, profileId);
    }

    /**
     * The first failing check wins: no data source gives 10004, incomplete setup passes on the
     * data source's own code, missing details give 10003, an unbuyable SKU gives 10002, and only
     * when all pass is OK (0) returned.
     */
    public int getBillingReportCode(Goods goods) {
        if (billingDataSource == null) return billingReportCode_Null;
        if (!billingDataSource.IsBillingSetupComplete()) return billingDataSource.BillingReportCode();
        if (!billingDataSource.hasSkuDetails(goods.getSku())) return billingReportCode_NoSkuDetails;
        if (!billingDataSource.canPurchase(goods.getSku())) return billingReportCode_CanNotPurchase;
        return BillingClient.BillingResponseCode.OK;
    }

    public String getPrice(Goods goods) {
        if (billingDataSource == null) return "";
        return billingDataSource.getSkuPrice(goods.getSku());

    }

    public void onResume() {
        if (billingDataSource != null) {
            billingDataSource.resume();
        }
    }

    public void onDestroy() {
        Log.d(TAG, "Destroying DoodleStore");
        // Clearing the reference turns later calls into no-ops until onCreate runs again.
        if (billingDataSource != null) billingDataSource.destory();
        billingDataSource = null;
    }

    void complain(String message) {
        Log.e(TAG, "****Error: " + message);
        alert(message);
    }

    void alert(String message) {
        // Toast exceptions are caught and printed so reporting an error cannot throw; with no
        // activity the message is only logged.
        try {
            if (activity != null) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Robolectric tests of the game and its store against the billing stub: each test scripts what
 * Play sells and what is paid through BillingClient's static sell and pay, then drives
 * MainActivity, the countdown screen or a bare DoodleStore. Store callbacks are recorded in seen
 * in arrival order: this class, as the static purchase-finished listener, adds "success" or the
 * failure message, and adsFree adds each granted Purchase. reset() empties the stub's static state
 * after each test.
 */
package com.selrevik.basketball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest implements DoodleStore.PurchaseFinishedListener {

    final List<Object> seen = new ArrayList<>();
    final Goods adsFree = new Goods("ads_free") {
        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            seen.add(purchase);
        }
    };

    public void onPurchaseSuccess() {
        seen.add("success");
    }

    public void onPurchaseFail(String msg) {
        seen.add(msg);
    }

    org.robolectric.android.controller.ActivityController<MainActivity> start() {
        DoodleStore.setPurchaseFinishedListener(this);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A paid purchase of ads_free, signed with keys (other keys for null). */
    static Purchase pay(KeyPair keys) throws Exception {
        // nanoTime gives each purchase its own token, since the stub keys payments by token;
        // purchaseState 1 is PURCHASED.
        String json = "{\"productId\":\"ads_free\",\"purchaseToken\":\"" + System.nanoTime() + "\",\"purchaseState\":1}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign((keys == null ? KeyPairGenerator.getInstance("RSA").generateKeyPair() : keys).getPrivate());
        signer.update(json.getBytes());
        Purchase purchase = new Purchase(json, Base64.encodeToString(signer.sign(), Base64.DEFAULT));
        BillingClient.pay(purchase);
        return purchase;
    }

    @After
    public void reset() {
        BillingClient.reset();
        // The consume-start listener is static and one test sets it, so it is cleared to keep
        // tests apart.
        DoodleStore.setInAppBillingStartConsumeListener(null);
    }

    /** The game's empty key fails every signature: only consumePurchase grants. */
    @Test
    public void startOpensCountdownUntilAdsFreeIsGranted() throws Exception {
        // Paid before start, so the first store's query finds it but grants nothing.
        var purchase = pay(null);
        var game = start();
        assertEquals(Adpdkirmzy.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
        // Consuming grants ads_free through MainActivity's Goods, which stores the flag.
        game.get().store.consumePurchase(purchase);
        game.destroy();
        game = start();
        // The new activity reads the stored flag and opens no countdown.
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        game.destroy();
    }

    @Test
    public void progressComesBackInNewPreferences() {
        var game = start().destroy().get();
        var preferences = new DoodlePreferences(game);
        assertEquals(-1, preferences.getDay());
        preferences.addCoinCount(5);
        preferences.addCoinCount(-2);
        preferences.addGemCount(4);
        preferences.addCardCount(2);
        preferences.addPackageCount(1);
        preferences.setMonth(6);
        preferences.setDay(17);
        preferences.setRate();
        preferences.setEnterRealGame();
        preferences = new DoodlePreferences(game);
        // Coins are 5 - 2 = 3, the rest as set; they are read from a new object, so all came from
        // storage.
        assertEquals("3 4 2 1 6 17 true true", preferences.getCoinCount() + " " + preferences.getGemCount() + " "
                + preferences.getCardCount() + " " + preferences.getPackageCount() + " " + preferences.getMonth() + " "
                + preferences.getDay() + " " + preferences.IsRate() + " " + preferences.IsEnterRealGame());
    }

    @Test
    public void countdownLabelsButtonThenCloses() {
        var screen = Robolectric.buildActivity(Adpdkirmzy.class).setup().get();
        // Runs the posted CountdownStarter and the timer's first tick, which labels the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Adpdkirmzy.¢¢ºµ(1677), screen.button.getText().toString());
        assertFalse(screen.isFinishing());
        // Six seconds outlast the 5000 ms timer, so onFinish finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storePricesSellsConsumesAndStops() throws Exception {
        var keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        var game = start().destroy().get();
        var store = new DoodleStore(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT), adsFree);
        store.onCreate(game);
        store.buy(adsFree);
        // No details are loaded yet, so buy is refused with this toast and getPrice is empty.
        assertEquals("Not support, sorry! code=10003", ShadowToast.getTextOfLatestToast());
        assertEquals("", store.getPrice(adsFree));
        // The stub now sells ads_free, but this store only sees it after a new setup.
        BillingClient.sell("ads_free", "$0.99");
        store.onDestroy();
        // The stopped store's buy adds nothing to seen.
        store.buy(adsFree);
        assertEquals("", store.getPrice(adsFree));
        store.onCreate(game);
        assertEquals("$0.99", store.getPrice(adsFree));
        store.buy(adsFree);
        var bought = pay(keys);
        // bought is paid, so the flow succeeds; with no start listener the store consumes and
        // grants it at once.
        store.buy(adsFree, "account", "profile");
        DoodleStore.setInAppBillingStartConsumeListener(seen::add);
        var held = pay(keys);
        store.onResume();
        // held was handed to the start listener on resume, not consumed, so ads_free is still
        // owned and buy is refused.
        store.buy(adsFree);
        assertEquals("Not support, sorry! code=10002", ShadowToast.getTextOfLatestToast());
        store.consumePurchase(held);
        // Nothing is paid any more, so this flow is canceled.
        store.buy(adsFree);
        assertEquals(List.of("not paid: ads_free", "success", bought, held, held, "not paid: ads_free"), seen);
        store.onDestroy();
    }
}

/*
 * Main screen: it loads preferences, builds a store selling ads_free, whose grant sets the
 * ads-free flag, and shows the Adpdkirmzy countdown screen while that flag is unset; the store
 * follows the activity's create, resume and destroy.
 */
package com.selrevik.basketball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;

public class MainActivity extends Activity {

    DoodlePreferences preferences;
    DoodleStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new DoodlePreferences(this);
        // The game's Play key is not here: every purchase fails its signature check.
        store = new DoodleStore("", new Goods("ads_free") {
            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                preferences.setAdsFree(true);
            }
        });
        store.onCreate(this);
        // Read only at creation, so a grant during this activity's life takes effect at the next
        // onCreate.
        if (!preferences.isAdsFree()) startActivity(new Intent(this, Adpdkirmzy.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        store.onResume();
    }

    @Override
    protected void onDestroy() {
        store.onDestroy();
        super.onDestroy();
    }
}

package com.amazon.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Amazon Appstore's in-app purchase service. Billing is not rebuilt: every
 * purchase request is answered on the main thread as not purchased.
 */
public final class Purchasing {

    public interface Listener {
        void onPurchaseResponse(String sku, boolean purchased);
    }

    private Purchasing() {
    }

    public static void purchase(final String sku, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                listener.onPurchaseResponse(sku, false);
            }
        });
    }
}

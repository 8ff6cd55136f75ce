/*
 * Starts an Amazon Appstore purchase of the upgrade item. As its own listener, it shows the
 * outcome and refreshes the menus on success.
 */
package raft.jumpy.android;

import android.widget.Toast;

import com.amazon.android.Purchasing;

/**
 * Buys the upgrade through the Amazon Appstore; a purchase unlocks the game like a PayPal payment.
 */
final class AmazonPaymentTask implements Runnable, Purchasing.Listener {
    final JumpyActivity activity;
    AmazonPaymentTask(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        // Passes this object as the listener, so the result arrives in onPurchaseResponse.
        Purchasing.purchase("upgrade", this);
    }

    /**
     * The sku is not checked; only the purchased flag decides the branch.
     */
    @Override public final void onPurchaseResponse(String sku, boolean purchased) {
        if (purchased) {
            Toast.makeText(activity, "Payment received, thank you :)", Toast.LENGTH_SHORT).show();
            // The menus are refreshed only on success, so their lock and upgrade labels change
            // only then.
            activity.refreshMenus();
        } else {
            Toast.makeText(activity, "Payment failed", Toast.LENGTH_SHORT).show();
        }
    }
}

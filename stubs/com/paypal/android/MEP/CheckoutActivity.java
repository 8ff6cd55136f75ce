package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the checkout screen of PayPal's payment library. No payment is made: it ends at
 * once as canceled.
 */
public final class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

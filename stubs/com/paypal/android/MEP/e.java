package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for PayPal's payment library (the library singleton). Billing is not rebuilt: the
 * library initialises at once, and its checkout ends without a payment (see CheckoutActivity).
 */
public final class e {

    private static e instance;

    private final String appId;

    private e(String appId) {
        this.appId = appId;
    }

    /** The library, or null before a(Context, String, int) has initialised it. */
    public static e a() {
        return instance;
    }

    /** Initialises the library for the application id and server (0 sandbox, 1 live, 2 none). */
    public static synchronized e a(Context context, String appId, int server) {
        instance = new e(appId);
        return instance;
    }

    /** Whether the library is initialised. */
    public boolean b() {
        return appId != null;
    }

    /** Sets the language of the checkout. */
    public void a(String language) {
    }

    public void r() {
    }

    /** The checkout button. */
    public a_2 a(Context context) {
        return new a_2(context);
    }

    /** The intent that starts the checkout of the payment. */
    public Intent a(k payment, Context context) {
        // This stub ignores the payment and adds no extras to the intent, unlike the library,
        // whose checkout intent carries the payment to its screen.
        return new Intent(context, CheckoutActivity.class);
    }
}

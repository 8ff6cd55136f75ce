package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the checkout button of PayPal's payment library: a plain button.
 */
public final class a_2 extends Button {

    a_2(Context context) {
        super(context);
        setText("Pay with PayPal");
    }
}

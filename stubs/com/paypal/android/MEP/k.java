package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * Stand-in for a payment of PayPal's payment library: it holds what the checkout is given.
 */
public final class k {

    String currency;
    String recipient;
    BigDecimal subtotal;
    String merchantName;
    String ipnUrl;

    public void a(String currency) {
        this.currency = currency;
    }

    public void b(String recipient) {
        this.recipient = recipient;
    }

    public void a(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public void k() {
    }

    public void c(String merchantName) {
        this.merchantName = merchantName;
    }

    public void d(String ipnUrl) {
        this.ipnUrl = ipnUrl;
    }

    public BigDecimal c() {
        return subtotal;
    }

    public String i() {
        return ipnUrl;
    }
}

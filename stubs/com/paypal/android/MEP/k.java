package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * Stand-in for a payment of PayPal's payment library: it holds the subtotal and the IPN address that
 * the app logs.
 */
public final class k {

    private BigDecimal subtotal;
    private String ipnUrl;

    public void a(String currency) {
    }

    public void b(String recipient) {
    }

    public void a(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public void k() {
    }

    public void c(String merchantName) {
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

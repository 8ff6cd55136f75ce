package com.google.ads;

/**
 * Stand-in for the legacy AdMob ad size that AdView's constructor takes. It holds nothing.
 */
public final class AdSize {
}

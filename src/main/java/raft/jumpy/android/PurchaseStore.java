/*
 * Lists five purchase store choices as enum constants.
 */
package raft.jumpy.android;

public enum PurchaseStore {
	
	MOCK,
	PAYPAL,
	PAYPAL_TEST,
	PAYPAL_NONE,
	AMAZON_APPSTORE

}

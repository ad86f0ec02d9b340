package com.evbenor.activity.subscription;

import java.io.Serializable;

/**
 * What the store gives back for a paid subscription plan; the server is sent all three values.
 */
public class ProofOfPayment implements Serializable {

	/**
	 * Kept as text, though it must parse as an int; SubscriptionActivity fills it with
	 * String.valueOf of the plan's int id, which always does.
	 */
	private String subscriptionID;
	private String paymentID;
	private String signature;

	/**
	 * @param subscriptionID the plan's id, which must parse as an int
	 */
	public ProofOfPayment(String subscriptionID, String paymentID, String signature) {
		this.subscriptionID = subscriptionID;
		this.paymentID = paymentID;
		this.signature = signature;
	}

	public String getSubscriptionID() {
		return subscriptionID;
	}

	public String getPaymentID() {
		return paymentID;
	}

	public String getSignature() {
		return signature;
	}

}

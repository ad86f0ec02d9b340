package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

/**
 * A subscription plan offered by the server, such as "Monthly" for 2.99 USD over 30 days.
 */
public class Subscription extends BusinessObject {

	/**
	 * Sent back as the subscriptionID of a ProofOfPayment.
	 */
	private int id;
	private String type;
	/**
	 * Kept as the server's text and shown after the type with the currency, e.g. "2.99 USD".
	 */
	private String value;
	private String currency;
	private int durationDays;
	private String productId;

	public Subscription(int id, String type, String value, String currency, int durationDays, String productId) {
		this.id = id;
		this.type = type;
		this.value = value;
		this.currency = currency;
		this.durationDays = durationDays;
		this.productId = productId;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getCurrency() {
		return currency;
	}

	public int getDurationDays() {
		return durationDays;
	}

	/**
	 * The store product bought to pay for this plan.
	 */
	public String getProductId() {
		return productId;
	}

}

/*
 * Portion fractions as text, from "1/4" to "1".
 */
package com.evbenor.domain;

public enum PortionSize {

    QUARTER("1/4"), HALF("1/2"), THREE_QUARTERS("3/4"), FULL("1");

    private String serving;

    private PortionSize(String serving) {
	this.serving = serving;
    }

    public String getServing() {
	return serving;
    }

}

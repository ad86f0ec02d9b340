/*
 * Contract for a sort option that supplies its sorting value as a String.
 */
package com.evbenor.domain.api.list;

public interface SortingType {
	String getSorting();
}

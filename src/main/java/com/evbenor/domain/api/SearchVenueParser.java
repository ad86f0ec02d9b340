package com.evbenor.domain.api;

/**
 * Venues that serve the searched food; the answer has the same shape as food near me's.
 */
public class SearchVenueParser extends FoodNearMeParser {
}

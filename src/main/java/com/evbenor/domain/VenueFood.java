/*
 * A food as offered at one venue. It adds a venue-specific id, rating, price and owning venue to
 * the shared food data that is passed up to Food.
 */
package com.evbenor.domain;

public class VenueFood extends Food{
    private int rating;
    private String price;
    private Venue venue;
    private int venueFoodId;
    private int eatCount;
    private int viewCount;
    
    /**
     * Leaves eatCount and viewCount at 0. Use the longer constructor when those counts are known.
     */
    public VenueFood(final int foodId, final int venueFoodId, final FileContent image, 
    		final String name, final int rating, final String price, final Venue venue, final boolean external){
        super(foodId, image, name, external);
        this.rating = rating;
        this.price = price;
        this.venue = venue;
        this.venueFoodId = venueFoodId;
    }

    /**
     * Same as the shorter constructor plus the eat and view counts. foodId goes to Food while
     * venueFoodId stays here, so the two ids are kept separately.
     */
    public VenueFood(final int foodId, final int venueFoodId, final FileContent image, 
    		final String name, final int rating, final String price, final Venue venue, final boolean external,
    		final int eatCount, final int viewCount){
        super(foodId, image, name, external);
        this.rating = rating;
        this.price = price;
        this.venue = venue;
        this.venueFoodId = venueFoodId;
        
        this.eatCount = eatCount;
        this.viewCount = viewCount;
    }

	public int getRating() {
		return rating;
	}

	public String getPrice() {
		return price;
	}

	public Venue getVenue() {
		return venue;
	}

	public int getVenueFoodId() {
		return venueFoodId;
	}

	public int getEatCount() {
		return eatCount;
	}

	public int getViewCount() {
		return viewCount;
	}
}

/*
 * A review of a venue food, created in one of two ways: as a new review from raw input, or as an
 * existing review with its stored id and reviewer name. Only the content can change afterwards.
 */
package com.evbenor.domain;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.BusinessObject;

import java.io.ByteArrayInputStream;

public class VenueFoodReview extends BusinessObject{
    private VenueFood venueFood;
    private String content;
    private int rating;
    private int id;
    private String reviewerName;
    private FileContent image;

    /**
     * Rating is checked with validatePositive before anything is stored. The raw image stream is
     * wrapped in a new FileContent, while id stays 0 and reviewerName stays null.
     */
    public VenueFoodReview(final VenueFood venueFood, final String content, final int rating, final ByteArrayInputStream image){
    	EvbeNorErrorCode.REQUIRED_RATING.validatePositive(rating);
        this.venueFood = venueFood;
        this.content = content;
        this.rating = rating;   
        this.image = new FileContent(image);
    }

    public VenueFoodReview(final int id, final VenueFood venueFood, final String reviewerName, final String content, 
    		final int rating, final FileContent image){
        this.id = id;
        this.venueFood = venueFood;
        this.reviewerName = reviewerName;
        this.content = content;
        this.rating = rating;
        // Here the image is taken as given and the rating is not validated.
        this.image = image;
    }
    
    public void modify(final String content){
        this.content = content;
    }

	public String getReviewerName() {
		return reviewerName;
	}

	public String getContent() {
		return content;
	}

	public int getRating() {
		return rating;
	}

	public int getId() {
		return id;
	}

	public VenueFood getVenueFood() {
		return venueFood;
	}

	public FileContent getImage() {
		return image;
	}
}

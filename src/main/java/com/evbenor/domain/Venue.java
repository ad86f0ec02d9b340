/*
 * Describes a place that sells food, with identity by id alone. One constructor fills the
 * geographic view: name, coordinates, distance and its unit. The other fills the catalog view:
 * ranking, type, address and image. Fields that the chosen constructor skips keep their defaults
 * of zero or null. modify later replaces the catalog fields but never changes id, name or
 * location.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

public class Venue extends BusinessObject{
    private int rating;
    private int id;
    private int ranking;
    private VenueType type;
    private String name;
    private String address;
    private FileContent image;
    
    private Double latitude;
    private Double longitude;
    
    private float distance;
    private String distanceUnit;

    /**
     * Latitude and longitude are boxed Doubles, so they stay null on venues made by the other
     * constructor.
     */
    public Venue(final int id, final String name, final Double latitude, final Double longitude, final float distance, final String distanceUnit){
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
    }
    
    public Venue(final int id, final int ranking, final VenueType type, final String name,
    		     final String address, FileContent image){
        this.id = id;
        this.ranking = ranking;
        this.type = type;
        this.name = name;
        this.address = address;
        this.image = image;
    }
    
    public void modify(final VenueType type, final int ranking, final int rating,
		     final String address, final FileContent image){
        this.type = type;
        this.ranking = ranking;
        // rating is set only here, since neither constructor assigns it, so it reads 0 until
        // modify is called.
        this.rating = rating;
        this.address = address;
        this.image = image;
    }

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public VenueType getType(){
		return type;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public int getRanking() {
		return ranking;
	}

	public int getRating() {
		return rating;
	}
	
	

	public String getAddress() {
		return address;
	}

	public FileContent getImage() {
		return image;
	}

	public float getDistance() {
		return distance;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Matches equals, which also compares only id. For id 5 this gives 31 + 5 = 36.
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Venue other = (Venue) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	
}

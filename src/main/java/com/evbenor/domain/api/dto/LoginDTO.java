/*
 * Plain holder of login result values, with public fields and no behavior.
 */
package com.evbenor.domain.api.dto;

import com.evbenor.domain.LocationType;

public class LoginDTO {
	public String subscriptionExpiryDate;
	public int isActive;
    public String type;
    public String accessToken;
    public LocationType locationType;
}

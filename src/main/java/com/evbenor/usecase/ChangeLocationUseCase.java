/*
 * Reads and changes how the user's location is determined: a location type plus an optional zip
 * code or address. Both operations set that type on the application's cached user and write the
 * user back with attach. getCurrentLocation also stores the server's type in this object, so a
 * following changeLocation reuses it unless setLocationType replaces it.
 */
package com.evbenor.usecase;

import com.evbenor.EvbeNorAplication;
import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.LocationType;
import com.evbenor.domain.User;
import com.evbenor.domain.api.LocationSettings;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.ChangeLocationListener;
import com.google.inject.Inject;

public class ChangeLocationUseCase extends
		AbstractUseCase<ChangeLocationListener> {

	private String zipOrAddress;
	private LocationType locationType;

	@Inject
	public ChangeLocationUseCase(APIService apiService) {
		super(apiService);
	}

	public void getCurrentLocation() {
		getListener().onStartGetLocation();

		try {
			LocationSettings locationSettings = getApiService().getLocation();
			locationType = locationSettings.getLocationType();

			final User user = EvbeNorAplication.get().getUser_2();
			user.setLocationType(this.locationType);
			
			EvbeNorAplication.get().attach(user);

			getListener().onFinishSuccessfulGetLocation(locationSettings);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidGetLocation(exception);
		}
	}

	public void changeLocation() {
		getListener().onStartChangeLocation();
		try {
			// A zip code or address is required only when locating by zip code; other types send
			// whatever zipOrAddress holds, which may be null.
			if (LocationType.BY_ZIPCODE.equals(locationType)) {
				EvbeNorErrorCode.REQUIRED_ZIP_ADDRESS.validateRequired(zipOrAddress);
			}

			LocationSettings locationSettings = new LocationSettings(
					locationType, zipOrAddress);
			// The server replies with a venue id string, which is passed unchanged to the success
			// callback.
			String venueFatSecretId = getApiService().changeLocation(
					locationSettings);

			final User user = EvbeNorAplication.get().getUser_2();
			user.setLocationType(this.locationType);
			
			EvbeNorAplication.get().attach(user);
			
			getListener().onFinishSuccessfulChangeLocation(venueFatSecretId);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidChangeLocation(exception);
		}
	}

	public void setZipOrAddress(String zipOrAddress) {
		this.zipOrAddress = zipOrAddress;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}

}

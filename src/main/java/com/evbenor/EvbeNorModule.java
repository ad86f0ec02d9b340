package com.evbenor;

import com.evbenor.domain.service.APIService;
import com.evbenor.domain.service.APIServiceImpl;
import com.evbenor.domain.service.UserService;
import com.evbenor.domain.service.UserServiceImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

/**
 * Guice bindings of the application; both services are stateless, so one instance of each serves.
 */
public class EvbeNorModule extends AbstractModule {

	@Override
	protected void configure() {
		// Singleton scope means every injection point, including each activity's @Inject fields,
		// gets the same instance of each implementation.
		bind(APIService.class).to(APIServiceImpl.class).in(Scopes.SINGLETON);
		bind(UserService.class).to(UserServiceImpl.class).in(Scopes.SINGLETON);
	}

}

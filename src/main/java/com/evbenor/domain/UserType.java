/*
 * Maps each user subclass to a numeric type code and serves as a factory: each constant overrides
 * makeUser to build its own subclass.
 */
package com.evbenor.domain;

public enum UserType {
	END_USER(EndUser.class, "1") {
		@Override
		public User makeUser(String username) {
			return new EndUser(username);
		}
	}, 
	HIC_USER(HicUSer.class, "2") {
		@Override
		public User makeUser(String username) {
			return new HicUSer(username);
		}
	}, 
	FIC_USER(FicUser.class, "3") {
		@Override
		public User makeUser(String username) {
			return new FicUser(username);
		}
	};

	private Class<? extends User> clazz;
	private String type;

	private UserType(Class<? extends User> clazz, String type) {
		this.clazz = clazz;
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public abstract User makeUser(String username);

	/**
	 * Compares the exact runtime class, so a subclass of a listed class is not found. Returns null
	 * when nothing matches.
	 */
	public static UserType findBy(User user) {
		UserType answer = null;
		for (UserType userType : values()) {
			if (userType.clazz.equals(user.getClass()))
				answer = userType;
		}
		return answer;
	}

	public static UserType findBy(String type) {
		UserType answer = null;
		for (UserType userType : values()) {
			// The comparison is made on the stored code, so a null argument matches nothing and
			// the method returns null.
			if (userType.type.equals(type))
				answer = userType;
		}
		return answer;
	}
}

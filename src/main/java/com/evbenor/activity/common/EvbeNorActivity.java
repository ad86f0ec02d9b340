/*
 * A shared contract: screens and their helper each expose logout().
 */
package com.evbenor.activity.common;

public interface EvbeNorActivity {

	public void logout();

}

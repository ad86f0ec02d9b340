package com.evbenor.commons;

import java.io.Serializable;

/**
 * Place to add methods or logic that is common to all business objects
 *
 */
public class BusinessObject implements Serializable {

}

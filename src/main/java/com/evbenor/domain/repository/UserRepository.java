/*
 * Declares storage for one current user: read, save and remove.
 */
package com.evbenor.domain.repository;

import com.evbenor.domain.User;

public interface UserRepository {

    User getUser();

    void saveUser(User user);

    void removeUser();
}

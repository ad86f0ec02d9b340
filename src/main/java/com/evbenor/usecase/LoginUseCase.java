package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.UserService;
import com.evbenor.usecase.listener.LoginListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the login operation. It uses an LoginListener to notify the
 * start/end of the login operation and its results.
 * 
 * 
 */
public class LoginUseCase extends AbstractUseCase<LoginListener> {

    // -- Attributes
    private String username;
    private String password;
    /**
     * This case uses UserService in place of the API service, so it never calls the parent
     * constructor that takes APIService.
     */
    private UserService userService;

    // -- Constructors

    @Inject
    public LoginUseCase(UserService userService) {
        this.userService = userService;
    }

    // -- Public methods

    /**
     * Verifies if the user is logged or not.
     * <ol>
     * <li>If it is logged calls onUserLogged method in listener.</li>
     * <li>If it is not logged calls onUserLoginRequired method in listener.</li>
     * </ol>
     */
    public void verifyLogin() {
        // Calls neither start nor finish; exactly one of the two login-state callbacks fires.
        if (userService.isLogged()) {
            getListener().onUserLogged();
        } else {
            getListener().onUserLoginRequired();
        }
    }

    /**
     * Executes login based on login information ({@link #setUsername(String)} &
     * {@link #setPassword(String)}) entered by the user.
     */
    public void login() {
        // Every login attempt reports start, then exactly one of the success or failure callbacks.
        getListener().onStartLogin();

        try {
            // Username and password are passed as set, even when null; any check happens inside
            // the user service.
            userService.login(username, password);
            getListener().onFinishSuccessfulLogin();
        } catch (AndroidException e) {
            getListener().onFinishInvalidLogin(e);
        }
    }

    // -- Getters & Setters

    /**
     * Sets user's username.
     *
     * @param username Username information.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Sets user's password.
     *
     * @param password Password information.
     */
    public void setPassword(String password) {
        this.password = password;
    }

}

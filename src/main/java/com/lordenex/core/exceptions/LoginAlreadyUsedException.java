/*
 * Bad-request alert with the login-already-used type, a fixed Turkish message and the
 * userManagement and userexists labels.
 */
package com.lordenex.core.exceptions;

public class LoginAlreadyUsedException extends BadRequestAlertException {

    private static final long serialVersionUID = 1L;

    public LoginAlreadyUsedException() {
        super(InvalidPasswordException.ErrorConstants.LOGIN_ALREADY_USED_TYPE, "Daha \u00f6nce login olunmu\u015f.", "userManagement", "userexists");
    }
}

/*
 * Bad-request alert with the email-already-used type, a fixed English message and the
 * userManagement and emailexists labels.
 */
package com.lordenex.core.exceptions;

public class EmailAlreadyUsedException extends BadRequestAlertException {

    private static final long serialVersionUID = 1L;

    public EmailAlreadyUsedException() {
        super(InvalidPasswordException.ErrorConstants.EMAIL_ALREADY_USED_TYPE, "Email address already in use", "userManagement", "emailexists");
    }
}

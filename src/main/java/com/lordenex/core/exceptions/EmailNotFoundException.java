/*
 * Throwable Zalando Problem with the email-not-found type and status 400; it extends
 * AbstractThrowableProblem directly rather than BadRequestAlertException.
 */
package com.lordenex.core.exceptions;

import org.zalando.problem.AbstractThrowableProblem;
import org.zalando.problem.Status;

public class EmailNotFoundException extends AbstractThrowableProblem {

    private static final long serialVersionUID = 1L;

    public EmailNotFoundException() {
        super(InvalidPasswordException.ErrorConstants.EMAIL_NOT_FOUND_TYPE, "Email address not registered", Status.BAD_REQUEST);
    }
}

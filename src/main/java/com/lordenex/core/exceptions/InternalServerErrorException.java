/*
 * Throwable Zalando Problem carrying the default problem type, status 500 and the caller's message
 * as its title.
 */
package com.lordenex.core.exceptions;

import org.zalando.problem.AbstractThrowableProblem;
import org.zalando.problem.Status;

public class InternalServerErrorException extends AbstractThrowableProblem {
    private static final long serialVersionUID = 1L;

    public InternalServerErrorException(String message) {
        super(InvalidPasswordException.ErrorConstants.DEFAULT_TYPE, message, Status.INTERNAL_SERVER_ERROR);
    }
}

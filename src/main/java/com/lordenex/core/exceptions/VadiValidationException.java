/*
 * Unchecked exception with the standard constructor set; it extends RuntimeException directly, not
 * VadiRuntimeException, so a catch of that type does not catch this one.
 */
package com.lordenex.core.exceptions;

public class VadiValidationException extends RuntimeException {

    public VadiValidationException() {
    }

    public VadiValidationException(String message) {
        super(message);
    }

    public VadiValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public VadiValidationException(Throwable cause) {
        super(cause);
    }

    protected VadiValidationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

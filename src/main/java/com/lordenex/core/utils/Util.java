package com.lordenex.core.utils;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class Util {

    private Util() {
    }

    /**
     * @return the stack trace of the throwable as printed by printStackTrace
     */
    public static String getStackTrace(Throwable throwable) {
        // Returns the whole trace, causes included, as one string.
        return ExceptionUtils.getStackTrace(throwable);
    }
}

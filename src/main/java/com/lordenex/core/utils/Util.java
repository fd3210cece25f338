package com.lordenex.core.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util {

    private Util() {
    }

    /**
     * @return the stack trace of the throwable as printed by printStackTrace
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

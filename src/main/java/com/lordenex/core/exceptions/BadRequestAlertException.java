package com.lordenex.core.exceptions;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.zalando.problem.AbstractThrowableProblem;
import org.zalando.problem.Status;

/**
 * A bad request shown to the user as an alert: the entity and the error key go with the problem.
 */
public class BadRequestAlertException extends AbstractThrowableProblem {

    private static final long serialVersionUID = 1L;

    public BadRequestAlertException(URI type, String defaultMessage, String entityName, String errorKey) {
        // defaultMessage becomes the title; detail, instance and cause stay null.
        super(type, defaultMessage, Status.BAD_REQUEST, null, null, null, alertParameters(entityName, errorKey));
    }

    private static Map<String, Object> alertParameters(String entityName, String errorKey) {
        Map<String, Object> parameters = new HashMap<>();
        // The client reads this as a key. For example, errorKey "idexists" gives "error.idexists",
        // and params carries the entity name.
        parameters.put("message", "error." + errorKey);
        parameters.put("params", entityName);
        return parameters;
    }
}

package com.lordenex.core.exceptions.dtos;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * The error fields that are sent to the client in the response body.
 */
public class ErrorDTO implements Serializable {

    /**
     * Only path has a setter; the other fields are protected, so they are set by subclasses or
     * within this package.
     */
    protected LocalDateTime timestamp;

    protected int status;

    protected String message;

    protected String path;

    public LocalDateTime getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }
}

/*
 * Generic envelope that pairs an endpoint result with an optional message map and error object;
 * data is fixed at construction, while messages and error can be replaced later through setters.
 */
package com.lordenex.core.dtos;

import com.lordenex.core.exceptions.dtos.VadiErrorDTO;

import java.io.Serializable;
import java.util.Map;

/**
 * A wrapper class for endpoint results to store extra information
 * like informative messages or an error.
 */
public class VadiResponse<T> implements Serializable {

    /**
     * Actual data of the result
     */
    private final T data;

    /**
     * Informative messages
     */
    private Map<String, String> messages;

    /**
     * Error messages
     */
    private VadiErrorDTO error;

    public Map<String, String> getMessages() {
        return messages;
    }

    public VadiErrorDTO getError() {
        return error;
    }

    public void setError(VadiErrorDTO error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setMessages(Map<String, String> messages) {
        this.messages = messages;
    }

    public VadiResponse(T data) {
        // Leaves messages and error null, so callers of those getters must handle null.
        this(data, null, null);
    }

    public VadiResponse(T data, Map<String, String> messages, VadiErrorDTO error) {
        this.data = data;
        this.messages = messages;
        this.error = error;
    }

    @Override
    public String toString() {
        // Only the data key is quoted; each value is rendered by its own toString, so the output
        // is not strict JSON.
        return "{" +
                "'data':" + data +
                ", messages=" + messages +
                ", error=" + error +
                '}';
    }
}

package com.lordenex.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.web.context.annotation.RequestScope;

/**
 * Informative messages gathered while one request is handled; they go out with its response.
 */
@Component("notification")
@RequestScope
public class Notification {

    /**
     * Insertion order is kept, so messages go out in the order they were added; callers add to
     * this map directly.
     */
    private final Map<String, String> messages = new LinkedHashMap<>();

    public Map<String, String> getMessages() {
        return messages;
    }
}

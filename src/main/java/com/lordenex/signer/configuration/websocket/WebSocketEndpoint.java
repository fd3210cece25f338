/*
 * Stores the javax.websocket session when it opens and logs each text message it receives.
 */
package com.lordenex.signer.configuration.websocket;

import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebSocketEndpoint {

	private static final Logger logger = LoggerFactory.getLogger(WebSocketEndpoint.class);

    private Session session;
    
    @OnMessage
    public void onMessage(String message) {
        logger.info("MESSAGE: {}", message);
    }

    @OnOpen
    public void onOpen(Session session) {
        this.session = session;
    }
}

/*
 * Listens for Spring STOMP session events and logs connections and disconnections, adding the
 * username when the session attributes hold one.
 */
package com.lordenex.signer.configuration.websocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.messaging.simp.SimpMessageSendingOperations;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionConnectedEvent;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

@Component("webSocketEventListener")
public class WebSocketEventListener {

    private static final Logger logger = LoggerFactory.getLogger(WebSocketEventListener.class);

    @Autowired
    private SimpMessageSendingOperations messagingTemplate;

    @EventListener
    public void onSessionConnected(SessionConnectedEvent event) {
        logger.info("Received a new web socket connection");
    }

    @EventListener
    public void onSessionDisconnect(SessionDisconnectEvent event) {
        // Wrapping the event message gives access to the disconnected session's attributes.
        StompHeaderAccessor headers = StompHeaderAccessor.wrap(event.getMessage());
        logger.info("DISCONNECT");
        // The name comes from the session attribute "username"; a session without it logs only
        // DISCONNECT.
        String username = (String)headers.getSessionAttributes().get("username");
        if (username != null) {
            logger.info("User Disconnected : " + username);
        }
    }

}

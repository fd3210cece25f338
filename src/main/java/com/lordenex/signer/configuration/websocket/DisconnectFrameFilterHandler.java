/*
 * Wraps a session's WebSocket handler, drops incoming text frames that mention DISCONNECT and
 * passes everything else to the wrapped handler.
 */
package com.lordenex.signer.configuration.websocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.WebSocketHandlerDecorator;

public class DisconnectFrameFilterHandler extends WebSocketHandlerDecorator {

    private static final Logger logger = LoggerFactory.getLogger(DisconnectFrameFilterHandler.class);

    public DisconnectFrameFilterHandler(WebSocketHandler webSocketHandler) {
        super(webSocketHandler);
    }

    @Override
    public void handleMessage(WebSocketSession session, WebSocketMessage<?> message) throws Exception {
        if(message instanceof TextMessage) {
            String tm = ((TextMessage) message).getPayload();
            // The test is a substring match on the whole payload, so any text frame containing
            // DISCONNECT in its headers or body is dropped; binary messages always pass through.
            if(tm.contains("DISCONNECT")) {
                logger.info("ignore disconnect frame to avoid double disconnect: {}", message);
                return;
            }
        }
        super.handleMessage(session, message);
    }



}

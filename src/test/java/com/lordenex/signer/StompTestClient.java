/*
 * Connects to the app's /connect endpoint over SockJS with a WebSocket transport and holds one
 * STOMP session. subscribe returns a queue that collects every frame on a destination as JSON.
 * send writes a body as JSON bytes, next polls a queue with a timeout, and close disconnects. Call
 * subscribe before send so that replies are not missed.
 */
package com.lordenex.signer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ContainerProvider;
import javax.websocket.WebSocketContainer;

import org.springframework.messaging.converter.SimpleMessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.util.MimeTypeUtils;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;
import org.springframework.web.socket.sockjs.client.SockJsClient;
import org.springframework.web.socket.sockjs.client.WebSocketTransport;

/**
 * A page's STOMP client over SockJS, as the origin's pages use the signer: sends JSON, reads the topics.
 */
public class StompTestClient implements AutoCloseable {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final StompSession session;

    public StompTestClient(int port) throws Exception {
        // With a null origin, the handshake carries no Origin header.
        this(port, null);
    }

    /** A client on a page of aOrigin, which the handshake names as browsers do. */
    public StompTestClient(int port, String aOrigin) throws Exception {
        // frames of signed documents are larger than the container's default 8 KB text buffer
        WebSocketContainer container = ContainerProvider.getWebSocketContainer();
        container.setDefaultMaxTextMessageBufferSize(1024 * 1024);
        WebSocketStompClient client = new WebSocketStompClient(new SockJsClient(
                Collections.singletonList(new WebSocketTransport(new StandardWebSocketClient(container)))));
        // SimpleMessageConverter passes byte arrays through unchanged, which is why bodies are
        // sent as JSON bytes and payloads arrive as byte[].
        client.setMessageConverter(new SimpleMessageConverter());
        WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
        if (aOrigin != null)
            headers.setOrigin(aOrigin);
        // Blocks until the STOMP session is up and fails with TimeoutException after 10 seconds;
        // the adapter's empty default methods leave session errors unhandled.
        session = client.connect("ws://localhost:" + port + "/connect", headers, new StompSessionHandlerAdapter() {
        }).get(10, TimeUnit.SECONDS);
    }

    public BlockingQueue<JsonNode> subscribe(String destination) throws InterruptedException {
        BlockingQueue<JsonNode> messages = new LinkedBlockingQueue<>();
        session.subscribe(destination, new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                // Asks for raw bytes so that handleFrame can decode them itself.
                return byte[].class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                String text = new String((byte[]) payload, StandardCharsets.UTF_8);
                try {
                    // Each frame is parsed into a JSON tree; text that is not JSON, such as a bare
                    // word, is queued as a text node instead, so no frame is dropped.
                    messages.add(MAPPER.readTree(text));
                } catch (Exception e) {
                    messages.add(MAPPER.getNodeFactory().textNode(text));
                }
            }
        });
        // the subscription reaches the broker before anything is sent
        Thread.sleep(300);
        return messages;
    }

    public void send(String destination, Object body) throws Exception {
        StompHeaders headers = new StompHeaders();
        headers.setDestination(destination);
        headers.setContentType(MimeTypeUtils.APPLICATION_JSON);
        // A null body is sent as {}, so the server always receives a JSON object.
        session.send(headers, MAPPER.writeValueAsBytes(body == null ? Collections.emptyMap() : body));
    }

    public static JsonNode next(BlockingQueue<JsonNode> messages, int seconds) throws InterruptedException {
        // Returns null when nothing arrives within the given seconds, so callers must check for
        // null rather than wait for an exception.
        return messages.poll(seconds, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        session.disconnect();
    }
}

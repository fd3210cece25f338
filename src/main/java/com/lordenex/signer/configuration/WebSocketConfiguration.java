/*
 * Configures STOMP messaging over SockJS for the signer's browser clients. A simple in-memory
 * broker serves /topic destinations, and frames sent to /app go to application handlers. The
 * handshake interceptor copies the page's Origin header into the session attributes. The inbound
 * channel interceptor reads that origin back before each message is handled, puts it in
 * OriginContext, and loads TsSettingsCache when it is set. Transport limits are raised, and every
 * session handler is wrapped in DisconnectFrameFilterHandler.
 */
package com.lordenex.signer.configuration;

import com.lordenex.core.data.context.OriginContext;
import com.lordenex.core.dtos.VadiResponse;
import com.lordenex.core.exceptions.dtos.VadiErrorDTO;
import com.lordenex.signer.cache.TsSettingsCache;
import com.lordenex.signer.configuration.websocket.DisconnectFrameFilterHandler;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ExecutorChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.util.CollectionUtils;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketTransportRegistration;
import org.springframework.web.socket.server.HandshakeInterceptor;

@Configuration("webSocketConfiguration")
@EnableWebSocketMessageBroker
public class WebSocketConfiguration implements WebSocketMessageBrokerConfigurer {

	private final Logger logger = LoggerFactory.getLogger(WebSocketConfiguration.class);

	@Autowired
	@Qualifier("handlerExceptionResolver")
	private HandlerExceptionResolver exceptionResolver;

	@Override
	public void configureMessageBroker(MessageBrokerRegistry registry) {
		// Messages to /topic destinations are fanned out by the in-memory broker, while frames to
		// /app destinations are routed to message-mapping methods instead.
		registry.enableSimpleBroker("/topic");
		registry.setApplicationDestinationPrefixes("/app");
	}

	@Override
	public void registerStompEndpoints(StompEndpointRegistry registry) {
		// basit uygulamalarda herhangi bir originden kabul edilebilir
		// ancak kimlik dogrulama ve yetkilendirme kullanan uygulamalarda kabul edilen
		// originler belirlenmeli
		registry.addEndpoint("/cards", "/connect", "/printers", "/signKepPaket").setAllowedOriginPatterns("*")
				.addInterceptors(new HandshakeInterceptor() {

					// the page's origin stays with its session, for the session's messages
					@Override
					public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response,
							WebSocketHandler wsHandler, Map<String, Object> attributes) {
						// Without an Origin header no attribute is stored, so that session's
						// messages run with a null current origin.
						if (request.getHeaders().getOrigin() != null) {
							attributes.put(HttpHeaders.ORIGIN, request.getHeaders().getOrigin());
						}
						// Returning true never rejects a handshake.
						return true;
					}

					@Override
					public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response,
							WebSocketHandler wsHandler, Exception exception) {
					}
				}).withSockJS();
	}
	
	@Override
	public void configureWebSocketTransport(WebSocketTransportRegistration registration) {
		// Limits are 60000 ms to send one message, 512 * 1024 = 524288 bytes buffered per session
		// while sending, and 512 * 1024 * 1024 = 536870912 bytes for one inbound message; the
		// decorator factory wraps each session's handler in DisconnectFrameFilterHandler.
		registration.setSendTimeLimit(60000).setSendBufferSizeLimit(512 * 1024)
				.setMessageSizeLimit(512 * 1024 * 1024).addDecoratorFactory(DisconnectFrameFilterHandler::new);
	}

	@Override
	public void configureClientInboundChannel(ChannelRegistration registration) {
		registration.interceptors(new ExecutorChannelInterceptor() {

			// OriginContext holds one origin per thread: the session's, on the thread that handles its message
			@Override
			public Message<?> beforeHandle(Message<?> message, MessageChannel channel, MessageHandler handler) {
				Map<String, Object> attributes = SimpMessageHeaderAccessor.getSessionAttributes(message.getHeaders());
				// The origin is set on every message, null included, so a pooled thread never
				// carries over the previous session's origin.
				OriginContext.setCurrentOrigin(attributes == null ? null : (String) attributes.get(HttpHeaders.ORIGIN));
				if (OriginContext.getCurrentOrigin() != null) {
					// Settings are loaded only for messages whose session recorded an origin.
					TsSettingsCache.load();
				}
				return message;
			}

			@Override
			public Message<?> preSend(Message<?> message, MessageChannel channel) {
				final StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
				// Only the first value of a CONNECT frame's key header is checked, and it is
				// logged masked and only at debug level.
				if (accessor != null && StompCommand.CONNECT == accessor.getCommand()) {
					List<String> keyList = accessor.getNativeHeader("key");
					if (!CollectionUtils.isEmpty(keyList)) {
						String key = keyList.get(0);
						if (StringUtils.isNotBlank(key)) {
							if (logger.isDebugEnabled()) {
								logger.debug("key: {}", "****");
							}
						}
					}
				}
				// Each SEND frame's destination is logged at info level before the message
				// continues unchanged.
				if(accessor != null && StompCommand.SEND == accessor.getCommand()){
					logger.info("destination: {}", accessor.getDestination());
					VadiErrorDTO errorDTO = new VadiErrorDTO(HttpStatus.INTERNAL_SERVER_ERROR, new RuntimeException("Origin hatası"));
					VadiResponse<?> response = new VadiResponse<>(null, null, errorDTO);
				}
				return message;
			}
		});
	}
}

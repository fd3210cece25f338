/*
 * Wraps each controller return value that passes the supports check in a VadiResponse before it is
 * serialized, and attaches the messages held by the injected Notification bean. For each response,
 * supports runs first, and beforeBodyWrite builds the wrapper only when it returned true.
 */
package com.lordenex.core.exceptions.interceptor;

import com.lordenex.core.annotations.IgnoreResponseFilter;
import com.lordenex.core.bean.Notification;
import com.lordenex.core.dtos.VadiResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice
public class VadiResponseBodyAdvisor implements ResponseBodyAdvice<Object> {

    /**
     * Supplies the messages that beforeBodyWrite copies into every wrapped response.
     */
    @Autowired
    private Notification notification;

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        // Wrapping is skipped when IgnoreResponseFilter is on the method or its class. It is also
        // skipped for StringHttpMessageConverter, which writes String values, so a wrapper object
        // could not go through it.
        return  !returnType.hasMethodAnnotation(IgnoreResponseFilter.class)
                && !returnType.getContainingClass().isAnnotationPresent(IgnoreResponseFilter.class)
                && !StringHttpMessageConverter.class.isAssignableFrom(converterType);
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType, ServerHttpRequest request,
                                  ServerHttpResponse response) {

        // The original body becomes the payload unchanged, and only the messages are added beside
        // it.
        VadiResponse vadiResponse = new VadiResponse<Object>(body);
        vadiResponse.setMessages(notification.getMessages());
        return vadiResponse;
    }


}

/*
 * Before each handler runs, takes the page origin from the Origin header, or from the Referer's
 * scheme and authority when Origin is absent. It stores that origin in OriginContext first and
 * then calls TsSettingsCache.load(), and it clears the context once the request completes.
 */
package com.lordenex.core.config;

import com.lordenex.core.data.context.OriginContext;
import com.lordenex.signer.cache.TsSettingsCache;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Takes the calling page's origin for the request and loads that origin's time-stamp settings.
 */
@Component("processInterceptor")
public class ProcessInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String origin = request.getHeader(HttpHeaders.ORIGIN);
        String referer = request.getHeader(HttpHeaders.REFERER);
        if (origin == null && referer != null) {
            URI uri = URI.create(referer);
            origin = uri.getScheme() + "://" + uri.getRawAuthority();
        }
        if (origin != null) {
            OriginContext.setCurrentOrigin(origin);
            TsSettingsCache.load();
        }
        // Always true, so the request reaches its handler whether or not an origin was found.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Runs after every request this interceptor let through, whether or not an origin was set.
        OriginContext.clear();
    }
}

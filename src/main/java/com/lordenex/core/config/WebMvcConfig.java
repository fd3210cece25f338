/*
 * Spring configuration that adds the autowired HandlerInterceptor bean to the MVC interceptor
 * chain; if several interceptor beans exist, the field name selects processInterceptor.
 */
package com.lordenex.core.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers the injected process interceptor with Spring MVC.
 */
@Configuration("webMvcConfig")
public class WebMvcConfig implements WebMvcConfigurer {

  @Autowired
  HandlerInterceptor processInterceptor;


  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // No path patterns are given, so the interceptor runs for every mapped request.
    registry.addInterceptor(processInterceptor);
  }

}

/*
 * Exposes one default RestTemplate as the Spring bean named restTemplate, so other beans can
 * inject a shared HTTP client by that name.
 */
package com.lordenex.signer.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration("restTemplateConfiguration")
public class RestTemplateConfiguration {

    @Bean("restTemplate")
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }


}

/*
 * Binds the signer.* keys of signer.properties, in the .vadisigner folder of the user's home, into
 * this bean at startup.
 */
package com.lordenex.signer.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Because ignoreUnknownFields is false, a signer.* key in that file with no matching property here
 * makes binding fail at startup.
 */
@Configuration
@PropertySource(value= {"file:${user.home}/.vadisigner/signer.properties"})
@ConfigurationProperties(prefix = "signer", ignoreUnknownFields = false)
public class SignerProperties {

    private String ntpServers;

    public String getNtpServers() {
        return ntpServers;
    }

    public void setNtpServers(String ntpServers) {
        this.ntpServers = ntpServers;
    }
}

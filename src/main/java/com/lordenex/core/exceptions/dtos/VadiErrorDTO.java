/*
 * Error payload that extends ErrorDTO, reusing its inherited timestamp, status, message and path
 * fields and adding request and server context. Every added field is marked @JsonIgnore, so
 * Jackson output carries only the inherited fields, while toString renders all of them as
 * JSON-like text. All constructors chain to the no-arg one, which stamps the creation time; the
 * others add an HTTP status and, optionally, an exception message.
 */
package com.lordenex.core.exceptions.dtos;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;

public class VadiErrorDTO extends ErrorDTO {

    @JsonIgnore
    private String serverIp;

    @JsonIgnore
    private String url;

    @JsonIgnore
    private String processId;

    @JsonIgnore
    private String userId;

    @JsonIgnore
    private String clientIp;

    @JsonIgnore
    private String computerName;

    @JsonIgnore
    private String sessionId;

    @JsonIgnore
    private String userAgent;

    @JsonIgnore
    private String type;

    @JsonIgnore
    private String traceMessage;

    @JsonIgnore
    private String code;

    public VadiErrorDTO() {
        super();
        // Set at object creation as a LocalDateTime, with no zone.
        this.timestamp = LocalDateTime.now();
    }

    public VadiErrorDTO(HttpStatus httpStatus) {
        this();
        // Stores the numeric code; for example, HttpStatus.NOT_FOUND stores 404.
        this.status = httpStatus.value();
    }

    public VadiErrorDTO(HttpStatus httpStatus, Throwable ex) {
        this();
        this.status = httpStatus.value();
        // ex must be non-null; the localized message itself may be null.
        this.message = ex.getLocalizedMessage();
    }

    @Override
    public String toString() {
        // Only traceMessage is escaped. The other values go in as they are, and a null field
        // prints as the word null inside quotes.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"serverIp\" : \"").append(serverIp).append('"');
        sb.append(", \"url\" : \"").append(url).append('"');
        sb.append(", \"processId\" :  \"").append(processId).append('"');
        sb.append(", \"userId\" : \"").append(userId).append('"');
        sb.append(", \"clientIp\" : \"").append(clientIp).append('"');
        sb.append(", \"computerName\" : \"").append(computerName).append('"');
        sb.append(", \"sessionId\" : \"").append(sessionId).append('"');
        sb.append(", \"userAgent\" : \"").append(userAgent).append('"');
        sb.append(", \"type\" : \"").append(type).append('"');
        // A blank trace message prints as null. Otherwise each double quote becomes \', so say "x"
        // prints as say \'x\' and the quoted value is not cut short.
        sb.append(", \"traceMessage\" : \"").
                append(StringUtils.isBlank(traceMessage) ?
                        null : traceMessage.replaceAll("\"", "\\\\'")).append('"');
        sb.append(", \"code\" : \"").append(code).append('"');
        // status is an int, so it prints without quotes.
        sb.append(", \"status\" : ").append(status);
        sb.append(", \"timestamp\" : \"").append(timestamp).append('"');
        sb.append(", \"message\": \"").append(message).append('"');
        sb.append(", \"path\" : \"").append(path).append('"');
        sb.append('}');
        return sb.toString();
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getUrl() {
        return url;
    }

    public String getProcessId() {
        return processId;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getComputerName() {
        return computerName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getType() {
        return type;
    }

    public String getTraceMessage() {
        return traceMessage;
    }

    public String getCode() {
        return code;
    }

    public void setServerIp(final String serverIp) {
        this.serverIp = serverIp;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setProcessId(final String processId) {
        this.processId = processId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setClientIp(final String clientIp) {
        this.clientIp = clientIp;
    }

    public void setComputerName(final String computerName) {
        this.computerName = computerName;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setTraceMessage(final String traceMessage) {
        this.traceMessage = traceMessage;
    }

    public void setCode(final String code) {
        this.code = code;
    }
}

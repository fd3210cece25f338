/*
 * A Serializable bean that keeps all four time-stamp server settings as strings, with no parsing
 * or checks here.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

/**
 * Time-stamp server settings: address, user id (numeric text), password and digest algorithm name.
 */
public class ConnectionSettings implements Serializable {

    private String address;
    /**
     * Kept as text; any conversion to a number happens where the value is read.
     */
    private String user;
    private String password;
    /**
     * Only a name is stored here; it is resolved to an algorithm wherever it is used.
     */
    private String algo;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlgo() {
        return algo;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }
}

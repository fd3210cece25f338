package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Signing request naming cached files by uuid, on top of the shared SignBase fields.
 */
public class FileSignRequest extends SignBase implements Serializable {

    /**
     * Each uuid is a key into the data cache; the order is kept as sent.
     */
    private List<String> uuids;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

}

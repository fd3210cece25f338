/*
 * Wraps a list of SignedDocument objects as one serializable bean, and the list stays null until
 * setDigifinansDatas is called.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.List;

public class DigifinansContainer implements Serializable {

    private List<SignedDocument> digifinansDatas;

    public List<SignedDocument> getDigifinansDatas() {
        return digifinansDatas;
    }

    public void setDigifinansDatas(List<SignedDocument> digifinansDatas) {
        this.digifinansDatas = digifinansDatas;
    }

}

/*
 * Sign request that adds a list of SignedDocument objects to the common fields inherited from
 * SignBase, and the list stays null until set.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.List;

public class DigifinansSignRequest extends SignBase implements Serializable {

    private List<SignedDocument> digifinansDatas;

    public List<SignedDocument> getDigifinansDatas() {
        return digifinansDatas;
    }

    public void setDigifinansDatas(List<SignedDocument> digifinansDatas) {
        this.digifinansDatas = digifinansDatas;
    }

}

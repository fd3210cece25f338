// Stand-in for the ASN.1 runtime: a mutable int (lengths handed back by the decoder).
package com.objsys.asn1j.runtime;

public class IntHolder {
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}

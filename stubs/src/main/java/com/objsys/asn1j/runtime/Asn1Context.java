// Stand-in for the ASN.1 runtime: context of an encode or decode buffer; its event dispatcher tells
// named elements to listeners (none are kept here).
package com.objsys.asn1j.runtime;

public class Asn1Context {
    public final EventDispatcher eventDispatcher = new EventDispatcher();

    public static class EventDispatcher {
        public void startElement(String name, int index) {
        }

        public void endElement(String name, int index) {
        }
    }
}

// Stand-in for the e-signature library's signature container: a document that signatures are added to.
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.OutputStream;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

public interface SignatureContainer {

    /** A new signature of the certificate's holder, made when it is signed. */
    Signature createSignature(ECertificate aCertificate) throws SignatureException;

    /** Writes the document with the signatures made so far. */
    void write(OutputStream aStream) throws SignatureException;
}

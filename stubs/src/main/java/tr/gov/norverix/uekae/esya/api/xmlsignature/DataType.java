// Stand-in for the e-signature library's kinds of transform data: a node set or an octet stream.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public enum DataType {
    NODESET, OCTETSTREAM
}

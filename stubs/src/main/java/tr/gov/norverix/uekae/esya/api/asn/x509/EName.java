// Stand-in for the e-signature library's wrapper of an X.500 Name.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

public class EName extends BaseASNWrapper<Name> {

    private static final Asn1ObjectIdentifier OID_COMMON_NAME = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 3});
    private static final Asn1ObjectIdentifier OID_SERIAL_NUMBER = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 5});
    private static final Asn1ObjectIdentifier OID_ORGANIZATION_NAME = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 10});

    /** Keywords for stringValue() beyond the RFC 2253 ones the JDK knows. */
    private static final Map<String, String> KEYWORDS = new HashMap<>();
    static {
        KEYWORDS.put("2.5.4.5", "SERIALNUMBER");
        KEYWORDS.put("1.2.840.113549.1.9.1", "EMAILADDRESS");
    }

    public EName(Name aObject) {
        super(aObject);
    }

    public EName(byte[] aBytes) throws ESYAException {
        super(aBytes, new Name());
    }

    public String getCommonNameAttribute() {
        return getAttribute(OID_COMMON_NAME);
    }

    public String getOrganizationNameAttribute() {
        return getAttribute(OID_ORGANIZATION_NAME);
    }

    public String getSerialNumberAttribute() {
        return getAttribute(OID_SERIAL_NUMBER);
    }

    /** The name as RFC 2253 text, most significant RDN last (e.g. "CN=...,O=...,C=TR"). */
    public String stringValue() {
        return new X500Principal(getEncoded()).getName(X500Principal.RFC2253, KEYWORDS);
    }

    /** The text of the first value of the given attribute type, or null when the name has none. */
    String getAttribute(Asn1ObjectIdentifier aType) {
        RDNSequence rdns = (RDNSequence) mObject.getElement();
        if (rdns == null || rdns.elements == null) return null;
        for (RelativeDistinguishedName rdn : rdns.elements) {
            for (AttributeTypeAndValue atv : rdn.elements) {
                if (aType.equals(atv.type)) return text(atv.value.value);
            }
        }
        return null;
    }

    /** A DER string value (DirectoryString, IA5String, ...) as text; null if it is not a string. */
    private static String text(byte[] aEncoded) {
        try {
            ASN1Primitive value = ASN1Primitive.fromByteArray(aEncoded);
            return value instanceof ASN1String ? ((ASN1String) value).getString() : null;
        }
        catch (IOException e) {
            throw new ESYARuntimeException("cannot decode attribute value", e);
        }
    }
}

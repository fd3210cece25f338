// Stand-in for the e-signature library's wrapper of the Extensions of a certificate or CRL.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class EExtensions extends BaseASNWrapper<Extensions> {

    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 9});
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 14});
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 15});
    public static final Asn1ObjectIdentifier oid_ce_privateKeyUsagePeriod = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 16});
    public static final Asn1ObjectIdentifier oid_ce_subjectAltName = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 17});
    public static final Asn1ObjectIdentifier oid_ce_basicConstraints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 19});
    public static final Asn1ObjectIdentifier oid_ce_cRLNumber = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 20});
    public static final Asn1ObjectIdentifier oid_ce_issuingDistributionPoint = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 28});
    public static final Asn1ObjectIdentifier oid_ce_nameConstraints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 30});
    public static final Asn1ObjectIdentifier oid_ce_cRLDistributionPoints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 31});
    public static final Asn1ObjectIdentifier oid_ce_certificatePolicies = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 32});
    public static final Asn1ObjectIdentifier oid_ce_policyMappings = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 33});
    public static final Asn1ObjectIdentifier oid_ce_authorityKeyIdentifier = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 35});
    public static final Asn1ObjectIdentifier oid_ce_policyConstraints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 36});
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 37});
    public static final Asn1ObjectIdentifier oid_ce_inhibitAnyPolicy = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 54});
    public static final Asn1ObjectIdentifier oid_pe_authorityInfoAccess = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 1});
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 3});
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 11});

    /** aObject may be null: the extensions of a certificate that has none. */
    public EExtensions(Extensions aObject) {
        super(aObject);
    }

    public EExtensions(byte[] aBytes) throws ESYAException {
        super(aBytes, new Extensions());
    }

    /** The KeyUsage extension, or null when absent. */
    public EKeyUsage getKeyUsage() {
        Extension ext = getExtension(oid_ce_keyUsage);
        return ext == null ? null : new EKeyUsage(decodeValue(ext, new Asn1BitString()));
    }

    /** The CRL distribution points extension, or null when absent. */
    public ECRLDistributionPoints getCRLDistributionPoints() {
        Extension ext = getExtension(oid_ce_cRLDistributionPoints);
        return ext == null ? null : new ECRLDistributionPoints(decodeValue(ext, new CRLDistributionPoints()));
    }

    public int getExtensionCount() {
        return mObject == null || mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EExtension getExtension(int aIndex) {
        return new EExtension(mObject.elements[aIndex]);
    }

    /** The extension with the given id, or null when absent. */
    Extension getExtension(Asn1ObjectIdentifier aId) {
        if (mObject == null || mObject.elements == null) return null;
        for (Extension e : mObject.elements) {
            if (aId.equals(e.extnID)) return e;
        }
        return null;
    }

    /** Decodes the value of the extension into aValue. */
    static <T extends Asn1Type> T decodeValue(Extension aExtension, T aValue) {
        try {
            aValue.decode(new Asn1DerDecodeBuffer(aExtension.extnValue.value));
            return aValue;
        }
        catch (Exception e) {
            throw new ESYARuntimeException("cannot decode extension " + aExtension.extnID, e);
        }
    }
}

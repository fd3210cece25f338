/*
 * Classifies a parsed XML signature as plain XMLDSig or as one XAdES level, judged by which
 * qualifying properties it carries, and builds the format handler for a given level. resolve
 * checks the unsigned properties from the richest level down, so the first match wins. When none
 * of those checks match, it falls back to the signed properties. construct maps each SignatureType
 * to its handler class, passing on the context and signature. The two message fragments used in
 * construct's error are decoded once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.A;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.BES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.C;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.EPES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.T;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.X;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XMLDSig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;

public class SignatureFormatSupport {

    /**
     * The order of the checks matters: a signature holding both an archive timestamp and
     * certificate values is reported as XAdES_A, because the archive check runs first.
     */
    public static SignatureType resolve(XMLSignature aSignature) {
        // first check for unsigned attributes
        final QualifyingProperties qualifyingProperties = aSignature.getQualifyingProperties();
        if (qualifyingProperties != null) {
            UnsignedProperties unsignedProperties = qualifyingProperties.getUnsignedProperties();
            if (unsignedProperties != null) {
                UnsignedSignatureProperties unsignedSignatureProperties = unsignedProperties.getUnsignedSignatureProperties();
                if (unsignedSignatureProperties != null) {
                    // we have archive timestamp so, it is A format
                    if (unsignedSignatureProperties.getArchiveTimeStampCount() > 0)
                        return SignatureType.XAdES_A;

                    // Either certificate values or revocation values alone is enough for X-L.
                    if (unsignedSignatureProperties.getCertificateValues() != null || unsignedSignatureProperties.getRevocationValues() != null)
                        return SignatureType.XAdES_X_L;

                    // A timestamp of either kind, covering the signature and references or only
                    // the references, counts for X.
                    if (unsignedSignatureProperties.getSigAndRefsTimeStampCount() > 0 || unsignedSignatureProperties.getRefsOnlyTimeStampCount() > 0)
                        return SignatureType.XAdES_X;

                    if ( unsignedSignatureProperties.getCompleteCertificateRefs() != null)
                        return SignatureType.XAdES_C;

                    if (unsignedSignatureProperties.getSignatureTimeStampCount() > 0)
                        return SignatureType.XAdES_T;
                }
            }

            // Reached when the unsigned properties are absent or hold none of the entries checked
            // above.
            SignedProperties signedProperties = qualifyingProperties.getSignedProperties();
            if (signedProperties != null) {
                SignedSignatureProperties signedSignatureProperties = signedProperties.getSignedSignatureProperties();
                // A signature policy identifier marks EPES. Without one, or with no signed
                // signature properties at all, the result is BES.
                if (signedSignatureProperties != null && signedSignatureProperties.getSignaturePolicyIdentifier() != null)
                    return SignatureType.XAdES_EPES;

                return SignatureType.XAdES_BES;
            }

            // means there are no SignedProperties in XMLSignature;
            return SignatureType.XAdES_BES;
        } else {
            // A signature with no QualifyingProperties at all is treated as plain XMLDSig.
            return SignatureType.XMLDSig;
        }

    }

    /**
     * Each handler receives the same context and signature. A null aType makes the switch throw
     * NullPointerException before any case is chosen.
     */
    public static SignatureFormat construct(SignatureType aType, Context aContext, XMLSignature aSignature) {

        switch (aType){
            case XMLDSig : return new XMLDSig(aContext, aSignature);
            case XAdES_BES: return new BES(aContext, aSignature);
            case XAdES_EPES: return new EPES(aContext, aSignature);
            case XAdES_T: return new T(aContext, aSignature);
            case XAdES_C: return new C(aContext, aSignature);
            case XAdES_X: return new X(aContext, aSignature);
            case XAdES_X_L: return new XL(aContext, aSignature);
            case XAdES_A: return new A(aContext, aSignature);
            default:
                // Reached only for a SignatureType constant not listed above. The message wraps
                // the constant's name between the two decoded fragments.
                throw new XMLSignatureRuntimeException(s0 + aType.name() + s1);
        }
    }

    private static final String[] s = new String[2];

    static {
        // The length of this array must equal the size of s, which is 2.
        String[] encoded = {"", ""};
        for (int i = 0; i < encoded.length; i++)
            s[i] = decode(encoded[i]);
    }

    // XORs each character with a repeating five-character key
    private static String decode(String str) {
        char[] c = str.toCharArray();
        for (int j = 0, m = c.length; j < m; j++)
            c[j] = (char) (c[j] ^ "6aLPR".charAt(j % 5));
        // Interning makes equal decoded strings share one instance.
        return new String(c).intern();
    }

    /**
     * These fields must stay below the static block, since static initialisers run in text order
     * and would otherwise read null slots.
     */
    private static final String s0 = s[0];
    private static final String s1 = s[1];
}

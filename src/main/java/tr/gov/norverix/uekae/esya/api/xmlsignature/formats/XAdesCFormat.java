/*
 * Treats an XAdES-C signature as one step in a chain of formats. evolveToX1 and evolveToX2 each
 * attach one new time-stamp to the unsigned signature properties of the shared signature object.
 * They then add validation data for the signature's existing time-stamps and return an
 * XAdesXFormat over the same context and signature. Both paths take the digest method and
 * time-stamp settings from the context's timestamp config. The other evolve methods throw
 * XMLSignatureException, carrying XAdES_C and, where given, the target and intermediate types.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;

public class XAdesCFormat extends XAdesTFormat {

    private static Logger logger = LoggerFactory.getLogger(XAdesCFormat.class);

    // Message texts are stored XOR-encoded and decoded once at class load.
    private static final String[] messages = new String[] {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with a key chosen by its position modulo 5, so the keys repeat every
     * five characters. Because XOR undoes itself, running the function twice gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public XAdesCFormat(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        // Going back from C to T is refused, and the exception carries both types.
        throw new XMLSignatureException(messages[1], SignatureType.XAdES_C, SignatureType.XAdES_T);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        // The signature is already at C, so evolving to C again is rejected.
        throw new XMLSignatureException(messages[0], SignatureType.XAdES_C);
    }

    /** This is the flow command for evolving an XMLSignature with format XAdES_C to XAdES_X_1 */
    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        //sig and refs ts
        TimestampConfig tsConfig = mContext.getConfig().getTimestampConfig();
        TSSettings tsSettings = tsConfig.getSettings();
        // The time-stamp object gets the context, the signature, the configured digest method and
        // the TS settings before it is attached.
        SigAndRefsTimeStamp sigAndRefs = new SigAndRefsTimeStamp(mContext, mSignature, tsConfig.getDigestMethod(), tsSettings);
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties()
                .addSigAndRefsTimeStamp(sigAndRefs);

        // These calls run only after the new time-stamp is attached. They add validation data for
        // the signature, all-data-objects and individual-data-objects time-stamps, in that order.
        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        // The returned format wraps the same changed signature, so callers should continue from
        // it.
        return new XAdesXFormat(mContext, mSignature);
    }

    /**
     * This is the flow command for evolving an XMLSignature with format XAdES_C to XAdES_X_2
     */
    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        TimestampConfig tsConfig = mContext.getConfig().getTimestampConfig();
        TSSettings tsSettings = tsConfig.getSettings();
        // This follows the same flow as evolveToX1, but with a RefsOnlyTimeStamp in place of the
        // SigAndRefsTimeStamp.
        RefsOnlyTimeStamp refsOnly = new RefsOnlyTimeStamp(mContext, mSignature, tsConfig.getDigestMethod(), tsSettings);
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties()
                .addRefsOnlyTimeStamp(refsOnly);

        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        return new XAdesXFormat(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        // XL is not reached straight from C. The exception also carries XAdES_X, the type that X1
        // and X2 lead to.
        throw new XMLSignatureException(messages[3], SignatureType.XAdES_C, SignatureType.XAdES_X_L, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        // Evolving to A is likewise refused from C, and XAdES_X is given as the intermediate type.
        throw new XMLSignatureException(messages[2], SignatureType.XAdES_C, SignatureType.XAdES_A, SignatureType.XAdES_X);
    }
}

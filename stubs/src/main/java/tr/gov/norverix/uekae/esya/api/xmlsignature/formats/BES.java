// Stand-in for the e-signature library's XAdES-BES form: a signature time stamp makes it T; the later forms
// go through T.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.SignatureTimeStamp;

public class BES extends XMLDSig {

    public BES(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        mSignature.getQualifyingProperties().createUnsignedSignatureProperties()
                .add(new SignatureTimeStamp(mContext, mSignature, config.getDigestMethod(), config.getSettings()));
        return new T(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        return evolveToT().evolveToC();
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        return evolveToC().evolveToX1();
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        return evolveToC().evolveToX2();
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        return evolveToX1().evolveToXL();
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        return evolveToXL().evolveToA();
    }
}

// Stand-in for the e-signature library's plain XML-DSig form: it has no qualifying properties to evolve with.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class XMLDSig implements SignatureFormat {

    protected final Context mContext;
    protected final XMLSignature mSignature;

    public XMLDSig(Context aContext, XMLSignature aSignature) {
        mContext = aContext;
        mSignature = aSignature;
    }

    protected XMLSignatureException cannot(String aTo) {
        return new XMLSignatureException("cannot evolve", getClass().getSimpleName(), aTo);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        throw cannot("T");
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        throw cannot("C");
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        throw cannot("X1");
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        throw cannot("X2");
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        throw cannot("XL");
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        throw cannot("A");
    }
}

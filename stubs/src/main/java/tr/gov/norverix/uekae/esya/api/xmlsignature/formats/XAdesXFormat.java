// Stand-in for the e-signature library's XAdES-X form: the values of the referenced validation data (those
// of the validation that made the references) make it X-L; the later form goes through X-L.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

public class XAdesXFormat extends XAdesCFormat {

    public XAdesXFormat(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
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
        UniqueCertRevInfo info = new CertRevInfoExtractor().trace(validSigningCertificate());
        ECertificate signer = mSignature.getSigningCertificate();
        CertificateValues certificates = new CertificateValues(mContext);
        for (ECertificate c : info.getCertificates())
            if (!c.equals(signer))
                certificates.addCertificate(c);
        RevocationValues revocations = new RevocationValues(mContext);
        revocations.addValues(info.getCrls(), info.getOcspResponses());
        UnsignedSignatureProperties usp = usp();
        usp.add(certificates);
        usp.add(revocations);
        List<XAdESTimeStamp> timeStamps = new ArrayList<>();
        for (int i = 0; i < usp.getSigAndRefsTimeStampCount(); i++)
            timeStamps.add(usp.getSigAndRefsTimeStamp(i));
        for (int i = 0; i < usp.getRefsOnlyTimeStampCount(); i++)
            timeStamps.add(usp.getRefsOnlyTimeStamp(i));
        addTimestampValidationData(timeStamps);
        return new XL(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        return evolveToXL().evolveToA();
    }
}

// Stand-in for the e-signature library's XML signature context: configuration, the document signatures live
// in, id generation, and the validation results gathered for each signature.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.IdGenerator;

public class Context {

    private Config mConfig;
    private Document mDocument;
    private final IdGenerator mIdGenerator = new IdGenerator();
    private final Map<XMLSignature, CertificateStatusInfo> mValidationResults = new IdentityHashMap<>();
    private final Map<XMLSignature, List<SignedDataValidationResult>> mTimestampResults = new IdentityHashMap<>();
    private final Map<XMLSignature, CertValidationData> mValidationData = new IdentityHashMap<>();

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config aConfig) {
        mConfig = aConfig;
    }

    /** The document that new signature elements are made in. */
    public Document getDocument() {
        return mDocument;
    }

    public void setDocument(Document aDocument) {
        mDocument = aDocument;
    }

    public IdGenerator getIdGenerator() {
        return mIdGenerator;
    }

    /** The validation of the signature's signing certificate, or null before one ran. */
    public CertificateStatusInfo getValidationResult(XMLSignature aSignature) {
        return mValidationResults.get(aSignature);
    }

    public void setValidationResult(XMLSignature aSignature, CertificateStatusInfo aResult) {
        mValidationResults.put(aSignature, aResult);
    }

    public List<SignedDataValidationResult> getTimestampValidationResults(XMLSignature aSignature) {
        return mTimestampResults.computeIfAbsent(aSignature, s -> new ArrayList<>());
    }

    public void addTimestampValidationResult(XMLSignature aSignature, SignedDataValidationResult aResult) {
        getTimestampValidationResults(aSignature).add(aResult);
    }

    public CertValidationData getValidationData(XMLSignature aSignature) {
        return mValidationData.computeIfAbsent(aSignature, s -> new CertValidationData());
    }
}

// Stand-in for the e-signature library's xades:UnsignedSignatureProperties: its properties in document order
// (time stamps, references, values, counter-signatures), each kind also reachable on its own.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp132;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttrAuthoritiesCertValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttributeCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttributeRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttributeRevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;

public class UnsignedSignatureProperties extends XAdESBaseElement {

    private final List<UnsignedSignaturePropertyElement> mProperties = new ArrayList<>();

    public UnsignedSignatureProperties(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public UnsignedSignatureProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil.selectChildElements(aElement)) {
            boolean v141 = Constants.NS_XADES_1_4_1.equals(e.getNamespaceURI());
            switch (e.getLocalName()) {
                case "SignatureTimeStamp": mProperties.add(new SignatureTimeStamp(e, aContext)); break;
                case "CompleteCertificateRefs": mProperties.add(new CompleteCertificateRefs(e, aContext)); break;
                case "CompleteRevocationRefs": mProperties.add(new CompleteRevocationRefs(e, aContext)); break;
                case "AttributeCertificateRefs": mProperties.add(new AttributeCertificateRefs(e, aContext)); break;
                case "AttributeRevocationRefs": mProperties.add(new AttributeRevocationRefs(e, aContext)); break;
                case "SigAndRefsTimeStamp": mProperties.add(new SigAndRefsTimeStamp(e, aContext)); break;
                case "RefsOnlyTimeStamp": mProperties.add(new RefsOnlyTimeStamp(e, aContext)); break;
                case "CertificateValues": mProperties.add(new CertificateValues(e, aContext)); break;
                case "RevocationValues": mProperties.add(new RevocationValues(e, aContext)); break;
                case "AttrAuthoritiesCertValues": mProperties.add(new AttrAuthoritiesCertValues(e, aContext)); break;
                case "AttributeRevocationValues": mProperties.add(new AttributeRevocationValues(e, aContext)); break;
                case "TimeStampValidationData": mProperties.add(new TimeStampValidationData(e, aContext)); break;
                case "CounterSignature": mProperties.add(new CounterSignature(e, aContext)); break;
                case "ArchiveTimeStamp":
                    mProperties.add(v141 ? new ArchiveTimeStamp(e, aContext) : new ArchiveTimeStamp132(e, aContext));
                    break;
                default:
            }
        }
    }

    /** Appends the property. */
    public void add(UnsignedSignaturePropertyElement aProperty) {
        mProperties.add(aProperty);
        mElement.appendChild(((XAdESBaseElement) aProperty).getElement());
        addLineBreak();
    }

    public List<UnsignedSignaturePropertyElement> getProperties() {
        return mProperties;
    }

    /** The properties of that class, or of a subclass too unless aExact. */
    private <T> List<T> of(Class<T> aType, boolean aExact) {
        return mProperties.stream().filter(p -> aExact ? p.getClass() == aType : aType.isInstance(p))
                .map(aType::cast).collect(Collectors.toList());
    }

    private <T> T first(Class<T> aType) {
        List<T> found = of(aType, true);
        return found.isEmpty() ? null : found.get(0);
    }

    public int getSignatureTimeStampCount() {
        return of(SignatureTimeStamp.class, false).size();
    }

    public SignatureTimeStamp getSignatureTimeStamp(int aIndex) {
        return of(SignatureTimeStamp.class, false).get(aIndex);
    }

    public int getSigAndRefsTimeStampCount() {
        return of(SigAndRefsTimeStamp.class, false).size();
    }

    public SigAndRefsTimeStamp getSigAndRefsTimeStamp(int aIndex) {
        return of(SigAndRefsTimeStamp.class, false).get(aIndex);
    }

    public void addSigAndRefsTimeStamp(SigAndRefsTimeStamp aTimeStamp) {
        add(aTimeStamp);
    }

    public int getRefsOnlyTimeStampCount() {
        return of(RefsOnlyTimeStamp.class, false).size();
    }

    public RefsOnlyTimeStamp getRefsOnlyTimeStamp(int aIndex) {
        return of(RefsOnlyTimeStamp.class, false).get(aIndex);
    }

    public void addRefsOnlyTimeStamp(RefsOnlyTimeStamp aTimeStamp) {
        add(aTimeStamp);
    }

    public int getArchiveTimeStampCount() {
        return of(ArchiveTimeStamp.class, false).size();
    }

    public ArchiveTimeStamp getArchiveTimeStamp(int aIndex) {
        return of(ArchiveTimeStamp.class, false).get(aIndex);
    }

    public CompleteCertificateRefs getCompleteCertificateRefs() {
        return first(CompleteCertificateRefs.class);
    }

    public CompleteRevocationRefs getCompleteRevocationRefs() {
        return first(CompleteRevocationRefs.class);
    }

    public CertificateValues getCertificateValues() {
        return first(CertificateValues.class);
    }

    public RevocationValues getRevocationValues() {
        return first(RevocationValues.class);
    }

    public List<TimeStampValidationData> getTimeStampValidationData() {
        return of(TimeStampValidationData.class, false);
    }

    public List<XMLSignature> getAllCounterSignatures() {
        return of(CounterSignature.class, false).stream().map(CounterSignature::getSignature)
                .collect(Collectors.toList());
    }

    @Override
    public String getLocalName() {
        return "UnsignedSignatureProperties";
    }
}

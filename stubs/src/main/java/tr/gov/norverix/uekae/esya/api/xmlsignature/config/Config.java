// Stand-in for the e-signature library's XML signature configuration, read from config/xmlsignature-config.xml:
// the time-stamp server and the validation settings.
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NamespacePrefixMap;

public class Config {

    private final ValidationConfig mValidationConfig = new ValidationConfig();
    private final TimestampConfig mTimestampConfig = new TimestampConfig();
    private final NamespacePrefixMap mNsPrefixMap = new NamespacePrefixMap();

    public Config(InputStream aStream) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aStream).getDocumentElement();
            Element ts = (Element) root.getElementsByTagName("timestamp-server").item(0);
            if (ts != null)
                mTimestampConfig.set(ts.getAttribute("url"), ts.getAttribute("user"), ts.getAttribute("password"),
                        ts.hasAttribute("digest-method") ? DigestMethod.resolve(ts.getAttribute("digest-method"))
                                : DigestMethod.SHA_256);
            Element validation = (Element) root.getElementsByTagName("validation").item(0);
            if (validation != null)
                mValidationConfig.setForceStrictReferences(
                        Boolean.parseBoolean(validation.getAttribute("force-strict-references")));
        } catch (Exception e) {
            throw new XMLSignatureRuntimeException(e, "cannot read the XML signature configuration");
        }
    }

    public ValidationConfig getValidationConfig() {
        return mValidationConfig;
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public NamespacePrefixMap getNsPrefixMap() {
        return mNsPrefixMap;
    }
}

// Stand-in for the e-signature library's XML certificate store: base64 DER in <certificate> elements.
package tr.gov.norverix.uekae.esya.api.infra.certstore.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class XMLStore {

    private final List<ECertificate> mCertificates = new ArrayList<>();

    /** An empty store. */
    public XMLStore() {
    }

    public XMLStore(InputStream aStream) throws ESYAException {
        NodeList elements;
        try {
            elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aStream).getElementsByTagName("certificate");
        }
        catch (Exception e) {
            throw new ESYAException("cannot read the XML certificate store", e);
        }
        for (int i = 0; i < elements.getLength(); i++) {
            mCertificates.add(new ECertificate(Base64.getMimeDecoder().decode(elements.item(i).getTextContent().trim())));
        }
    }

    public List<ECertificate> getCertificates() {
        return mCertificates;
    }
}

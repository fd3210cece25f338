// Stand-in for the e-signature library's certificate validation policy reader (XML, format below).
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/*
 * The policy file:
 *   <policy> <param name=".." value=".."/>*
 *     <find>  <trustedcertificate|certificate|crosscertificate|crl|ocsp class=".."> <param/>* </..>* </find>
 *     <check> <certificate|issuer|revocation|crl|crlissuer|ocsp class=".."> <param/>* </..>* </check>
 *   </policy>
 * ${name} in a parameter value is the system property of that name (e.g. ${user.home}).
 */
public class PolicyReader {

    private PolicyReader() {
    }

    public static ValidationPolicy readValidationPolicy(InputStream aStream) throws ESYAException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aStream).getDocumentElement();
        }
        catch (Exception e) {
            throw new ESYAException("cannot read the certificate validation policy", e);
        }
        ValidationPolicy policy = new ValidationPolicy();
        readParameters(root, policy.getParameters());
        for (Element section : children(root)) {
            if (section.getTagName().equals("param")) continue;
            for (Element item : children(section)) {
                PolicyParameters parameters = new PolicyParameters();
                readParameters(item, parameters);
                policy.addClass(section.getTagName() + "/" + item.getTagName(),
                                new PolicyClassInfo(item.getAttribute("class"), parameters));
            }
        }
        return policy;
    }

    private static void readParameters(Element aElement, PolicyParameters aParameters) {
        for (Element param : children(aElement)) {
            if (param.getTagName().equals("param"))
                aParameters.addParameter(param.getAttribute("name"), PathUtil.getRawPath(param.getAttribute("value")));
        }
    }

    private static List<Element> children(Element aElement) {
        List<Element> elements = new ArrayList<>();
        for (Node n = aElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) elements.add((Element) n);
        }
        return elements;
    }
}

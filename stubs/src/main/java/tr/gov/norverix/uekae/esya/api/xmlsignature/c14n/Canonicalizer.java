// Stand-in for the e-signature library's XML canonicalizer: hands on to Apache Santuario's.
package tr.gov.norverix.uekae.esya.api.xmlsignature.c14n;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.xml.security.Init;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Canonicalizer {

    static {
        Init.init();
    }

    private final org.apache.xml.security.c14n.Canonicalizer mCanonicalizer;

    private Canonicalizer(org.apache.xml.security.c14n.Canonicalizer aCanonicalizer) {
        mCanonicalizer = aCanonicalizer;
    }

    public static Canonicalizer getInstance(String aAlgorithmURI) throws Exception {
        return new Canonicalizer(org.apache.xml.security.c14n.Canonicalizer.getInstance(aAlgorithmURI));
    }

    public byte[] canonicalizeSubtree(Node aNode) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mCanonicalizer.canonicalizeSubtree(aNode, out);
        return out.toByteArray();
    }

    public byte[] canonicalizeXPathNodeSet(NodeList aNodes) throws Exception {
        Set<Node> nodes = new LinkedHashSet<>();
        for (int i = 0; i < aNodes.getLength(); i++)
            nodes.add(aNodes.item(i));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mCanonicalizer.canonicalizeXPathNodeSet(nodes, out);
        return out.toByteArray();
    }
}

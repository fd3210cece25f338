// Stand-in for the e-signature library's node list over a java.util.List.
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListImpl implements NodeList {

    private final List<Node> mNodes;

    public NodeListImpl(List aNodes) {
        mNodes = aNodes;
    }

    @Override
    public Node item(int aIndex) {
        return aIndex < mNodes.size() ? mNodes.get(aIndex) : null;
    }

    @Override
    public int getLength() {
        return mNodes.size();
    }
}

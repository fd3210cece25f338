// Stand-in for the e-signature library's XPath here() function: the node holding the expression.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath;

import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPathFunction;

import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

public class FuncHere implements XPathFunction {

    private final Node mHere;

    public FuncHere(Node aHere) {
        mHere = aHere;
    }

    @Override
    public Object evaluate(List aArgs) {
        return new NodeListImpl(Collections.singletonList(mHere));
    }
}

// Stand-in for the e-signature library's ds:Transforms of a reference.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class Transforms extends BaseElement {

    private final List<Transform> mTransforms = new ArrayList<>();

    public Transforms(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public Transforms(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : selectChildren(Constants.NS_XMLDSIG, "Transform"))
            mTransforms.add(new Transform(e, aContext));
    }

    public void addTransform(Transform aTransform) {
        mTransforms.add(aTransform);
        mElement.appendChild(aTransform.getElement());
        addLineBreak();
    }

    public int getTransformCount() {
        return mTransforms.size();
    }

    public Transform getTransform(int aIndex) {
        return mTransforms.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "Transforms";
    }
}

/*
 * Abstract base for the child kinds of X509Data. It forwards the building and parsing constructors
 * to BaseElement and gives subclasses one shared namespace string.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

public abstract class X509DataElement extends BaseElement
{
    protected X509DataElement(Context aContext)
    {
        super(aContext);
    }

    protected X509DataElement(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);
    }

    public String getNamespace()
    {
        // Returns the same interned constant for every subclass instance.
        return namespace;
    }

    private static final String namespace;
    public static int count = 0;

    static
    {
        namespace = "".intern();
    }

}

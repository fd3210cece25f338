/*
 * Holds an ordered list of X509DataElement children and keeps it in step with a DOM element. One
 * constructor starts an empty element for building, and add then appends each child to both the
 * list and the element. The other constructor walks the child elements of an existing element and
 * turns each one into a typed wrapper through parseChild; a child that matches no known name is
 * kept as UnknownX509DataElement. The static stopEarly flag is shared by every instance and
 * changes how parsing and toString run.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509CRL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509IssuerSerial;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SKI;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SubjectName;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509Data extends BaseElement implements KeyInfoElement
{
    /**
     * Children in parse or insertion order; get and getElementCount read this list, so indexes
     * follow that order.
     */
    private List<X509DataElement> dataElements = new ArrayList<X509DataElement>(1);

    private static Logger logger = LoggerFactory.getLogger(X509Data.class);

    public X509Data(Context aBaglam)
    {
        super(aBaglam);
        addLineBreak();
    }

    public X509Data(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);

        List<Element> childs = XmlUtil.selectChildElements(aElement);

        // Each child element goes through parseChild in document order; when stopEarly is true the
        // loop ends after the first child, so later children never enter the list.
        for (Iterator i = childs.iterator(); i.hasNext(); ) {
            Element ce = (Element) i.next();
            parseChild(ce, aContext);

            if (stopEarly)
                break;
        }
    }

    /**
     * Picks the wrapper by the child's local name, checking it against localNames entries 5, 6, 3,
     * 4 and 2 in that order. With stopEarly false the first match returns, and a child matching
     * none of them is logged and wrapped as UnknownX509DataElement. With stopEarly true no branch
     * returns, so a matched child also goes through the later checks and the unknown branch, and
     * can be added more than once.
     */
    private void parseChild(Element ce, Context aContext) throws XMLSignatureException {
        String nodeName = ce.getLocalName();
        if (nodeName.equals(localNames[5])) {
            X509DataElement dataElement = new X509IssuerSerial(ce, aContext);
            dataElements.add(dataElement);
            if (!stopEarly)
                return;
        }
        if (nodeName.equals(localNames[6])) {
            X509DataElement dataElement = new X509SKI(ce, aContext);
            dataElements.add(dataElement);
            if (!stopEarly)
                return;
        }
        if (nodeName.equals(localNames[3])) {
            X509DataElement dataElement = new X509SubjectName(ce, aContext);
            dataElements.add(dataElement);
            if (!stopEarly)
                return;
        }
        if (nodeName.equals(localNames[4])) {

            X509DataElement dataElement = new X509Certificate(ce, aContext);
            dataElements.add(dataElement);
            if (!stopEarly)
                return;

        }
        if (nodeName.equals(localNames[2])) {
            X509DataElement dataElement = new X509CRL(ce, aContext);
            dataElements.add(dataElement);
            if (!stopEarly)
                return;

        }
        // unknown
        logger.warn(localNames[1] + ce);
        X509DataElement dataElement = new UnknownX509DataElement(this, ce, aContext, ce);
        dataElements.add(dataElement);
    }

    public int getElementCount()
    {
        return dataElements.size();
    }

    /**
     * The list throws IndexOutOfBoundsException for an index below zero or not below
     * getElementCount().
     */
    public X509DataElement get(int aIndex)
    {
        return dataElements.get(aIndex);
    }

    /**
     * Appends to the list and to the DOM element together, so list order matches the child order
     * of the built element; addLineBreak follows each child as it does in the building
     * constructor.
     */
    public void add(X509DataElement aElement)
    {
        dataElements.add(aElement);
        mElement.appendChild(aElement.getElement());
        addLineBreak();
    }

    public String toString()
    {
        // Joins each child's text with localNames[0] before it; an empty list gives an empty
        // string, and with stopEarly true only the first child is written.
        StringBuilder builder = new StringBuilder();
        for (X509DataElement x509DataElement : dataElements) {
            builder.append(localNames[0]).append(x509DataElement);

            if (stopEarly)
                break;
        }

        return builder.toString();
    }

    public String getLocalName() {
        return localNames[7];
    }

    /**
     * Public, static and mutable: a change affects every X509Data parsed or printed after it, not
     * just one instance.
     */
    public static boolean stopEarly = false;

    private final static String[] localNames = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
    };
    
    static {
        // intern replaces each entry with the pooled canonical instance of its string.
        localNames[0] = localNames[0].intern();
        localNames[1] = localNames[1].intern();
        localNames[2] = localNames[2].intern();
        localNames[3] = localNames[3].intern();
        localNames[4] = localNames[4].intern();
        localNames[5] = localNames[5].intern();
        localNames[6] = localNames[6].intern();
        localNames[7] = localNames[7].intern();
    }
}

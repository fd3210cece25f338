/*
 * Models a XAdES time-stamp element as five parts: includes, reference infos, an optional
 * canonicalization method, encapsulated time stamps and XML time stamps. Parts are read from an
 * existing DOM element or added later through the add and set methods. Each mutator updates its
 * field and then calls rebuildChildren, which rewrites the wrapped element's whole content from
 * the fields. Element and attribute names come from one static table that is filled once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public abstract class GenericTimeStamp extends XAdESBaseElement {

    /**
     * Held in the same order as their elements appear, and written back in that order by
     * rebuildChildren.
     */
    protected List<Include> mIncludes = new ArrayList<Include>(0);
    protected List<ReferenceInfo> mReferenceInfos = new ArrayList<ReferenceInfo>(0);
    protected C14nMethod mCanonicalizationMethod;
    protected List<EncapsulatedTimeStamp> mEncapsulatedTimeStamps = new ArrayList<EncapsulatedTimeStamp>(0);
    protected List<Any> mXMLTimeStamps = new ArrayList<Any>(0);

    /**
     * Filled by the static block; the constructor and rebuildChildren pick names from it by index.
     */
    private static final String[] xmlNames;

    // element and attribute names are kept encoded and decoded once at class load
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        xmlNames = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            xmlNames[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys, chosen by its position modulo 5. For example, the
     * character at position 7 uses 7 % 5 = 2, so key 103. The result is interned, so equal names
     * share one instance.
     */
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected GenericTimeStamp(Context aContext) {
        super(aContext);
        // Assigns a new id, produced by the context's id generator from this element's local name.
        setId(aContext.getIdGenerator().uret(getLocalName()));
    }

    /**
     * Specialized constructor for derived classes.
     *
     * @param aElement The DOM element to be wrapped.
     */
    protected GenericTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {

        super(aElement, aContext);

        // Each lookup passes a pair of names from the table; a null result means no such children
        // and is skipped.
        Element[] includesList = selectChildren(xmlNames[4], xmlNames[14]);
        if (includesList != null) {
            for (Element e:includesList) {
                mIncludes.add(new Include(e, mContext));
            }
        }

        Element[] referenceInfos = selectChildren(xmlNames[10], xmlNames[15]);
        if (referenceInfos != null) {
            for (Element e:referenceInfos) {
                mReferenceInfos.add(new ReferenceInfo(e, mContext));
            }
        }

        // Reads one attribute of this child and resolves it to a C14nMethod.
        Element canonicalizationMethod = selectChildElement(xmlNames[6], xmlNames[8]);
        if (canonicalizationMethod != null) {
            mCanonicalizationMethod = C14nMethod.resolve(getAttribute(canonicalizationMethod, xmlNames[5]));
        }

        Element[] encapsulatedTimeStamps = selectChildren(xmlNames[7], xmlNames[13]);
        if (encapsulatedTimeStamps != null) {
            for (Element e:encapsulatedTimeStamps) {
                // Passes this object as well, so each encapsulated time stamp has access to the
                // element that holds it.
                mEncapsulatedTimeStamps.add(new EncapsulatedTimeStamp(e, this, mContext));
            }
        }

        Element[] xmlTimeStamps = selectChildren(xmlNames[9], xmlNames[12]);
        if (xmlTimeStamps != null) {
            for (Element e:xmlTimeStamps) {
                mXMLTimeStamps.add(new XMLTimeStamp(e, mContext));
            }
        }

        if (mId != null)
            mElement.setAttributeNS(null, xmlNames[11], mId);
    }

    @SuppressWarnings("Duplicates")
    private void rebuildChildren() {

        // Removes all children first, so calling this again never duplicates content.
        XmlUtil.removeChildren(mElement);
        addLineBreak();

        // Null checks are needed because setXMLTimeStamps stores whatever list it is given.
        if (mIncludes != null) {
            for (Include i:mIncludes) {
                mElement.appendChild(i.getElement());
                addLineBreak();
            }
        }

        if (mReferenceInfos != null) {
            for (ReferenceInfo i:mReferenceInfos) {
                mElement.appendChild(i.getElement());
                addLineBreak();
            }
        }

        // Builds a fresh element from the stored method's URL rather than keeping a DOM node.
        if (mCanonicalizationMethod != null) {
            Element canonicalizationMethod = insertElement(xmlNames[0], xmlNames[2]);
            canonicalizationMethod.setAttributeNS(null, xmlNames[3], mCanonicalizationMethod.getURL());
        }

        if (mEncapsulatedTimeStamps != null) {
            for (EncapsulatedTimeStamp ets:mEncapsulatedTimeStamps) {
                mElement.appendChild(ets.getElement());
                addLineBreak();
            }
        }

        if (mXMLTimeStamps != null) {
            for (Any a:mXMLTimeStamps) {
                mElement.appendChild(a.getElement());
                addLineBreak();
            }
        }

        // Sets the id again, since the element is rewritten after each change.
        if (mId != null)
            mElement.setAttributeNS(null, xmlNames[1], mId);

    }

    public int getIncludeCount() {
        return mIncludes.size();
    }

    /**
     * Throws IndexOutOfBoundsException when aIndex is outside 0 to getIncludeCount() - 1.
     */
    public Include getInclude(int aIndex) {
        return mIncludes.get(aIndex);
    }

    /**
     * Each add or set call rebuilds the whole DOM content, so adding n items costs n rebuilds.
     */
    public void addInclude(Include aInclude) {
        mIncludes.add(aInclude);
        rebuildChildren();
    }

    public int getReferenceInfoCount() {
        return mReferenceInfos.size();
    }

    public ReferenceInfo getReferenceInfo(int aIndex) {
        return mReferenceInfos.get(aIndex);
    }

    public void addReferenceInfo(ReferenceInfo aReferenceInfo) {
        mReferenceInfos.add(aReferenceInfo);
        rebuildChildren();
    }

    public C14nMethod getCanonicalizationMethod() {
        return mCanonicalizationMethod;
    }

    public void setCanonicalizationMethod(C14nMethod aCanonicalizationMethod) {
        mCanonicalizationMethod = aCanonicalizationMethod;
        rebuildChildren();
    }

    public int getEncapsulatedTimeStampCount() {
        return mEncapsulatedTimeStamps.size();
    }

    public EncapsulatedTimeStamp getEncapsulatedTimeStamp(int aIndex) {
        return mEncapsulatedTimeStamps.get(aIndex);
    }

    public void addEncapsulatedTimeStamp(EncapsulatedTimeStamp aETS) {
        mEncapsulatedTimeStamps.add(aETS);
        rebuildChildren();
    }

    /**
     * Returns the live list; changes made to it reach the DOM only on the next rebuild.
     */
    public List<Any> getXMLTimeStamps() {
        return mXMLTimeStamps;
    }

    public void setXMLTimeStamps(List<Any> aXMLTimeStamps) {
        mXMLTimeStamps = aXMLTimeStamps;
        rebuildChildren();
    }

}

// Stand-in for the e-signature library's xades:SignedDataObjectProperties, as read: its data object formats.
// Signatures made here have none, nor data object time stamps (none are made or read here).
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SignedDataObjectProperties extends XAdESBaseElement {

    private final List<DataObjectFormat> mFormats = new ArrayList<>();

    public SignedDataObjectProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : selectChildren(Constants.NS_XADES_1_3_2, "DataObjectFormat"))
            mFormats.add(new DataObjectFormat(e, aContext));
    }

    public int getDataObjectFormatCount() {
        return mFormats.size();
    }

    public DataObjectFormat getDataObjectFormat(int aIndex) {
        return mFormats.get(aIndex);
    }

    public int getIndividualDataObjectsTimeStampCount() {
        return 0;
    }

    public XAdESTimeStamp getIndividualDataObjectsTimeStamp(int aIndex) {
        throw new IndexOutOfBoundsException("no data object time stamps");
    }

    @Override
    public String getLocalName() {
        return "SignedDataObjectProperties";
    }
}

// Stand-in for the e-signature library's ds:KeyValue of an RSA public key.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class KeyValue extends BaseElement implements KeyInfoElement {

    public KeyValue(Context aContext, PublicKey aKey) throws XMLSignatureException {
        super(aContext);
        if (!(aKey instanceof RSAPublicKey))
            throw new XMLSignatureException("only RSA key values are written", aKey.getAlgorithm());
        addLineBreak();
        Element rsa = insertElement(Constants.NS_XMLDSIG, "RSAKeyValue");
        rsa.appendChild(number("Modulus", ((RSAPublicKey) aKey).getModulus()));
        rsa.appendChild(number("Exponent", ((RSAPublicKey) aKey).getPublicExponent()));
    }

    public KeyValue(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    /** A CryptoBinary: the number's unsigned big-endian octets in base64. */
    private Element number(String aName, BigInteger aValue) {
        byte[] bytes = aValue.toByteArray();
        Element e = createElement(mContext, Constants.NS_XMLDSIG, aName);
        XmlUtil.setBase64EncodedText(e, bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes);
        return e;
    }

    @Override
    public String getLocalName() {
        return "KeyValue";
    }
}

// Stand-in for the e-signature library's unsigned CAdES attributes that EST, ESC, ESX1, ESA and ESAv2 add; setValue fails.
// Their values come from signing parameters under the first commit's hidden (empty) keys, so the stand-in's
// BaseSignedData adds these attributes itself.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

public abstract class UnsignedAttr extends BaseAttribute {

    protected Map<String, Object> mParameters;

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters;
    }

    public abstract Asn1ObjectIdentifier getAttributeOID();

    public void setValue() throws CMSSignatureException {
        throw new UnsupportedOperationException(getClass().getSimpleName()
                + ": the stand-in's BaseSignedData does this work");
    }
}

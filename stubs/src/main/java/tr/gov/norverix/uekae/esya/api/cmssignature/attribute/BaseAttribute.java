// Stand-in for the e-signature library's base of CMS attributes: an attribute type and its values.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;

public abstract class BaseAttribute {

    protected EAttribute mAttribute;

    public EAttribute getAttribute() {
        return mAttribute;
    }
}

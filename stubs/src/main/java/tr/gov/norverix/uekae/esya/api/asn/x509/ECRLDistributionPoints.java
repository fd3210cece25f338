// Stand-in for the e-signature library's wrapper of the CRL distribution points extension.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ECRLDistributionPoints extends BaseASNWrapper<CRLDistributionPoints> {

    public ECRLDistributionPoints(CRLDistributionPoints aObject) {
        super(aObject);
    }

    /** The http(s) URIs of the full names of the distribution points, in order. */
    public List<String> getHttpAddresses() {
        List<String> addresses = new ArrayList<>();
        for (DistributionPoint point : mObject.elements) {
            String address = httpAddress(point);
            if (address != null) addresses.add(address);
        }
        return addresses;
    }

    /** The directory name of the cRLIssuer of each point that has an http(s) URI (null where it names none). */
    public List<EName> getHttpIssuers() {
        List<EName> issuers = new ArrayList<>();
        for (DistributionPoint point : mObject.elements) {
            if (httpAddress(point) == null) continue;
            Name issuer = null;
            for (GeneralName name : names(point.cRLIssuer)) {
                if (name.getChoiceID() == GeneralName._DIRECTORYNAME) issuer = (Name) name.getElement();
            }
            issuers.add(issuer == null ? null : new EName(issuer));
        }
        return issuers;
    }

    private static String httpAddress(DistributionPoint aPoint) {
        if (aPoint.distributionPoint == null || aPoint.distributionPoint.getChoiceID() != DistributionPointName._FULLNAME)
            return null;
        for (GeneralName name : names((GeneralNames) aPoint.distributionPoint.getElement())) {
            if (name.getChoiceID() != GeneralName._UNIFORMRESOURCEIDENTIFIER) continue;
            String uri = ((Asn1IA5String) name.getElement()).value;
            if (uri.toLowerCase().startsWith("http")) return uri;
        }
        return null;
    }

    private static GeneralName[] names(GeneralNames aNames) {
        return aNames == null || aNames.elements == null ? new GeneralName[0] : aNames.elements;
    }
}

// Stand-in for the e-signature library's certificate validation: the checks a certificate, CRL or OCSP response went through.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

public abstract class StatusInfo {

    private final List<CheckResult> mDetails = new ArrayList<>();

    public List<CheckResult> getDetails() {
        return mDetails;
    }

    public void addDetail(CheckResult aResult) {
        mDetails.add(aResult);
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        addDetail(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }
}

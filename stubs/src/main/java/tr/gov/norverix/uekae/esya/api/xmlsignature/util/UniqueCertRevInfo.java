// Stand-in for the e-signature library's set of certificates, CRLs and OCSP responses, each once.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

public class UniqueCertRevInfo {

    private final List<ECertificate> mCertificates = new ArrayList<>();
    private final List<ECRL> mCrls = new ArrayList<>();
    private final List<EOCSPResponse> mOcspResponses = new ArrayList<>();

    private static <T> void addNew(List<T> aList, T aItem) {
        if (aItem != null && !aList.contains(aItem))
            aList.add(aItem);
    }

    public void add(ECertificate aCertificate) {
        addNew(mCertificates, aCertificate);
    }

    public void add(ECRL aCRL) {
        addNew(mCrls, aCRL);
    }

    public void add(EOCSPResponse aResponse) {
        addNew(mOcspResponses, aResponse);
    }

    public void addAll(UniqueCertRevInfo aOther) {
        aOther.mCertificates.forEach(this::add);
        aOther.mCrls.forEach(this::add);
        aOther.mOcspResponses.forEach(this::add);
    }

    public List<ECertificate> getCertificates() {
        return mCertificates;
    }

    public List<ECRL> getCrls() {
        return mCrls;
    }

    public List<EOCSPResponse> getOcspResponses() {
        return mOcspResponses;
    }
}

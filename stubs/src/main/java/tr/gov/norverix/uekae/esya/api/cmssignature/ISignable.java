// Stand-in for the e-signature library's signable content.
package tr.gov.norverix.uekae.esya.api.cmssignature;

public interface ISignable {

    byte[] getContentData();
}

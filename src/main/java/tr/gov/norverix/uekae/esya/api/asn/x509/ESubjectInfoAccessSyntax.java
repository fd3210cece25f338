/*
 * Wraps an X.509 subject information access extension, a list of access descriptions that each
 * pair an access method identifier with a location. The array constructor builds that list from
 * parallel arrays of method identifiers and URI strings, and toExtension packs the result under
 * the subject information access identifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {

    // Message string is stored masked and restored when the class is loaded.
    private static final String MISMATCH_MESSAGE = unmask("");

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject) {
        super(aObject);
    }

    /**
     * Entry i pairs metodlar[i] with yerler[i]. The arrays must have the same length, otherwise an
     * ESYAException is thrown before any description is built. Each location becomes a GeneralName
     * of the uniform resource identifier choice that holds an IA5String.
     */
    public  ESubjectInfoAccessSyntax(int[][] metodlar, String[] yerler) throws ESYAException {
        super(new SubjectInfoAccessSyntax());

        if (metodlar.length != yerler.length)
            throw new ESYAException(mismatchMessage());

        int len = metodlar.length;
        AccessDescription[] ads = new AccessDescription[len];
        for (int i = 0; i < len; i++) {
            GeneralName gn = new GeneralName();
            gn.set_uniformResourceIdentifier(new Asn1IA5String(yerler[i]));
            ads[i] = new AccessDescription(metodlar[i], gn);
        }

        // Replaces the empty object given to the superclass with the filled list.
        mObject = new SubjectInfoAccessSyntax(ads);
    }

    @Override
    public EExtension toExtension(boolean aCritic) throws ESYAException {
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess,aCritic, this);
    }

    private static String mismatchMessage() {
        return MISMATCH_MESSAGE;
    }

    /**
     * XORs each character with a key that repeats every five positions and interns the result.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

/*
 * Wraps an X.509 subject directory attributes value, a list of typed attributes that each hold one
 * or more ASN.1 open-type values, and renders it as readable text. toString walks the attributes
 * and hands each one to formatAttribute. That method picks a value decoder by the attribute's
 * object identifier and prefixes a localized label and a text from the message table. Each decoder
 * re-encodes the open-type bytes and decodes them as the concrete type expected for that
 * attribute. Callers can also look up raw values by identifier, read the role attribute back as a
 * role syntax wrapper, or pack the whole value into an extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes> {

    // Message strings are stored masked and restored when the class is loaded.
    private static final String[] MESSAGES = new String[]{
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
    };

    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);

    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
        super(aObject);
    }

    /**
     * Builds the wrapper from attribute wrappers, which are unwrapped into the underlying ASN.1
     * attributes in the same order, so toString prints them in that order.
     */
    public ESubjectDirectoryAttributes(EAttribute[] aAttributes){
        super(new SubjectDirectoryAttributes());

        mObject.elements = unwrapArray(aAttributes);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // A null element list gives an empty string. Every attribute adds one line, even an
        // unrecognized type whose formatted text is empty, so one known and one unknown attribute
        // give one labeled line and one blank line.
        if (mObject.elements != null){
            for (Attribute a : mObject.elements) {
                sb.append(formatAttribute(a)).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Returns Attribute values with given o id.
     * @param oid the oid of the attribute that wanted.
     * @return Attribute values with given o id, or null if there is no such attribute.
     *  */
    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier oid) throws IOException, Asn1Exception {
        // Returns the values of the first attribute whose type equals oid, so a later attribute of
        // the same type is never reached. The array returned is the wrapped object's own element
        // array.
        SubjectDirectoryAttributes attributes = getObject();
        for (int i = 0; i < attributes.elements.length; i++) {
            if (attributes.elements[i].type.equals(oid)) {
                return attributes.elements[i].values.elements;
            }
        }
        return null;
    }


    private String formatAttribute(Attribute a) {

        // The attribute type decides the decoder. The label comes from the localized bundle and
        // the text between label and values comes from the message table. Any type not listed
        // yields an empty string.
        Asn1ObjectIdentifier type = a.type;
        Asn1OpenType[] values = a.values.elements;

        try {
            if (type.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship))
                return CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages(4) + joinPrintableStrings(values);
            else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence))
                return CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages(6) + joinPrintableStrings(values);
            else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth))
                return CertI18n.message(CertI18n.DATEOFBIRTH) + messages(8) + joinDateValues(values);
            else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_gender))
                return CertI18n.message(CertI18n.GENDER) + messages(5) + joinPrintableStrings(values);
            else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth))
                return CertI18n.message(CertI18n.PLACEOFBIRTH) + messages(7) + joinDirectoryStrings(values);
            else if (type.equals(UtilSubjectDirectoryAttr.oid_at_role))
                return CertI18n.message(CertI18n.ROLE) + messages(3) + joinRoleOids(values);
            else return "";

        } catch (Exception e) {
            // A decoding failure in any join helper is logged at warn level, and the attribute is
            // rendered as an empty string instead of stopping toString.
            logger.warn(messages(2), e);
        }

        return "";
    }

    /**
     * Decodes each value as a PrintableString and concatenates them with no separator, so values
     * TR and DE give TRDE. Any failure, including a value that is not a PrintableString, is
     * wrapped in an ESYAException.
     */
    private String joinPrintableStrings(Asn1OpenType[] values) throws ESYAException {
        try {
            String s = "";
            for (Asn1OpenType av : values){
                // The open type holds already-encoded bytes, and writing them to a DER buffer and
                // decoding a copy is how they get parsed as the concrete type.
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                av.encode(buffer);
                Asn1PrintableString dv = new Asn1PrintableString();
                dv.decode(new Asn1DerDecodeBuffer(buffer.getMsgCopy()));
                s += dv.value;
            }
            return s;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Decodes each value as a GeneralizedTime and formats its instant with the date pattern from
     * the message table. Formatted dates are joined with no separator.
     */
    private String joinDateValues(Asn1OpenType[] values) throws ESYAException {
        try {
            String s = "";
            for (Asn1OpenType av : values){
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                av.encode(buffer);
                Asn1GeneralizedTime dv = new Asn1GeneralizedTime();
                dv.decode(new Asn1DerDecodeBuffer(buffer.getMsgCopy()));
                // A new formatter is built for each value, so no formatter instance is shared
                // across calls or threads.
                s += new SimpleDateFormat(messages(0)).format(dv.getTime().getTime());
            }
            return s;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Decodes each value as a DirectoryString and appends the text of whichever string alternative
     * it carries. Choice identifiers 1 to 5 map to UTF8, Printable, T61, Universal and BMP
     * strings.
     */
    private String joinDirectoryStrings(Asn1OpenType[] values) throws ESYAException {
        try {
            String s = "";
            for (Asn1OpenType av : values){
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                av.encode(buffer);
                DirectoryString dv = new DirectoryString();
                dv.decode(new Asn1DerDecodeBuffer(buffer.getMsgCopy()));
                switch (dv.getChoiceID())
                {
                    case 1:
                        s += ((Asn1UTF8String)dv.getElement()).value;
                        break;
                    case 2:
                        s += ((Asn1PrintableString)dv.getElement()).value;
                        break;
                    case 3:
                        s += ((Asn1T61String)dv.getElement()).value;
                        break;
                    case 4:
                        s += ((Asn1UniversalString)dv.getElement()).value;
                        break;
                    case 5:
                        s += ((Asn1BMPString)dv.getElement()).value;
                        break;
                    // An unexpected choice raises an ESYAException, which the enclosing catch then
                    // wraps in a further ESYAException.
                    default:
                        throw new ESYAException(messages(9));
                }
            }
            return s;
        } catch (Exception e) {
            throw new ESYAException(e);
        }

    }

    /**
     * Decodes each value as a RoleSyntax and appends the arcs of its role name, each followed by a
     * space, so arcs 2, 5, 4, 72 give "2 5 4 72 ". Role names of any other GeneralName choice add
     * nothing.
     */
    private String joinRoleOids(Asn1OpenType[] values) throws ESYAException {
        try {
            String s = "";
            for (Asn1OpenType av : values){
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                av.encode(buffer);

                RoleSyntax rs = new RoleSyntax();
                rs.decode(new Asn1DerDecodeBuffer(buffer.getMsgCopy()));

                GeneralName roleName = rs.roleName;

                // only role names given as an object identifier are printed
                if (roleName.getChoiceID() == 9)
                {
                    int[] ints = ((Asn1ObjectIdentifier) roleName.getElement()).value;
                    String t = s + "";
                    for (int i = 0; i < ints.length; i++) {
                        t += ints[i] + " ";
                    }
                    s = t + "";
                }
            }
            return s;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Returns the first value of the first role attribute as a role syntax, or null when there is
     * no role attribute. Any exception, including an index error on an empty value array, is
     * logged at error level and also gives null.
     */
    public ERoleSyntax getRoleSyntax(){
        try {
            Asn1OpenType[] attributeValue = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
            return attributeValue == null ? null : new ERoleSyntax(attributeValue[0].value);
        } catch (Exception e) {
            logger.error(messages(1), e);
        }

        return null;
    }

    /**
     * Packs this value into an extension under the subject directory attributes identifier, with
     * the given criticality.
     */
    public EExtension toExtension(boolean aCritic) throws ESYAException {
        return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes,aCritic, this);
    }

    /**
     * Indexes the message table, so an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
     */
    private static String messages(int number){
        return MESSAGES[number];
    }

    /**
     * XORs each character with a key that repeats every five positions and interns the resulting
     * string.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Wraps the ASN.1 extended key usage syntax, which is a list of object identifiers naming the
 * purposes a certificate key may serve. An instance is built either from an existing syntax object
 * or from raw OID arc arrays. It can test whether a purpose is present, wrap itself as an
 * EExtension through toExtension, and print each purpose with a localized name. The static block
 * fills labels, which toString places around each line's 1-based number. The shared
 * EExtension.singlePass flag, when true, makes every loop here stop after the first element.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

public class EExtendedKeyUsage extends BaseASNWrapper<ExtKeyUsageSyntax> implements ExtensionType {

	/**
	 * Keeps the given syntax object as the wrapped value without changing it.
	 */
	public EExtendedKeyUsage(ExtKeyUsageSyntax aObject) {
		super(aObject);
	}

	/**
	 * Each row of keyuse holds the arcs of one OID and becomes one element, in the same order, so
	 * two rows give a two-element syntax. super(null) leaves mObject unset until the assignment
	 * after the loop. With singlePass set, only row 0 is converted and the later array slots stay
	 * null.
	 */
	public EExtendedKeyUsage(int[][] keyuse) throws ESYAException {
        super(null);
		boolean singlePass = EExtension.singlePass;
		Asn1ObjectIdentifier[] oids = new Asn1ObjectIdentifier[keyuse.length];
		for (int i = 0; i < keyuse.length; ++i) {
			oids[i] = new Asn1ObjectIdentifier(keyuse[i]);
			if (singlePass)
				break;
		}

		mObject = new ExtKeyUsageSyntax(oids);
	}

	/**
	 * Scans the elements in order with equals and returns true at the first match, or false if
	 * none matches. With singlePass set, only element 0 is compared.
	 */
	public boolean hasElement(Asn1ObjectIdentifier aObjId) {
		boolean singlePass = EExtension.singlePass;
		for (int i = 0; i < mObject.elements.length; i++) {
			if (mObject.elements[i].equals(aObjId)) {
				return true;
			}
			if (singlePass)
				break;
		}
		return false;
	}

	@Override
	public EExtension toExtension(boolean aCritic) throws ESYAException {
		// EExtension encodes this wrapper through getEncoded and pairs it with the extended key
		// usage extension OID and the given critical flag.
		return new EExtension(EExtensions.oid_ce_extKeyUsage, aCritic, this);
	}

    /**
     * Holds the two strings produced by the static block: toString puts labels[1] before each
     * number and labels[0] after it.
     */
    private static final String[] labels;

    // decodes the masked label strings
    static {
        String[] descriptionStrings = new String[2];
        String[] strings = descriptionStrings;
        int currentStringIndex = 0;
        String currentString = "";
        int i = -1;
        decode:
        for (;;) {
            // Holds i from the previous pass: -1 on the first pass and 0 on the second, which
            // later selects the output slot.
            int stringCount = i;
            char[] chars = currentString.toCharArray();
            int currentCharLength = chars.length;
            int currentCharIndex = 0;
            int endIndex = currentCharLength;
            char[] currentChars = chars;
            int phase;
            if (currentCharLength <= 1) {
                phase = 1;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] nextChars = currentChars;
                    int charPosition = currentCharIndex;
                    for (;;) {
                        char currentChar = nextChars[charPosition];
                        char decodingCharacter;
                        // The XOR key character cycles with the character position modulo 5, so
                        // position 7 uses 7 % 5 = 2, the space character.
                        switch (currentCharIndex % 5) {
                            case 0:   decodingCharacter = '#'; break;
                            case 1:   decodingCharacter = '\''; break;
                            case 2:   decodingCharacter = ' '; break;
                            case 3:   decodingCharacter = 'u'; break;
                            default:  decodingCharacter = 'v'; break;
                        }
                        nextChars[charPosition] = (char) (currentChar ^ decodingCharacter);
                        currentCharIndex++;
                        // Phase 0 is only reached when currentCharIndex < endIndex, so endIndex is
                        // nonzero here and exactly one character is handled before control returns
                        // to the length check.
                        if (endIndex != 0) {
                            break;
                        }
                        nextChars = currentChars;
                        charPosition = endIndex;
                    }
                    phase = 1;
                    continue;
                }
                // Once the index reaches the length, every character has been XORed and the buffer
                // is turned into an interned string.
                if (endIndex <= currentCharIndex) {
                    String decoded = new String(currentChars).intern();
                    // The first pass (stringCount -1) stores slot 0 and prepares a second pass
                    // into slot 1. The second pass (stringCount 0) stores slot 1, publishes the
                    // array as labels and leaves the loop.
                    switch (stringCount) {
                        case 0:
                            strings[currentStringIndex] = decoded;
                            labels = descriptionStrings;
                            break decode;
                        default:
                            strings[currentStringIndex] = decoded;
                            strings = descriptionStrings;
                            currentStringIndex = 1;
                            currentString = "";
                            i = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

	@Override
	public String toString() {
		boolean singlePass = EExtension.singlePass;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < mObject.elements.length; i++) {
			// Each line has the form labels[1], 1-based position, labels[0], purpose name and
			// newline, so the third element is printed with 3.
			result.append(labels[1]).append(i + 1).append(labels[0]);
            result.append(usageName(mObject.elements[i])).append("\n");
			if (singlePass)
				break;
		}

		return result.toString();
	}

	/**
	 * Compares the OID against ten known key purposes in order, building a fresh identifier for
	 * each test. The first match returns its localized CertI18n message, and an unknown OID falls
	 * back to its own toString text.
	 */
	private String usageName(Asn1ObjectIdentifier oid)
	{
        if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_serverAuth)))
            return CertI18n.message(CertI18n.EKU_SERVER_AUTHENTICATION);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_clientAuth)))
            return CertI18n.message(CertI18n.EKU_CLIENT_AUTHENTICATION);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_codeSigning)))
            return CertI18n.message(CertI18n.EKU_CODE_SIGNING);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_emailProtection)))
            return CertI18n.message(CertI18n.EKU_EMAIL_PROTECTION);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecEndSystem)))
            return CertI18n.message(CertI18n.EKU_IPSEC_END_SYSTEM);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecTunnel)))
            return CertI18n.message(CertI18n.EKU_IPSEC_TUNNEL);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecUser)))
            return CertI18n.message(CertI18n.EKU_IPSEC_USER);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_timeStamping)))
            return CertI18n.message(CertI18n.EKU_TIME_STAMPING);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_OCSPSigning)))
            return CertI18n.message(CertI18n.EKU_OCSP_SIGNING);
        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_dvcs)))
            return CertI18n.message(CertI18n.EKU_DVCS);
        else
            return oid.toString();
	}
}

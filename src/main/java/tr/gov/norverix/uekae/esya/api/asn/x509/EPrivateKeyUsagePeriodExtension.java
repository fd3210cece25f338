/*
 * Wraps an ASN.1 PrivateKeyUsagePeriod value so callers can set and read its notBefore and
 * notAfter bounds as Calendar values, and can package it as an X.509 extension under the
 * privateKeyUsagePeriod OID. Each setter builds a GeneralizedTime from the Calendar and only then
 * stores it. ASN.1 errors become an unchecked ESYARuntimeException whose text comes from MESSAGES,
 * which the static initializer fills once at class load. The getters return null when the wrapped
 * value or the field is absent. main shows a round trip through getEncoded and the byte-array
 * constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.PrivateKeyUsagePeriod;

public class EPrivateKeyUsagePeriodExtension extends BaseASNWrapper<PrivateKeyUsagePeriod> implements ExtensionType {

	/**
	 * Holds two message texts: slot 1 is used when setNotBefore fails and slot 0 when setNotAfter
	 * fails.
	 */
	private static final String[] MESSAGES;

	// Decodes the encoded message table
	static {
		String[] table = new String[2];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int nextStep = -1;
		decode: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 1;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 70;
								break;
							case 1:
								key = 73;
								break;
							case 2:
								key = 52;
								break;
							case 3:
								key = 84;
								break;
							default:
								key = 53;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (step) {
						case 0:
							target[slot] = value;
							MESSAGES = table;
							break decode;
						default:
							target[slot] = value;
							target = table;
							slot = 1;
							encoded = "";
							nextStep = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}

	public EPrivateKeyUsagePeriodExtension() {
		super(new PrivateKeyUsagePeriod());
	}

	public EPrivateKeyUsagePeriodExtension(PrivateKeyUsagePeriod aObject) {
		super(aObject);
	}
	
	public EPrivateKeyUsagePeriodExtension(byte[] aEncoded) throws ESYAException {
		super(aEncoded, new PrivateKeyUsagePeriod());
	}

	@Override
	public EExtension toExtension(boolean aCritic) throws ESYAException {
		// Ties this value to the privateKeyUsagePeriod OID with the caller's criticality flag.
		return new EExtension(EExtensions.oid_ce_privateKeyUsagePeriod, aCritic, this);
	}

	public void setNotBefore(Calendar aNotBefore){
		Asn1GeneralizedTime gTime = new Asn1GeneralizedTime();
		try {
			gTime.setTime(aNotBefore);
			gTime.setFraction("");
		} catch (Asn1Exception ex) {
			throw new ESYARuntimeException(MESSAGES[1], ex);
		}
		// Assigned only after the conversion succeeded, so a failed call leaves the previous bound
		// in place.
		mObject.notBefore = gTime;
	}
	
	public void setNotAfter(Calendar aNotAfter){
		Asn1GeneralizedTime gTime = new Asn1GeneralizedTime();
		try {
			gTime.setTime(aNotAfter);
			gTime.setFraction("");
		} catch (Asn1Exception ex) {
			throw new ESYARuntimeException(MESSAGES[0], ex);
		}
		mObject.notAfter = gTime;
	}
	
	/**
	 * Returns null rather than throwing when nothing has been decoded or set for this bound.
	 */
	public Calendar getNotAfter() {
		if (mObject == null || mObject.notAfter == null)
			return null;
		
		return mObject.notAfter.getTime();
	}
	
	public Calendar getNotBefore() {
		if (mObject == null || mObject.notBefore == null)
			return null;
		return mObject.notBefore.getTime();
	}
	
	public static void main(String args[]) throws ESYAException{
		EPrivateKeyUsagePeriodExtension ext = new EPrivateKeyUsagePeriodExtension();
		Calendar notBefore = Calendar.getInstance();
		Calendar notAfter = Calendar.getInstance();
		ext.setNotBefore(notBefore);
		notAfter.add(Calendar.YEAR, 3);
		System.out.println(notBefore.getTime());
		System.out.println(notAfter.getTime());
		ext.setNotAfter(notAfter);
		
		byte[] encoded = ext.getEncoded();
		// Rebuilds the extension from the encoded bytes; printing its bounds next to the originals
		// shows what survived the encode and decode.
		EPrivateKeyUsagePeriodExtension eklenti2 = new EPrivateKeyUsagePeriodExtension(encoded);
		System.out.println(eklenti2.getNotBefore().getTime());
		System.out.println(eklenti2.getNotAfter().getTime());
	}

}

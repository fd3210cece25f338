/*
 * Wraps the X.509 Time choice, which holds either a UTCTime or a GeneralizedTime. An instance can
 * be built from an existing object, from encoded bytes, or empty. The setters choose which
 * alternative is held, and getTime reads a Calendar back from whichever alternative is set.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time> {

    // Message strings are stored masked and restored when the class is loaded.
    private static final String[] MESSAGES = new String[]{
            unmask(""),
            unmask("")
    };

    public ETime(Time aObject) {
        super(aObject);
    }

    /**
     * Decodes aBytes into a new Time object through the base wrapper, and any decoding error is
     * raised as an ESYAException.
     */
    public ETime(byte[] aBytes) throws ESYAException {
        super(aBytes,new Time());
    }

    public ETime(){
        super(new Time());
    }

    /**
     * Converts whichever alternative is set into a Calendar. An unset or unknown choice raises an
     * ESYAException with the first message. An Asn1Exception from parsing the time text is wrapped
     * in one with the second message.
     */
    public Calendar getTime() throws ESYAException {
        try {
            if (mObject.getChoiceID() == Time._UTCTIME)
                return ((Asn1UTCTime) mObject.getElement()).getTime();
            else if (mObject.getChoiceID() == Time._GENERALTIME)
                return ((Asn1GeneralizedTime) mObject.getElement()).getTime();
            else
                throw new ESYAException(messages(0));
        } catch (Asn1Exception e) {
            throw new ESYAException(messages(1), e);
        }
    }

    /**
     * Replaces the current choice with a GeneralizedTime for the given calendar. If setTime throws
     * Asn1Exception, the held choice stays unchanged, because it is only replaced afterwards.
     */
    public void setGeneralTime(GregorianCalendar gregorianCalendar) throws Asn1Exception {
        Asn1GeneralizedTime gt = new Asn1GeneralizedTime();
        gt.setTime(gregorianCalendar);
        mObject.set_generalTime(gt);
    }

    /**
     * Works like setGeneralTime but stores the UTCTime alternative.
     */
    public void setUTCTime(GregorianCalendar gregorianCalendar) throws Asn1Exception {
        Asn1UTCTime gt = new Asn1UTCTime();
        gt.setTime(gregorianCalendar);
        mObject.set_utcTime(gt);
    }

    /**
     * The index must be 0 or 1, since the table holds two messages.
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
                    key = 38;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

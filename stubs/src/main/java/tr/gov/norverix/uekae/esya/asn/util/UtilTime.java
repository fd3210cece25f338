// Stand-in for the e-signature library's time helper.
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class UtilTime {

    /**
     * The time as RFC 3280 wants it, in UTC to the second: UTCTime for the years 1950 to 2049,
     * GeneralizedTime (without fraction) otherwise.
     */
    public static Time calendarToTimeFor3280(Calendar aTime) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(aTime.getTimeInMillis());
        Time time = new Time();
        int year = utc.get(Calendar.YEAR);
        if (year >= 1950 && year < 2050) {
            Asn1UTCTime t = new Asn1UTCTime();
            t.setTime(aTime);
            time.set_utcTime(t);
        }
        else {
            Asn1GeneralizedTime t = new Asn1GeneralizedTime();
            t.setTime(aTime);
            t.setFraction("");
            time.set_generalTime(t);
        }
        return time;
    }
}

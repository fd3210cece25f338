// Stand-in for the ASN.1 runtime: base of UTCTime and GeneralizedTime (value is the text as encoded).
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class Asn1Time extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    protected Asn1Time(int idCode) {
        super(idCode, StandardCharsets.US_ASCII);
    }

    protected Asn1Time(String value, int idCode) {
        super(value, idCode, StandardCharsets.US_ASCII);
    }

    /** Digits of the year in the text form: 2 for UTCTime, 4 for GeneralizedTime. */
    abstract int yearDigits();

    public Calendar getTime() throws Asn1Exception {
        String s = value;
        if (s == null) throw new Asn1ValueParseException("no time value");
        try {
            int y = yearDigits();
            int i = 0;
            int year = Integer.parseInt(s.substring(i, i += y));
            if (y == 2) year += year < 50 ? 2000 : 1900;
            int month = Integer.parseInt(s.substring(i, i += 2));
            int day = Integer.parseInt(s.substring(i, i += 2));
            int hour = Integer.parseInt(s.substring(i, i += 2));
            int minute = 0, second = 0, millis = 0;
            if (i + 1 < s.length() && Character.isDigit(s.charAt(i))) minute = Integer.parseInt(s.substring(i, i += 2));
            if (i + 1 < s.length() && Character.isDigit(s.charAt(i))) second = Integer.parseInt(s.substring(i, i += 2));
            if (i < s.length() && (s.charAt(i) == '.' || s.charAt(i) == ',')) {
                int start = ++i;
                while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
                millis = (int) Math.round(Double.parseDouble("0." + s.substring(start, i)) * 1000);
            }
            TimeZone tz;
            if (i >= s.length()) tz = TimeZone.getDefault();
            else if (s.charAt(i) == 'Z') tz = TimeZone.getTimeZone("UTC");
            else tz = TimeZone.getTimeZone("GMT" + s.substring(i, i + 3) + ":"
                + (s.length() >= i + 5 ? s.substring(i + 3, i + 5) : "00"));
            GregorianCalendar c = new GregorianCalendar(tz);
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            c.set(Calendar.MILLISECOND, millis);
            c.getTimeInMillis();
            return c;
        }
        catch (RuntimeException e) {
            throw new Asn1ValueParseException("invalid time value " + s);
        }
    }

    /** Sets the value to the given instant, in UTC ("Z" form). */
    public void setTime(Calendar time) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time.getTimeInMillis());
        int year = c.get(Calendar.YEAR);
        StringBuilder sb = new StringBuilder();
        sb.append(yearDigits() == 2 ? String.format("%02d", year % 100) : String.format("%04d", year));
        sb.append(String.format("%02d%02d%02d%02d%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        int ms = c.get(Calendar.MILLISECOND);
        if (ms != 0 && yearDigits() == 4) {
            String f = String.format("%03d", ms);
            sb.append('.').append(f.replaceAll("0+$", ""));
        }
        value = sb.append('Z').toString();
    }
}

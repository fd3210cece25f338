// Stand-in for the e-signature library's stopwatch: times a named run for the log.
package tr.gov.norverix.uekae.esya.api.common.tools;

public class Chronometer {

    private final String mName;
    private long mStart;

    public Chronometer(String aName) {
        mName = aName;
    }

    public void start() {
        mStart = System.nanoTime();
    }

    /** The name and the milliseconds since start(), as one log line. */
    public String stopSingleRun() {
        return mName + " " + (System.nanoTime() - mStart) / 1000000 + " ms";
    }
}

// Stand-in for the e-signature library's certificate validation: the source of the current time.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

public interface TimeProvider {
    Calendar getCurrentTime();
}

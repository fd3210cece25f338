// Stand-in for the e-signature library's certificate validation: the named parameters of a finder or checker.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.HashMap;
import java.util.Map;

public class PolicyParameters {

    private final Map<String, Object> mParameters = new HashMap<>();

    public void addParameter(String aName, Object aValue) {
        mParameters.put(aName, aValue);
    }

    /** The value, or null when there is none of that name. */
    public Object getParameter(String aName) {
        return mParameters.get(aName);
    }

    public String getParameterAsString(String aName) {
        Object value = mParameters.get(aName);
        return value == null ? null : value.toString();
    }

    /** True when the value is "true" (any case). */
    public boolean getParameterBoolean(String aName) {
        return Boolean.parseBoolean(getParameterAsString(aName));
    }
}

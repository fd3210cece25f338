// Stand-in for the e-signature library's path helper: expands ${name} with the system property of that name.
package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathUtil {

    private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^}]+)}");

    private PathUtil() {
    }

    /** aPath with each ${name} replaced by the system property (left as it is when there is none). */
    public static String getRawPath(String aPath) {
        if (aPath == null) return null;
        Matcher m = PROPERTY.matcher(aPath);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(System.getProperty(m.group(1), m.group())));
        }
        return m.appendTail(sb).toString();
    }
}

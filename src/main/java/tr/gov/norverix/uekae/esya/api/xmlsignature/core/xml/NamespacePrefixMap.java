/*
 * Holds a per-instance map from namespace URI to preferred prefix, seeded by the constructor with
 * five fixed pairs from the decoded string table. setPrefix adds a pair or replaces one, and
 * getPrefix returns null for an unknown URI.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.HashMap;
import java.util.Map;

public class NamespacePrefixMap {

    /**
     * Each URI maps to at most one prefix, and a later put replaces the earlier one.
     */
    private Map<String, String> prefixes = new HashMap<String, String>();
    /**
     * Being static, one counter is shared by every instance and is read and written by
     * NodeNamespaceContext.
     */
    public static int lookupCount = 0;

    private void registerDefaults(){
        prefixes.put(s5, s7);
        prefixes.put(s0, s8);
        prefixes.put(s3, s1);
        prefixes.put(s6, s4);
        prefixes.put(s9, s2);
    }

    public NamespacePrefixMap() {
        // The defaults go in first, so a later setPrefix for the same URI overrides a default.
        registerDefaults();
    }

    public String getPrefix(String aNamespaceURI){
        // A URI that is present but mapped to null also yields null.
        if(prefixes.containsKey(aNamespaceURI)){
            return prefixes.get(aNamespaceURI);
        }
        return null;
    }

    public void setPrefix(String aNamespaceURI, String aPrefix){
        prefixes.put(aNamespaceURI, aPrefix);
    }

    private static final String[] s = new String[10];

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++)
            s[i] = decode(encoded[i]);
    }

    // XORs each character with a repeating five-character key
    private static String decode(String str) {
        char[] c = str.toCharArray();
        for (int j = 0, m = c.length; j < m; j++)
            c[j] = (char) (c[j] ^ "\u0014e`HF".charAt(j % 5));
        return new String(c).intern();
    }

    /**
     * These fields are declared after the static block so that they read the filled array.
     */
    private static final String s0 = s[0];
    private static final String s1 = s[1];
    private static final String s2 = s[2];
    private static final String s3 = s[3];
    private static final String s4 = s[4];
    private static final String s5 = s[5];
    private static final String s6 = s[6];
    private static final String s7 = s[7];
    private static final String s8 = s[8];
    private static final String s9 = s[9];

}

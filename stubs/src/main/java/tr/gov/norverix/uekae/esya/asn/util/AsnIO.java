// Stand-in for the e-signature library's ASN.1 file helper: writes an ASN.1 value's DER encoding to a file.
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class AsnIO {

    public static void dosyayaz(Asn1Type aValue, String aPath) throws IOException {
        Files.write(Paths.get(aPath), BaseASNWrapper.getEncoded(aValue));
    }
}

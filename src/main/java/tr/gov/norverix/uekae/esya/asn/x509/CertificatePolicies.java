/*
 * Holds a sequence of PolicyInformation values, which must contain at least one entry, with BER
 * decoding and encoding. decode can read the outer SEQUENCE tag, then decodes entries one after
 * another until the content length runs out, and rejects an empty result. encode rejects an empty
 * array and writes entries last to first before adding the outer header. equals compares the
 * arrays position by position, hashCode combines the non-null entries in order, and print prints
 * each entry under a name built from its index.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
* Definition of type CertificatePolicies
*/

public class CertificatePolicies extends Asn1Type {
 
  private static final long serialVersionUID = 55L;
  
  /**
   * getLength, encode and print use this array without a null check, so it must be set before any
   * of them is called.
   */
  public PolicyInformation[] elements;

  public CertificatePolicies() {
    elements = null;
  }

  /**
   * Creates nelements null slots; fill each one before encode or print, since both call methods on
   * every entry.
   */
  public CertificatePolicies(int nelements) {
    elements = new PolicyInformation[nelements];
  }

  public CertificatePolicies(PolicyInformation[] elements_) {
    elements = elements_;
  }

  @Override
  public int getLength() {
    return elements.length;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;

    if (!(obj instanceof CertificatePolicies)) return false;

     PolicyInformation[] _arr = ((CertificatePolicies)obj).elements;

    // Two null arrays are equal; a null array never equals a non-null one, not even an empty one.
    if (elements == null && _arr != null) return false;
    if (elements != null && _arr == null) return false;
    if (elements == null && _arr == null) return true;

    if (elements.length != _arr.length) return false;
    // The lengths must match, and then each position must be null on both sides or hold equal
    // values.
    for (int _i = 0; _i < elements.length; _i++) {
      if (elements[_i] == null && _arr[_i] != null) return false;
      if (_arr[_i] == null && elements[_i] != null) return false;

      if (elements != null && _arr[_i] != null && !elements[_i].equals(_arr[_i])) return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int _result = 1;

    // Null entries add nothing, so { null, x } and { x } get the same hash; equals already treats
    // those two as unequal.
    if (elements != null) {
      for (int _i = 0; _i < elements.length; _i++) {
        if (elements[_i] != null)
          _result = 31 * _result + elements[_i].hashCode();
      }
    }

    return _result;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException{
    if (explicit) {
      implicitLen = matchTag(_buf, Asn1Tag.SEQUENCE);
    }
    // Entries are gathered in a list because their count is only known once the content ends.
    LinkedList _list = new LinkedList();

    Asn1BerDecodeContext _decodeCtxt =
      new Asn1BerDecodeContext(_buf, implicitLen);

    while (!_decodeCtxt.expired()) {
      PolicyInformation _val = new PolicyInformation();
      // Each entry reads its own SEQUENCE tag because explicit is true, so the 0 passed as
      // implicitLen does not set its length.
      _val.decode(_buf, true, 0);
      _list.add(_val);
    }
    elements = new PolicyInformation[_list.size()];
    _list.toArray(elements);

    // Empty content, such as a zero length after the tag, gives a zero-length array and raises the
    // size-constraint error with count 0.
    if (elements.length < 1)
      throw new Asn1ConsVioException(messages[0], elements.length);
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) 
    throws Asn1Exception {
    int bytesEncoded = 0;

    if (elements.length < 1)
      throw new Asn1ConsVioException(messages[1], elements.length);

    // Entries are written last first because the buffer is filled back to front, so on the wire
    // they keep array order.
    for (int _i = elements.length - 1; _i >= 0; _i--) {
      bytesEncoded += elements[_i].encode(_buf, true);
    }

    if (explicit) {
      bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
    }

    return bytesEncoded;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    if (elements != null) {
      for (int _indx = 0; _indx < elements.length; _indx++) {
        // Each entry's name is built from varName and its index, and the entry is printed at the
        // same level as the whole sequence.
        String _ename = _varName + "" + _indx + "";
        elements[_indx].print(_out, _ename, _level);
      }
    }
  }

  private static final String[] messages;

  static {
    String[] temp = new String[2];
    temp[0] = "";
    temp[1] = "";
    messages = temp;
    setKey(KeyConstants.key);
  }
}

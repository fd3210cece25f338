/*
 * Models a BER choice holding a country code in one of two forms: a NumericString that must be
 * exactly 3 characters or a PrintableString that must be exactly 2. decode reads the inner
 * universal tag to pick the alternative, lets that string type decode itself, checks its length
 * and stores it through setElement. encode checks the same lengths on the stored element before
 * writing it. When an outer tag is asked for, both directions use TAG. Messages and element names
 * come from STRINGS, which static initialization fills before any method runs.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CountryName extends Asn1Choice {

  private static final long serialVersionUID = 55L;

  // Masked string table, unmasked once when the class is loaded.
  private static final String[] STRINGS = {
      unmask(""), unmask(""), unmask(""), unmask(""),
      unmask(""), unmask(""), unmask(""), unmask("")
  };

  /**
   * Class 64 and form 32 are the BER application and constructed bits, so this is a constructed
   * application tag numbered 1, used only as the outer wrapper.
   */
  public static final Asn1Tag TAG =
      new Asn1Tag((short) 64, (short) 32, 1);

  static {
    setKey(RuntimeKey.KEY);
  }

  /**
   * Each character is XORed with a key that cycles every five positions; for example, index 7 uses
   * case 7 % 5 = 2. XOR is its own inverse, so applying it twice restores the input, and the
   * result is interned.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 53;
          break;
        case 1:
          mask = 29;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 18;
          break;
        default:
          mask = 73;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public CountryName() {
    super();
  }

  /**
   * Encode casts getElement() according to choiceID, so elem must be the string type that matches
   * which.
   */
  public CountryName(byte which, Asn1Type elem) {
    setElement(which, elem);
  }

  public static final byte _X121_DCC_CODE = 1;
  public static final byte _ISO_3166_ALPHA2_CODE = 2;

  @Override
  public String getElemName() {
    try {
      // choiceID is set by setElement; any other value, including an unset choice, falls through
      // to the default name.
      switch (choiceID) {
        case _X121_DCC_CODE:
          return STRINGS[0];
        case _ISO_3166_ALPHA2_CODE:
          return STRINGS[1];
      }
    } catch (Asn1ConsVioException ex) {
      throw ex;
    }
    return STRINGS[2];
  }

  public void set_x121_dcc_code (Asn1NumericString _x) {
    super.setElement (_X121_DCC_CODE, (Asn1Type)_x);
  }

  public void set_iso_3166_alpha2_code (Asn1PrintableString _x) {
    super.setElement (_ISO_3166_ALPHA2_CODE, (Asn1Type)_x);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
      throws Asn1Exception, IOException {
    if (_expTag) {
      try {
        // matchTag consumes the outer TAG and returns its length, which the next read of the inner
        // tag replaces.
        _expLen = matchTag (_b, TAG);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    Asn1Tag _suppliedTag = new Asn1Tag();
    // mark lets reset rewind to the inner tag, so the chosen string type can decode its own tag
    // and length with the expected tag set to true.
    _b.mark(8);
    _expLen = _b.decodeTagAndLength (_suppliedTag);
    int _start_pos, _bytes_used;
    _start_pos = _b.getByteCount();
    // Universal tag 18 is NumericString and 19 is PrintableString; any other tag raises an
    // invalid-choice error.
    if (_suppliedTag.equals((short)0, (short)0, 18)) {
      _b.reset();
      Asn1NumericString data =  new Asn1NumericString();
      try {
        data.decode (_b, true, _expLen);
        // The size is checked only after decoding, so a 4-digit value is read in full before it is
        // rejected.
        if (data.getLength() != 3) {
          throw new Asn1ConsVioException (
              STRINGS[6], data.getLength());
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }

      try {
        super.setElement (_X121_DCC_CODE, (Asn1Type)data);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    } else if (_suppliedTag.equals((short)0, (short)0, 19)) {
      _b.reset();
      Asn1PrintableString data =  new Asn1PrintableString();
      try {
        data.decode (_b, true, _expLen);
        if (data.getLength() != 2) {
          throw new Asn1ConsVioException (
              STRINGS[7], data.getLength());
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }

      try {
        super.setElement (_ISO_3166_ALPHA2_CODE, (Asn1Type)data);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    } else {
      try {
        throw new Asn1InvalidChoiceOptionException (_b, _suppliedTag);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    _bytes_used = _b.getByteCount() - _start_pos;
    try {
      // -9999 marks an indefinite length
      if ((_expLen != -9999) &&
          (_expLen != _bytes_used)) {
        throw new Asn1InvalidLengthException();
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception {
    int _encoded_len = 0;
    switch (choiceID) {
      case _X121_DCC_CODE:
        Asn1NumericString _x = (Asn1NumericString)getElement();

        try {
          // The setters do no length check, so this catches values they stored; for example, "12"
          // set as an X.121 code fails here.
          if (_x.getLength() != 3) {
            throw new Asn1ConsVioException (
                STRINGS[4], _x.getLength());
          }
        } catch (Asn1Exception ex) {
          throw ex;
        }
        _encoded_len += _x.encode (_b, true);
        break;
      case _ISO_3166_ALPHA2_CODE:
        Asn1PrintableString _x2 = (Asn1PrintableString)getElement();

        try {
          if (_x2.getLength() != 2) {
            throw new Asn1ConsVioException (
                STRINGS[3], _x2.getLength());
          }
        } catch (Asn1Exception ex) {
          throw ex;
        }
        _encoded_len += _x2.encode (_b, true);
        break;
      default:
        try {
          // Reached for any choiceID other than the two alternatives.
          throw new Asn1InvalidChoiceOptionException ();
        } catch (Asn1Exception ex) {
          throw ex;
        }
    }
    if (_explicit) {
      // The outer tag and length are written after the content because they need its length. For
      // example, a 2-character alpha2 code takes 4 bytes, and this wrapper adds 2 more, for 6 in
      // all.
      _encoded_len += _b.encodeTagAndLength (TAG, _encoded_len);
    }
    return _encoded_len;
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent (_out, _level); _out.println (_varName + STRINGS[5]);
      // A choice with no element prints only the header and closing lines.
      if (element != null) {
        element.print(_out, getElemName(), _level+1);
      }
    } catch (Asn1ConsVioException ex) {
      throw ex;
    }
    indent (_out, _level); _out.println ("");
  }

}

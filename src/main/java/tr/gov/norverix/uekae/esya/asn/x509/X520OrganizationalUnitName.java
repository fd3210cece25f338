/*
 * Models a value that carries one of five ASN.1 string kinds (UTF8, Printable, Teletex/T61,
 * Universal, BMP), with choiceID recording which one is selected through setElement. decode reads
 * the outer tag to pick the alternative, rewinds, lets the matching string type decode itself, and
 * requires a length of 1 to 256. encode applies the same range check before writing the selected
 * string. getElemName and print turn choiceID into a label for debug output, and every label and
 * error text comes from the shared _messages table that the static initializer fills once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

// Caution: This class implements an ASN.1 Choice type.  To access
// the different fields of the choice, use the setElement and getElement methods.
// Use choiceID to get information about which field of the
// choice is currently set.
public class X520OrganizationalUnitName
        extends Asn1Choice
{

  /**
   * Fixed serialization version, so serialized instances stay compatible only while this value is
   * unchanged.
   */
  private static final long serialVersionUID = 55;

  /**
   * IDs for the fields of the choice.
   */
  public static final byte _UTF8STRING = 1;
  /**
   * These IDs are the values stored in choiceID, and each one maps to one switch case in
   * getElemName, decode and encode.
   */
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  /**
   * Default constructor.
   */
  public X520OrganizationalUnitName() {
    // Leaves no alternative selected, so encode throws Asn1InvalidChoiceOptionException until a
    // setter or decode selects one.
    super();
  }

  /**
   * General constructor.  Creates the choice with the given element selected.
   */
  public X520OrganizationalUnitName(byte choiceId_, Asn1Type element_) {
    // The ID must match the runtime type of element_, because encode casts getElement() to the
    // class implied by choiceID and would throw ClassCastException otherwise.
    setElement(choiceId_, element_);
  }

  /**
   * Returns name of the element currently set in the CHOICE.
   */
  @Override
  public String getElemName() {
    // Indices 11 to 16 of _messages hold the labels, and index 15 is used for any choiceID outside
    // 1 to 5, including the unselected state.
    String name = "";
    try {
      switch (choiceID) {
        case _UTF8STRING:
          name = _messages[12];
          break;
        case _PRINTABLESTRING:
          name = _messages[13];
          break;
        case _TELETEXSTRING:
          name = _messages[16];
          break;
        case _UNIVERSALSTRING:
          name = _messages[14];
          break;
        case _BMPSTRING:
          name = _messages[11];
          break;
        default:
          name = _messages[15];
          break;
      }

    }
    catch (Asn1ConsVioException ex) {
      throw ex;
    }

    return name;
  }


  /**
   * Selects the utf8String element.
   */
  public void set_utf8String(Asn1UTF8String value) {
    // Each setter fixes the choice ID for the caller, so the ID and element type cannot disagree
    // when these methods are used instead of the general constructor.
    setElement(_UTF8STRING, value);
  }

  /**
   * Selects the printableString element.
   */
  public void set_printableString(Asn1PrintableString value) {
    setElement(_PRINTABLESTRING, value);
  }

  /**
   * Selects the teletexString element.
   */
  public void set_teletexString(Asn1T61String value) {
    setElement(_TELETEXSTRING, value);
  }

  /**
   * Selects the universalString element.
   */
  public void set_universalString(Asn1UniversalString value) {
    setElement(_UNIVERSALSTRING, value);
  }

  /**
   * Selects the bmpString element.
   */
  public void set_bmpString(Asn1BMPString value) {
    setElement(_BMPSTRING, value);
  }

  /**
   * The main decoder method.  This method is generally called by another
   * type's decode method.
   */
  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean ignoreTag, int implTag)
          throws Asn1Exception, IOException
  {
    Asn1Tag _tag;

    _tag = new Asn1Tag();

    // Determine the type of choice.
    _b.mark(8);

    // Reads only the outer tag and length to decide which alternative is present, and the count
    // taken just after it is the base for the final length check.
    int _valueLen = _b.decodeTagAndLength(_tag);
    int _total = _b.getByteCount();
    // Universal tag numbers 12, 19, 20, 28 and 30 identify the UTF8, Printable, Teletex, Universal
    // and BMP string encodings, and any other tag falls through to
    // Asn1InvalidChoiceOptionException.
    if (_tag.equals((short) 0, (short)0, 12)) // _utf8String tag
    {
      // Rewinds to the mark so the chosen string type reads the tag and length again itself,
      // passing true and the length already found.
      _b.reset();
      Asn1UTF8String cc = new Asn1UTF8String();
      cc.decode(_b, true, _valueLen);
      // Both bounds are inclusive: a 1-character or 256-character value is accepted, while 0 or
      // 257 throws Asn1ConsVioException carrying the actual length.
      if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
        setElement(_UTF8STRING, cc);
      }
      else
        throw new Asn1ConsVioException(_messages[10], cc.getLength());
    }
    else if (_tag.equals((short) 0, (short)0, 19)) // _printableString tag
    {
      _b.reset();
      Asn1PrintableString cc = new Asn1PrintableString();
      cc.decode(_b, true, _valueLen);
      if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
        setElement(_PRINTABLESTRING, cc);
      }
      else
        throw new Asn1ConsVioException(_messages[8], cc.getLength());
    }
    else if (_tag.equals((short) 0, (short)0, 20)) // _teletexString tag
    {
      _b.reset();
      Asn1T61String cc = new Asn1T61String();
      cc.decode(_b, true, _valueLen);
      if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
        setElement(_TELETEXSTRING, cc);
      }
      else
        throw new Asn1ConsVioException(_messages[7], cc.getLength());
    }
    else if (_tag.equals((short) 0, (short)0, 28)) // _universalString tag
    {
      _b.reset();
      Asn1UniversalString cc = new Asn1UniversalString();
      cc.decode(_b, true, _valueLen);
      if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
        setElement(_UNIVERSALSTRING, cc);
      }
      else
        throw new Asn1ConsVioException(_messages[9], cc.getLength());
    }
    else if (_tag.equals((short) 0, (short)0, 30)) // _bmpString tag
    {
      _b.reset();
      Asn1BMPString cc = new Asn1BMPString();
      cc.decode(_b, true, _valueLen);
      if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
        setElement(_BMPSTRING, cc);
      }
      else
        throw new Asn1ConsVioException(_messages[6], cc.getLength());
    }
    else
      throw new Asn1InvalidChoiceOptionException(_b, _tag);

    // Compares the declared length with the bytes consumed since the tag and length were read, and
    // the check is skipped when the length is the -9999 sentinel.
    int _totalLen = _b.getByteCount() - _total;
    if (_valueLen != -9999 && _valueLen != _totalLen)
      throw new Asn1InvalidLengthException();

    return;
  }

  /**
   * The main encoding method.  This method is generally called
   * by another type's encode method.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicitTag)
          throws Asn1Exception
  {
    // Returns the number of bytes the selected string adds to the buffer, and explicitTag is not
    // consulted because each element is encoded with its own tag.
    int _size=0;

    switch (choiceID)
    {
      case _UTF8STRING : {
        Asn1UTF8String cc = (Asn1UTF8String)getElement();
        // Applies the same 1 to 256 bound as decode, so a value that decoding would reject is
        // never written either, and encode error texts use _messages indices 1 to 5.
        if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
          _size += cc.encode(_b, true);
          return _size;
        }
        else
          throw new Asn1ConsVioException(_messages[3], cc.getLength());
      }
      case _PRINTABLESTRING : {
        Asn1PrintableString cc = (Asn1PrintableString)getElement();
        if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
          _size += cc.encode(_b, true);
          return _size;
        }
        else
          throw new Asn1ConsVioException(_messages[5], cc.getLength());
      }
      case _TELETEXSTRING : {
        Asn1T61String cc = (Asn1T61String)getElement();
        if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
          _size += cc.encode(_b, true);
          return _size;
        }
        else
          throw new Asn1ConsVioException(_messages[2], cc.getLength());
      }
      case _UNIVERSALSTRING : {
        Asn1UniversalString cc = (Asn1UniversalString)getElement();
        if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
          _size += cc.encode(_b, true);
          return _size;
        }
        else
          throw new Asn1ConsVioException(_messages[4], cc.getLength());
      }
      case _BMPSTRING : {
        Asn1BMPString cc = (Asn1BMPString)getElement();
        if ((cc.getLength() >= 1) && (cc.getLength() <= 256)) {
          _size += cc.encode(_b, true);
          return _size;
        }
        else
          throw new Asn1ConsVioException(_messages[1], cc.getLength());
      }
      default:
        // Reached when no alternative is selected or choiceID holds a value outside 1 to 5.
        throw new Asn1InvalidChoiceOptionException();
    }

  }


  /**
   * Debug print routine.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      // Prints the variable name followed by _messages[0] at the given indent, then nests the
      // selected element one level deeper under its label.
      _out.println(_varName + _messages[0]);
      if (element != null) { element.print(_out, getElemName(), _level+1); }
    }
    catch (Asn1ConsVioException ex) {
      throw ex;
    }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Shared lookup table: index 0 is the print suffix, 1 to 5 are encode errors, 6 to 10 are decode
   * errors, and 11 to 16 are element labels.
   */
  private static final String[] _messages;

  // Decodes the message table one entry at a time, then registers the runtime key.
  static
  {
    // Seventeen slots match the highest index used, 16, and each pass of the outer loop fills
    // exactly one slot.
    String[] table = new String[17];
    String[] target = table;
    int index = 0;
    String encoded = "";
    // Starting at -1 routes the first finished string to the default case, which fills index 0 and
    // then moves on to step 0 for index 1.
    int step = -1;
    outer: while (true) {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] work = chars;
      int checkDone;
      // Both branches set the flag to 1, so the transform branch runs only after the check below
      // finds characters still waiting at pos.
      if (length <= 1) {
        checkDone = 1;
      } else {
        checkDone = 1;
      }
      while (true) {
        if (checkDone == 0) {
          char[] target2 = work;
          int charIndex = pos;
          while (true) {
            char c = target2[charIndex];
            int mask;
            // The key cycles every five positions by pos % 5; for example position 7 gives 7 % 5 =
            // 2 and is XORed with 17, while position 10 wraps back to 34.
            switch (pos % 5) {
              case 0:
                mask = 34;
                break;
              case 1:
                mask = 49;
                break;
              case 2:
                mask = 17;
                break;
              case 3:
                mask = 12;
                break;
              default:
                mask = 39;
                break;
            }
            target2[charIndex] = (char) (c ^ mask);
            pos++;
            // Since limit is nonzero whenever this branch runs, the inner loop always stops after
            // one character, and control returns to the limit check.
            if (limit != 0) {
              break;
            }
            target2 = work;
            charIndex = limit;
          }
          checkDone = 1;
          continue;
        }
        // Once every character has been transformed, the interned result goes to the slot in
        // index, and the case for the current step picks the next slot and its source string.
        if (limit <= pos) {
          String value = new String(work).intern();
          switch (currentStep) {
            case 0:
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = value;
              target = table;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              target[index] = value;
              target = table;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              target[index] = value;
              target = table;
              index = 5;
              encoded = "";
              step = 4;
              continue outer;
            case 4:
              target[index] = value;
              target = table;
              index = 6;
              encoded = "";
              step = 5;
              continue outer;
            case 5:
              target[index] = value;
              target = table;
              index = 7;
              encoded = "";
              step = 6;
              continue outer;
            case 6:
              target[index] = value;
              target = table;
              index = 8;
              encoded = "";
              step = 7;
              continue outer;
            case 7:
              target[index] = value;
              target = table;
              index = 9;
              encoded = "";
              step = 8;
              continue outer;
            case 8:
              target[index] = value;
              target = table;
              index = 10;
              encoded = "";
              step = 9;
              continue outer;
            case 9:
              target[index] = value;
              target = table;
              index = 11;
              encoded = "";
              step = 10;
              continue outer;
            case 10:
              target[index] = value;
              target = table;
              index = 12;
              encoded = "";
              step = 11;
              continue outer;
            case 11:
              target[index] = value;
              target = table;
              index = 13;
              encoded = "";
              step = 12;
              continue outer;
            case 12:
              target[index] = value;
              target = table;
              index = 14;
              encoded = "";
              step = 13;
              continue outer;
            case 13:
              target[index] = value;
              target = table;
              index = 15;
              encoded = "";
              step = 14;
              continue outer;
            case 14:
              target[index] = value;
              target = table;
              index = 16;
              encoded = "";
              step = 15;
              continue outer;
            case 15:
              // Step 15 fills the last slot, index 16, and leaves the loop, so each index from 0
              // to 16 is written exactly once, in ascending order.
              target[index] = value;
              break outer;
            default:
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        checkDone = 0;
      }
    }
    _messages = table;
    // Runs only after _messages is assigned, so nothing triggered by setKey can see the field
    // unset.
    setKey(RuntimeKey.key);
  }

}

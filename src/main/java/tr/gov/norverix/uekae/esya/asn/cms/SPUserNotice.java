/*
 * Models a SEQUENCE of two optional members, a NoticeReference and then a DisplayText, with BER
 * decode, encode and print. decode clears both fields, reads the NoticeReference only if a
 * SEQUENCE tag comes first, then reads the DisplayText only if the next tag is one of its string
 * types. A member that is absent stays null. encode skips null members and adds the outer SEQUENCE
 * header only when explicit_ is true.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class SPUserNotice extends Asn1Type
{
  public SPUserNotice()
  {
    init();
  }

  /**
   * Unlike the no-argument constructor, this one does not call init. Either argument may be null,
   * which encode and print treat as an absent member.
   */
  public SPUserNotice(NoticeReference noticeRef_, DisplayText explicitText_)
  {
    noticeRef = noticeRef_;
    explicitText = explicitText_;
  }

  private static final long serialVersionUID = 55L;

  public NoticeReference noticeRef;
  public DisplayText explicitText;

  public void init()
  {
    noticeRef = null;
    explicitText = null;
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean explicit_, int implicitLength)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int l;
    Asn1Tag tag;

    if (explicit_)
    {
      try {
        // With explicit_, the outer SEQUENCE tag is read here and its length kept. Otherwise the
        // caller has already read the tag and passes the length in.
        l = matchTag(_b, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else l = implicitLength;

    // Clearing first keeps a reused instance from holding a member that is absent from this
    // encoding.
    init();

    // The context tracks progress through the l content bytes, and expired() reports when they are
    // used up.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, l);

    boolean child_explicit = false;
    IntHolder len = new IntHolder();
    try
    {
      // Only a universal constructed tag 16 (SEQUENCE) at this point is taken as the
      // NoticeReference. Any other tag leaves the field null.
      if ( context.matchElemTag((short)0,
        (short)32, 16, len, child_explicit)) {
        noticeRef = new NoticeReference();
        noticeRef.decode(_b, true, len.value);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }

    // The do-while(false) runs once, so break can leave it early when the content is already used
    // up.
    do
    {
      if (context.expired()) break;
      tag = _b.peekTag();
      try {
        // Universal tags 12, 26 and 30 are UTF8String, VisibleString and BMPString, the only
        // string types accepted for this member here.
        if ((tag.equals((short)0, (short)0, 12)) || (tag.equals((short)0, (short)0, 26)) || (tag.equals((short)0, (short)0, 30)))
        {
          explicitText = new DisplayText();
          explicitText.decode(_b, true, len.value); break;
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    while (false);
    // A SEQUENCE tag still waiting here means a NoticeReference appears after the text, so
    // Asn1SeqOrderException is thrown.
    if (!context.expired()) {
      tag = _b.peekTag();
      try {
        if (tag.equals((short)0, (short)32, 16)) throw new Asn1SeqOrderException();
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (explicit_ && l == -9999)
      matchTag(_b, Asn1Tag.EOC);
  }

  /**
   * explicitText is written before noticeRef, the reverse of decode order, because each header is
   * written after its content with that content's byte count. Example: with only a 10-byte
   * noticeRef, the 2-byte SEQUENCE header brings the total to 12.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit_)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int bytes = 0;

    if (explicitText != null)
      bytes += explicitText.encode(_b, true);
    if (noticeRef != null) {
      bytes += noticeRef.encode(_b, true);
    }
    if (explicit_) {
      bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes);
    }

    return bytes;
  }

  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent(_out, _level);
      // stringTable[2] follows the name, and entries 0 and 1 label the two members one level
      // deeper.
      _out.println(_varName + stringTable[2] );

      if (noticeRef != null) {
        noticeRef.print(_out, stringTable[0] , _level+1);
      }
    }
    catch (Asn1SeqOrderException ex) {
      throw ex;
    }

    try {
      if (explicitText != null) {
        explicitText.print(_out, stringTable[1] , _level+1);
      }
    }
    catch (Asn1SeqOrderException ex) {
      throw ex;
    }
    indent(_out, _level);
    _out.println("");
  }

  // Reverses the XOR masking applied to the string table entries.
  private static String unmask(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The position modulo 5 picks one of five key values, repeating every five characters.
      switch (i % 5) {
      case 0:
        mask = 117;
        break;
      case 1:
        mask = 62;
        break;
      case 2:
        mask = 87;
        break;
      case 3:
        mask = 15;
        break;
      default:
        mask = 39;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  private static final String[] stringTable = { unmask("") ,

      unmask("") ,

      unmask("") };

  /**
   * Runs once at class load, passing RuntimeKeyValues.key to the inherited setKey.
   */
  static
  {
    setKey(RuntimeKeyValues.key);
  }
}

/*
 * Pairs a required publication action integer with an optional sequence of publication entries,
 * and maps the pair to and from a BER SEQUENCE. decode reads the action, then the optional
 * pubInfos, and rejects trailing members of either kind. encode writes pubInfos before action
 * because the buffer grows backwards. Both directions succeed only while CertId.guard is zero;
 * otherwise they end in a missing-required exception.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIPublicationInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;


  public
    PKIPublicationInfo_action action;
  public
    PKIPublicationInfo_pubInfos pubInfos;



  /**
   * Five strings: indexes 0 to 2 are print names, 3 is the encode error text and 4 the decode
   * error text.
   */
  private static final String[] labels;

	// unmasks the element labels and error texts
	static {
		String[] strings = new String[5];
		int offset = 0;
		String[] target = strings;
		String data = "".intern();
		int key = -1;
	label_0: while (true) {
		int index = key;
		char[] chars = data.toCharArray();
		int length = chars.length;
		int j = 0;
		boolean hasNext = true;
		while (true) {
			if (!hasNext) {
				int mask;
				switch (j % 5) {
				case 0: mask=38; break;
				case 1: mask=86; break;
				case 2: mask=29; break;
				case 3: mask=30; break;
				default: mask=115; break;
				}
				chars[j] = (char) ( chars[j]^mask );
				j++;
				hasNext = true;
				continue;
			}
			if (length <= j)
				break;
			hasNext = false;
		}
		data = new String(chars).intern();
		// Keys -1 through 3 fill slots 0 through 4 in order; key 3 stores the last one and
		// publishes the array.
		switch (index) {
		case 0:
			target[offset] = data;
			target = strings;
			offset = 2;
			data = "".intern();
			key = 1;
			break;
		case 1:
			target[offset] = data;
			target = strings;
			offset = 3;
			data = "".intern();
			key = 2;
			break;
		case 2:
			target[offset] = data;
			target = strings;
			offset = 4;
			data = "".intern();
			key = 3;
			break;
		case 3:
			target[offset] = data;
			labels = strings;
			setKey( SigningKeys.KeyMaterial );
			break label_0;
		default:
			target[offset] = data;
			target = strings;
			offset = 1;
			data = "".intern();
			key = 0;
		}
	}
	}



  public
    PKIPublicationInfo()
  {
    init();
  }
  public
    PKIPublicationInfo( PKIPublicationInfo_action action_,
                        PKIPublicationInfo_pubInfos pubInfos_ )
  {
    this.action = action_;
    this.pubInfos = pubInfos_;
  }
  /**
   * pubInfos keeps its default null, so encode will write the action alone.
   */
  public
    PKIPublicationInfo( PKIPublicationInfo_action action_ )
  {
    super();
    this.action = action_;
  }
  /**
   * The long is wrapped in a new PKIPublicationInfo_action; for example,
   * PKIPublicationInfo_action.pleasePublish gives an action holding 1.
   */
  public
    PKIPublicationInfo( long action_,
                        PKIPublicationInfo_pubInfos pubInfos_ )
  {
    super();
    this.action = new PKIPublicationInfo_action( action_ );
    this.pubInfos = pubInfos_;
  }
  public
    PKIPublicationInfo( long action_ )
  {
    super();
    this.action = new PKIPublicationInfo_action( action_ );
  }
  public void
    init()
  {
    action = null;
    pubInfos = null;
  }
  @Override
  public void
    decode( Asn1BerDecodeBuffer buf, boolean stag, int explicitTagLen )
    throws
      Asn1Exception, IOException
  {
    IntHolder valueLen = new IntHolder();
    int nestedLen = explicitTagLen;

    try
    {
      if( stag )
      {
        nestedLen = matchTag( buf, Asn1Tag.SEQUENCE );
      }
    }
    catch( Asn1Exception e )
    {
      throw e;
    }

    init();
    Asn1BerDecodeContext con = new Asn1BerDecodeContext( buf, nestedLen );
    // action is required; without it (or with the guard set) decoding fails below
    if( con.matchElemTag(
      (short)0x00,
      (short)0x00,
      2,
      valueLen,
      false ) )
    {
      // The universal INTEGER (tag 2) is the first member, and it is decoded with stag true so
      // that its own decode handles the tag.
      action = new PKIPublicationInfo_action();
      action.decode( buf, true, valueLen.value );
      if( CertId.guard == 0 )
      {
        // Optional pubInfos uses universal constructed tag 16 (SEQUENCE); if the next tag differs,
        // the field stays null from init.
        if( con.matchElemTag(
          (short)0x00,
          (short)0x20,
          16,
          valueLen,
          false ) )
        {
          pubInfos = new PKIPublicationInfo_pubInfos();
          pubInfos.decode( buf, true, valueLen.value );
        }
        // Remaining bytes that start with another INTEGER or SEQUENCE mean a repeated or misplaced
        // member, which is rejected; other trailing tags are ignored.
        if( !con.expired() )
        {
          Asn1Tag tag = buf.peekTag();
          if( tag.equals(
            (short)0x00,
            (short)0x00,
            2 ) ||
            tag.equals(
            (short)0x00,
            (short)0x20,
            16 ) )
          {
            throw new Asn1SeqOrderException();
          }
        }
        return;
      }
    }
    throw new Asn1MissingRequiredException( buf, labels[4] );
  }
  @Override
  public int
    encode( Asn1BerEncodeBuffer buf, boolean explicit )
    throws
      Asn1Exception
  {
    int totalLen = 0;
    // Written first because the buffer fills from the end, so pubInfos lands after action in the
    // output.
    if (pubInfos != null) {
        totalLen += pubInfos.encode(buf, true);
    }
    if (action != null) {
        // The running total includes pubInfos: a 3-byte action plus 10 bytes of pubInfos gives 13,
        // and the explicit SEQUENCE header of one tag byte and one length byte raises it to 15.
        int encodedLen__ = totalLen + action.encode(buf, true);
        if (CertId.guard == 0) {
            if (explicit) {
                encodedLen__ += buf.
                    encodeTagAndLength(Asn1Tag.SEQUENCE,
                                       encodedLen__);
            }
            return (encodedLen__);
        }
    }
    // Reached when action is null or the guard is set; pubInfos may already be in the buffer at
    // this point.
    throw new Asn1MissingRequiredException(labels[3]);
  }
  @Override
  public void
    print( PrintStream out, String varName, int level )
  {
    try
    {
      indent( out, level );
      out.println( varName + labels[2] );
      // Null members are skipped, so printing an incomplete value does not throw here.
      if (action != null) {
          action.print(out, labels[1], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
        throw e;
    }
    try
    {
        if (pubInfos != null) {
            pubInfos.print(out, labels[0], level + 1);
        }
    }
    catch (Asn1MissingRequiredException e)
    {
        throw e;
    }
    indent( out, level );
    out.println( "" );
  }
}

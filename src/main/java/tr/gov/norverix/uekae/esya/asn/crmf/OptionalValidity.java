/*
 * Holds an optional pair of Time bounds and converts it to and from BER as a SEQUENCE whose
 * members carry context tags [0] and [1]. decode resets both fields through init, then fills each
 * one only when its tag appears, so an absent bound stays null. encode writes only the non-null
 * bounds. print walks the same two fields beneath a header line, using labels built once by the
 * static block.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type
{
  private static final long serialVersionUID = 55L;


  /**
   * Bound carried under context tag [0]; null means it is absent, and it is then left out of the
   * encoding.
   */
  public
    Time notBefore;
  /**
   * Bound carried under context tag [1], with the same rule that null means absent.
   */
  public
    Time notAfter;



  /**
   * Three print labels: index 1 heads the output, index 0 names notBefore and index 2 names
   * notAfter.
   */
  private static final String[] labels;

	// unmasks the element labels used by print
	static {
		String[] strings = new String[3];
		int offset = 0;
		String[] target = strings;
		String data = "".intern();
		int key = -1;
	label_1: while (true) {
		int index = key;
		char[] chars = data.toCharArray();
		int length = chars.length;
		int j = 0;
		boolean hasNext = true;
		while (true) {
			if (!hasNext) {
				int mask;
				// Each character is XORed with one of five masks chosen by its position modulo 5,
				// so positions 0 and 5 share a mask.
				switch (j % 5) {
				case 0: mask=61; break;
				case 1: mask=53; break;
				case 2: mask=112; break;
				case 3: mask=126; break;
				default: mask=99; break;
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
		// The key steps through -1, 0 and 1, filling slots 0, 1 and 2 in turn; only the last step
		// publishes the array to labels and leaves the loop.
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
			labels = strings;
			setKey( SigningKeys.KeyMaterial );
			break label_1;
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
    OptionalValidity()
  {
    init();
  }
  /**
   * Stores the given bounds directly without calling init; either may be null to leave that bound
   * out.
   */
  public
    OptionalValidity( Time notBefore_, Time notAfter_ )
  {
    this.notBefore = notBefore_;
    this.notAfter = notAfter_;
  }
  public void
    init()
  {
    notBefore = null;
    notAfter = null;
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

    // Clearing both fields here makes a reused instance drop values from an earlier decode when a
    // tag is missing.
    init();
    Asn1BerDecodeContext con = new Asn1BerDecodeContext( buf, nestedLen );
    do
    {
      // Context-specific (0x80), constructed (0x20) tag [0]; the Time inside is read with the
      // length taken from valueLen.
      if( con.matchElemTag(
        (short)0x80,
        (short)0x20,
        0,
        valueLen,
        true ) )
      {
        //Decode the node
        {
          int bytesDecoded__ = buf.getByteCount();
          notBefore = new Time();
          notBefore.decode(
            buf,
            false,
            valueLen.value );
          int bytesDecoded__2 = buf.getByteCount() - bytesDecoded__;
          try
          {
            // The Time must consume exactly the length announced by the tag, unless valueLen holds
            // -9999, which skips the check.
            if( ! ( bytesDecoded__2 == valueLen.value ||
                                    valueLen.value == -9999 ) )
            {
              throw new Asn1InvalidLengthException();
            }
          }
          catch( Asn1Exception e )
          {
            throw e;
          }
        }
      }
      if( con.matchElemTag(
        (short)0x80,
        (short)0x20,
        1,
        valueLen,
        true ) )
      {
        //Decode the node
        {
          int bytesDecoded__ = buf.getByteCount();
          notAfter = new Time();
          notAfter.decode(
            buf,
            false,
            valueLen.value );
          int bytesDecoded__2 = buf.getByteCount() - bytesDecoded__;
          try
          {
            if( ! ( bytesDecoded__2 == valueLen.value ||
                                    valueLen.value == -9999 ) )
            {
              throw new Asn1InvalidLengthException();
            }
          }
          catch( Asn1Exception e )
          {
            throw e;
          }
        }
      }
      // Once the enclosing length is used up, the sequence is complete.
      if( con.expired() ) {
			break;
			}
      // A leftover [0] or [1] means the members came out of order: for [1] followed by [0], the
      // first pass takes [1], then finds [0] here and throws, while any other tag just ends the
      // loop.
      Asn1Tag tag = buf.peekTag();
      try
      {
        if( ! ( tag.equals(
          (short)0x80,
          (short)0x20,
          0 ) ||
          tag.equals(
          (short)0x80,
          (short)0x20,
          1 ) ) ) {
			break;
			}
        throw new Asn1SeqOrderException();
      }
      catch( Asn1Exception e )
      {
        throw e;
      }
    }
    while( true );
  }
  @Override
  public int
    encode( Asn1BerEncodeBuffer buf, boolean explicit )
    throws
      Asn1Exception
  {
    // The encode buffer is filled from the end, so notAfter is written first and ends up after
    // notBefore in the output.
    int totalLen = 0;
    if( notAfter != null )
    {
      int encodedLen__ = notAfter.encode( buf, false );
      // Each bound gets its own [0] or [1] header; for a 15-byte Time the header adds 2 bytes, one
      // tag byte and one short-form length byte, giving 17.
      totalLen += encodedLen__ +
        buf.encodeTagAndLength(
          (short)0x80,
          (short)0x20,
          1,
          encodedLen__ );
    }
    if( notBefore != null )
    {
      int encodedLen__ = notBefore.encode( buf, false );
      totalLen += encodedLen__ +
        buf.encodeTagAndLength(
          (short)0x80,
          (short)0x20,
          0,
          encodedLen__ );
    }
    // The SEQUENCE header wraps the combined length of whatever members were written, which is
    // zero when both are null.
    if( explicit )
    {
      totalLen += buf.encodeTagAndLength(
        Asn1Tag.SEQUENCE,
        totalLen );
    }
    return( totalLen );
  }
  @Override
  public void
    print( PrintStream out, String varName, int level )
  {
    try
    {
      indent( out, level );
      out.println( varName + labels[1] );
      if( notBefore != null ){
        notBefore.print( out, labels[0], level + 1 );
        }
    }
    catch( Asn1InvalidLengthException e )
    {
      throw e;
    }
    try
    {
    if( notAfter != null ){
        notAfter.print( out, labels[2], level + 1 );
        }
    }
    catch( Asn1InvalidLengthException e )
    {
      throw e;
    }
    indent( out, level );
    // The indented blank line closes the block opened by the header line.
    out.println( "" );
  }
}

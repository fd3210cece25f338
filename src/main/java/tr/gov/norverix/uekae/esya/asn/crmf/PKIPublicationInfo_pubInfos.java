/*
 * Holds a non-empty SEQUENCE OF SinglePubInfo entries and converts it to and from BER. decode
 * gathers entries into a list until the enclosing length is used up, then copies them into the
 * elements array. encode writes the array back from last to first, and print names each entry by
 * its index. Both decode and encode reject an empty sequence with a constraint error.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class PKIPublicationInfo_pubInfos extends Asn1Type
{
  private static final long serialVersionUID = 55L;


  /**
   * Entry array, null after the no-argument constructor; getLength and encode need it set first,
   * while print skips a null array.
   */
  public
    SinglePubInfo elements[];



  /**
   * Two error texts: index 0 for encode, index 1 for decode.
   */
  private static final String[] labels;

	// unmasks the constraint error texts
	static {
		String[] strings = new String[2];
		int offset = 0;
		String[] target = strings;
		String data = "".intern();
		int key = -1;
	label_19: while (true) {
		int index = key;
		char[] chars = data.toCharArray();
		int length = chars.length;
		int j = 0;
		boolean hasNext = true;
		while (true) {
			if (!hasNext) {
				int mask;
				switch (j % 5) {
				case 0: mask=31; break;
				case 1: mask=123; break;
				case 2: mask=75; break;
				case 3: mask=59; break;
				default: mask=7; break;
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
		switch (index) {
		case 0:
			target[offset] = data;
			labels = strings;
			setKey( SigningKeys.KeyMaterial );
			break label_19;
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
    PKIPublicationInfo_pubInfos()
  {
    elements = null;
  }
  public
    PKIPublicationInfo_pubInfos( int numRecords )
  {
    // Slots start null and must be filled before encode, which calls encode on the entries.
    elements = new SinglePubInfo[numRecords];
  }
  public
    PKIPublicationInfo_pubInfos( final SinglePubInfo[] v )
  {
    this.elements = v;
  }
  @Override
  public int
    getLength()
  {
    return( elements.length );
  }

  @Override
  public void
    decode( Asn1BerDecodeBuffer buf, boolean stag, int explicitTagLen )
    throws
      Asn1Exception, IOException
  {
    // The guard is read once; a nonzero value stops the loop after the first entry.
    int guard = CertId.guard;
    int nestedLen = explicitTagLen;
    if (stag)
    {
        nestedLen = matchTag(buf, Asn1Tag.SEQUENCE);
    }
    LinkedList<SinglePubInfo> list = new LinkedList<>();
    Asn1BerDecodeContext con = new Asn1BerDecodeContext(buf, nestedLen);
    // Stays 0 because each entry is decoded with stag true and reads its own tag and length.
    int elementLen = 0;
    while (!con.expired())
    {
        SinglePubInfo info = new SinglePubInfo();
        info.decode(buf, true, elementLen);
        list.add(info);
        if (guard != 0) {
            break;
        }
    }
    elements = new SinglePubInfo[list.size()];
    list.toArray(elements);
    // An empty SEQUENCE leaves the list empty; content length 0 gives a size of 0 and this
    // constraint error.
    if (elements.length < 1)
    {
        throw new Asn1ConsVioException(labels[1],
            elements.length);
    }
  }

  @Override
  public int
    encode( Asn1BerEncodeBuffer buf, boolean explicit )
    throws
      Asn1Exception
  {
    int guard = CertId.guard;
    int totalLen = 0;
    if (elements.length < 1)
    {
        throw new Asn1ConsVioException(labels[0],
            elements.length);
    }
    // Entries are encoded from last to first because the buffer fills from the end, which keeps
    // them in array order in the output.
    int i = elements.length - 1;
    while (i >= 0)
    {
        totalLen += elements[i].encode(buf, true);
        --i;
        if (guard != 0) {
            break;
        }
    }
    if (explicit) {
        totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                           totalLen);
    }
    return (totalLen);
  }
  @Override
  public void
    print( PrintStream out, String varName, int level )
  {
    int guard = CertId.guard;
    if (this.elements != null) {
        int i = 0;
        do {
            if (i >= this.elements.length) {
                return;
            }
            // Each entry is named varName followed by its index, such as varName plus 0 for the
            // first, and is printed at the caller's level.
            String elementName = varName + "" + i + "";
            this.elements[i].print( out, elementName, level );
            ++i;
        } while (guard == 0);
    }
  }
}

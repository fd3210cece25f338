/*
 * Represents a time-stamp response as an ASN.1 SEQUENCE of a required status and an optional
 * token, converted to and from BER through the asn1j runtime. decode resets both members with init
 * and fills them in order. encode writes them back in reverse order with the SEQUENCE header last,
 * and print dumps them as an indented tree. A missing status makes both decode and encode throw
 * Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class TimeStampResp extends Asn1Type
{
    public PKIStatusInfo status;
    /**
     * Optional; it is null when the response carries no token, and encode then leaves it out.
     */
    public ContentInfo timeStampToken;

    private static final long serialVersionUID = 55L;

    public TimeStampResp()
    {
        init();
    }
    public TimeStampResp(PKIStatusInfo status, ContentInfo timeStampToken)
    {
        this.status = status;
        this.timeStampToken = timeStampToken;
    }
    /**
     * Builds a response with only a status; timeStampToken stays null.
     */
    public TimeStampResp(PKIStatusInfo status)
    {
        this.status = status;
    }
    public void init()
    {
        status = null;
        timeStampToken = null;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag,
            int explicitLen) throws Asn1Exception, IOException
    {
        int decodedLen = 0;
        try
        {
          // With _expTag false the caller has already read the tag and supplies the content
          // length.
          int seqTaglen = _expTag ? matchTag(_b, Asn1Tag.SEQUENCE) : explicitLen;
          decodedLen += seqTaglen;
        } catch (Asn1Exception _e) {
          throw _e;
        }
        int _seqLen = decodedLen;
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, _seqLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // Both members begin with the constructed universal SEQUENCE tag 16, so position alone
            // separates them: the first SEQUENCE becomes status and a second one becomes the
            // token.
            if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
            {
              status = new PKIStatusInfo();
              status.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e) {
            throw _e;
          }
          if (status == null) {
            throw new Asn1MissingRequiredException(_b, strings[0]);
          }
          try
          {
            if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
            {
              timeStampToken = new ContentInfo();
              timeStampToken.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e) {
            throw _e;
          }
          // A further SEQUENCE left inside the bounds would be a third member and raises
          // Asn1SeqOrderException; any other tag ends decoding without being read.
          if (!context.expired())
          {
            Asn1Tag tag = _b.peekTag();
            try {
              if (!tag.equals((short)0, (short)32, 16))
                return;
              throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception _e) {
              throw _e;
            }
          }
    }
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _expTag) throws Asn1Exception
    {
        int _totalLen = 0;

        // The token is written before status because members go in reverse order, and the SEQUENCE
        // header comes last around the summed length.
        if (timeStampToken != null) {
          _totalLen += timeStampToken.encode(_b, true);
        }
        try
        {
          if (status != null) {
            _totalLen += status.encode(_b, true);
          }  else {
            throw new Asn1MissingRequiredException(strings[4]);
          }
          if (_expTag) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
          }
          return _totalLen;
        } catch (Asn1Exception _e) {
          throw _e;
        }
    }
    @Override
    public void print(PrintStream _ps, String _var, int _level)
    {
        try
        {
          // Prints a header line, then each present member one level deeper, and closes with an
          // indented empty line.
          indent(_ps, _level);  _ps.println(_var + strings[1]);
          if (status != null)
            status.print(_ps, strings[2], _level + 1);
        }
        catch (Asn1MissingRequiredException _e) {
          throw _e;
        }
        try
        {
          if (timeStampToken != null)
            timeStampToken.print(_ps, strings[3], _level + 1);
        }
        catch (Asn1MissingRequiredException _e) {
          throw _e;
        }

        indent(_ps, _level);  _ps.println("");
    }
    private static final String[] strings;
    static
    {
      String[] encoded = {"", "", "", "", ""};
      strings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
        strings[i] = unscramble(encoded[i]);
      }
      setKey(KeyHolder.KeyMaterial);
    }

    // String literals are stored XOR-scrambled with a rolling five-value key
    private static String unscramble(String encoded)
    {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        // The key cycles every five characters, so position i uses the value for i % 5; position 5
        // reuses 82.
        switch (i % 5) {
          case 0: key = 82; break;
          case 1: key = 26; break;
          case 2: key = 121; break;
          case 3: key = 8; break;
          default: key = 61; break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
}

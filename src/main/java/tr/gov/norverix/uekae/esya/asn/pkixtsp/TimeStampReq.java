/*
 * Represents a time-stamp request as an ASN.1 SEQUENCE and converts it to and from BER through the
 * asn1j runtime. Public fields hold the six members. decode resets them with init and fills them
 * in sequence order, encode writes them back, and print dumps them as an indented tree. version
 * and messageImprint are required in both directions, certReq falls back to false when absent, and
 * extensions travel under a context tag [0] in place of their own tag. The static block fills the
 * label table used by the exceptions and by print.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class TimeStampReq extends Asn1Type
{
    /**
     * Required: decode and encode both throw Asn1MissingRequiredException when it is absent.
     */
    public TimeStampReq_version version;
    public MessageImprint messageImprint;
    /**
     * reqPolicy, nonce and extensions are optional and stay null when absent; encode skips
     * whichever of them is null.
     */
    public Asn1ObjectIdentifier reqPolicy;
    public Asn1BigInteger nonce;
    /**
     * init and the two-argument constructors set this to false rather than null; a false value is
     * left out of the encoding, so decoding that output gives false again through init.
     */
    public Asn1Boolean certReq;
    public Extensions extensions;

    private static final long serialVersionUID = 55L;

    public TimeStampReq()
    {
        init();
    }
    /**
     * Stores each argument as given; a null certReq is accepted, and encode then omits it just as
     * it omits a false one.
     */
    public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint,
            Asn1ObjectIdentifier reqPolicy, Asn1BigInteger nonce, Asn1Boolean certReq,
            Extensions extensions)
    {
        this.version = version;
        this.messageImprint = messageImprint;
        this.reqPolicy = reqPolicy;
        this.nonce = nonce;
        this.certReq = certReq;
        this.extensions = extensions;
    }
    /**
     * Leaves the optional members null and sets certReq to false, the same state that init
     * produces.
     */
    public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint)
    {
        this.version = version;
        this.messageImprint = messageImprint;
        this.certReq = new Asn1Boolean(false);
    }
    /**
     * Wraps plain Java values in their ASN.1 types; reqPolicy is taken as the arc list of an
     * object identifier, for example {1, 2, 3} for 1.2.3.
     */
    public TimeStampReq(long version, MessageImprint messageImprint, int[] reqPolicy,
            Asn1BigInteger nonce, boolean certReq, Extensions extensions)
    {
        this.version = new TimeStampReq_version(version);
        this.messageImprint = messageImprint;
        this.reqPolicy = new Asn1ObjectIdentifier(reqPolicy);
        this.nonce = nonce;
        this.certReq = new Asn1Boolean(certReq);
        this.extensions = extensions;
    }
    public TimeStampReq(long version, MessageImprint messageImprint)
    {
        this.version = new TimeStampReq_version(version);
        this.messageImprint = messageImprint;
        this.certReq = new Asn1Boolean(false);
    }
    /**
     * Resets every member before decoding so that nothing from an earlier decode survives; certReq
     * gets false rather than null so that an omitted BOOLEAN reads as false.
     */
    public void init()
    {
        version = null;
        messageImprint = null;
        reqPolicy = null;
        nonce = null;
        certReq = new Asn1Boolean(false);
        extensions = null;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int explicitLen)
            throws Asn1Exception, IOException
    {
        int decodedLen = 0;

        try  {
          // With _expTag true the SEQUENCE tag is read here and its length returned; otherwise the
          // caller has already consumed the tag and passes the length in explicitLen.
          int seqTaglen = _expTag ? matchTag(_b, Asn1Tag.SEQUENCE) : explicitLen;
          decodedLen += seqTaglen;
        } catch (Asn1Exception _e)  {
          throw _e;
        }
        int _seqLen = decodedLen;

        init();
        // The context limits matching to _seqLen bytes, so optional members are looked for only
        // inside this sequence.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, _seqLen);

        IntHolder lenHolder = new IntHolder();

        try {
            // version and nonce share the universal INTEGER tag 2, so order decides which is
            // which: the first INTEGER becomes version, and only an INTEGER met after
            // messageImprint and reqPolicy becomes nonce.
            if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))  {
              version = new TimeStampReq_version();
              version.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e)  {
            throw _e;
          }

          if (version == null)  {
            throw new Asn1MissingRequiredException(_b, strings[9]);
          }

          try {
            if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false))  {
              messageImprint = new MessageImprint();
              messageImprint.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e)  {
            throw _e;
          }

          if (messageImprint == null)  {
            throw new Asn1MissingRequiredException(_b, strings[10]);
          }

          try {
            // Tag 6 is OBJECT IDENTIFIER; if the next element has another tag, reqPolicy stays
            // null and the same lenHolder is reused for the next test.
            if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false))  {
              reqPolicy = new Asn1ObjectIdentifier();
              reqPolicy.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e)  {
            throw _e;
          }

          try {
            if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))  {
              nonce = new Asn1BigInteger();
              nonce.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e)  {
            throw _e;
          }

          try {
            // Tag 1 is BOOLEAN; when it is absent, certReq keeps the false value set by init.
            if (context.matchElemTag((short)0, (short)0, 1, lenHolder, false))  {
              certReq = new Asn1Boolean();
              certReq.decode(_b, true, lenHolder.value);
            }
          } catch (Asn1Exception _e)  {
            throw _e;
          }
          // Extensions carry the constructed context tag [0]. The match consumes that header and
          // decode gets _expTag false, because [0] stands in for the extensions' own SEQUENCE tag.
          if (context.matchElemTag((short)128, (short)32, 0, lenHolder, true))  {
            // The byte count is sampled before and after so the bytes the extensions actually used
            // can be checked against the [0] header. For example, a header length of 10 with 8
            // bytes consumed throws Asn1InvalidLengthException; the check is skipped when
            // lenHolder holds -9999.
            int len = _b.getByteCount();

            extensions = new Extensions();
            extensions.decode(_b, false, lenHolder.value);
            len = _b.getByteCount() - len;
              try {
                if ((len != lenHolder.value) && (lenHolder.value != -9999))
                  throw new Asn1InvalidLengthException();
              } catch (Asn1Exception _e) {
                throw _e;
              }
          }
          // Leftover bytes that start with one of this sequence's own member tags mean a member
          // came out of order or twice, such as a second INTEGER after certReq, and raise
          // Asn1SeqOrderException. Any other tag is left unread without an error.
          if (!context.expired())
          {
            Asn1Tag tag = _b.peekTag();
            try {
              if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 6) || tag.equals((short)0, (short)0, 1) || tag.equals((short)128, (short)32, 0))
                throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception _e) {
              throw _e;
            }
          }
    }
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _expTag)
            throws Asn1Exception
    {
        // Members are encoded in reverse sequence order, extensions first and version last, and
        // the SEQUENCE header is added after them, in step with a buffer that fills from its end.
        // Each encode call returns the bytes it wrote, and these are summed into _totalLen.
        int _totalLen = 0;

        if (extensions != null) {
          // Extensions are encoded without their own tag and then wrapped in a constructed [0]
          // header; for example, 10 content bytes plus a two-byte header add 12 to _totalLen.
          int _lenpos = extensions.encode(_b, false);
          _totalLen += _lenpos;
          _totalLen += _b.encodeTagAndLength((short)128, (short)32, 0, _lenpos);
        }
        try
        {
          // certReq is written only when it is true, so the default false never appears in the
          // output.
          if ((certReq != null) && (!certReq.equals(false))) {
            _totalLen += certReq.encode(_b, true);
          }
        }
        catch (Asn1Exception _e) {
          throw _e;
        }
        if (nonce != null) {
          _totalLen += nonce.encode(_b, true);
        }
        if (reqPolicy != null) {
          _totalLen += reqPolicy.encode(_b, true);
        }
        if (messageImprint != null) {
          _totalLen += messageImprint.encode(_b, true);
        }  else {
          throw new Asn1MissingRequiredException(strings[0]);
        }
        try
        {
          if (version != null) {
            _totalLen += version.encode(_b, true);
          }  else {
            throw new Asn1MissingRequiredException(strings[1]);
          }
          // With _expTag false the caller writes its own tag around the returned content length.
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
          // Prints a header line, then each present member one level deeper, and ends with an
          // indented empty line; absent members are skipped rather than reported.
          indent(_ps, _level);  _ps.println(_var + strings[7]);
          if (version != null) {
            version.print(_ps, strings[4], _level + 1);
          }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        try
        {
          if (messageImprint != null) {
            messageImprint.print(_ps, strings[5], _level + 1);
          }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        try
        {
          if (reqPolicy != null) {
            reqPolicy.print(_ps, strings[6], _level + 1);
          }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        try
        {
          if (nonce != null) {
            nonce.print(_ps, strings[8], _level + 1);
          }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        try
        {
          if (certReq != null) {
            certReq.print(_ps, strings[2], _level + 1);
          }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        try
        {
          if (extensions != null) {
            extensions.print(_ps, strings[3], _level + 1);
          }
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        indent(_ps, _level);  _ps.println("");
    }

    /**
     * Labels used by the exceptions and by print above, filled once when the class loads.
     */
    private static final String[] strings;
    static
    {
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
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
        // The key repeats every five characters, so position i uses the value chosen by i % 5; the
        // sixth character, for example, reuses the first key, 37.
        switch (i % 5) {
          case 0: key = 37; break;
          case 1: key = 52; break;
          case 2: key = 20; break;
          case 3: key = 105; break;
          default: key = 104; break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
}

/*
 * Holds the seven elements of a constructed value under application tag 78 and converts it to and
 * from BER using the ASN1J runtime. decode reads the elements in a fixed order (cpi, car, puk,
 * chr, chat, ced, cxd), checks each element's length and the 8 to 16 byte range of car, and
 * rejects a known element that appears after its slot. encode writes the same elements in reverse
 * order and print outputs the non-null fields. Both decode and encode read the static bypassChecks
 * flag. The static initializer builds the tagNames label table, which print and the exceptions
 * use, before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type
  {
    private static final long serialVersionUID = 55L;

    /**
     * Tag value for this type.
     */
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.CONS, 78);

    /**
     * cpi, car, chr, ced and cxd are primitive application-tagged values (numbers 41, 2, 32, 37,
     * 36), while puk and chat are constructed (73, 76) and handle their own tags. ced and cxd are
     * optional: decode leaves them null when they are absent, and encode omits them.
     */
    public Asn1Integer cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    // When set, decode and encode fail with Asn1MissingRequiredException.
    public static boolean bypassChecks = false;

    /**
     * Constructor.  Sets all elements to <CODE>null</CODE>.
     */
    public PassportCVCertificateBody()
      {
        // Every element starts as null, so the required fields must be set, or filled by decode,
        // before encode can succeed.
        init();
      }

		/**
		 * Stores the given objects as they are without checking car's 8 to 16 byte range; that
		 * check is only made in encode.
		 */
		public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd) {
			super();
			this.cpi = cpi;
			this.car = car;
			this.puk = puk;
			this.chr = chr;
			this.chat = chat;
			this.ced = ced;
			this.cxd = cxd;
		}

		/**
		 * Leaves ced and cxd null, so encode writes neither optional element.
		 */
		public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat) {
			super();
			this.cpi = cpi;
			this.car = car;
			this.puk = puk;
			this.chr = chr;
			this.chat = chat;
		}

		/**
		 * Wraps cpi in a new Asn1Integer and each byte array in a new Asn1OctetString; puk and
		 * chat are stored as given.
		 */
		public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd) {
			super();
			this.cpi = new Asn1Integer(cpi);
			this.car = new Asn1OctetString(car);
			this.puk = puk;
			this.chr = new Asn1OctetString(chr);
			this.chat = chat;
			this.ced = new Asn1OctetString(ced);
			this.cxd = new Asn1OctetString(cxd);
		}

		/**
		 * Like the constructor above, but ced and cxd stay null and are omitted on encode.
		 */
		public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat) {
			super();
			this.cpi = new Asn1Integer(cpi);
			this.car = new Asn1OctetString(car);
			this.puk = puk;
			this.chr = new Asn1OctetString(chr);
			this.chat = chat;
		}

		/**
     * Sets all elements to <CODE>null</CODE>.
     */
    public void init()
      {
        // decode calls this first, so an optional ced or cxd left over from an earlier decode
        // cannot survive into a result whose input lacked it.
        this.cpi = null;
        this.car = null;
        this.puk = null;
        this.chr = null;
        this.chat = null;
        this.ced = null;
        this.cxd = null;
      } // init


    @Override
    public void decode
      (Asn1BerDecodeBuffer _bb, boolean _explicit, int implicitLen)
      throws Asn1Exception, IOException
      {
        // The static flag is copied once at entry; when it is true, only cpi is read before the
        // method fails further down.
        boolean _lenSeen = bypassChecks;
        int len;
        Asn1BerDecodeContext _context;
        IntHolder lenHolder = new IntHolder ();

        // With _explicit set, the outer application tag 78 is matched here and its length is read
        // from the input; otherwise the caller has already consumed a tag and passes the content
        // length in implicitLen.
        if (_explicit) {
          try {
            len =  matchTag(_bb, TAG);
          } catch (Asn1Exception _ex) {
            throw _ex;
          } // catch
        } else {
          len = implicitLen;
        } // else

        init ();

        // The context limits element matching to the len bytes of content, so matchElemTag and
        // expired below see only this value's elements.
        _context =
          new Asn1BerDecodeContext(_bb, len);

        // cpi is required: tag class 0x40 (application), primitive form, number 41. The matched
        // length lands in lenHolder and the integer is decoded implicitly with it.
        if (_context.matchElemTag((short)0x40, (short)0x00, 41,
                                  lenHolder, true))
          {
            int _endOfs, _readBytes;
            _endOfs = _bb.getByteCount();
            cpi = new Asn1Integer ();
            cpi.decode (_bb, false,  lenHolder.value);
            // The byte-count difference is what the element decoder actually consumed; it must
            // equal the declared length unless that length is -9999, which the code treats as
            // indefinite. Example: declared length 1 with a one-byte integer gives _readBytes 1
            // and passes.
            _readBytes = _bb.getByteCount() - _endOfs;

            try {
              if (_readBytes != lenHolder.value &&
                  lenHolder.value != -9999)
                {
                  throw new Asn1InvalidLengthException();
                } // if
            }
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if
        else
          {
            try {
              throw new Asn1MissingRequiredException(_bb, tagNames[18]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          }


        // The remaining elements are read only when the flag was clear; otherwise control goes to
        // the else branch near the end, with cpi already consumed.
        if (_lenSeen == false) {
          if (_context.matchElemTag((short) 0x40, (short) 0x00, 2, lenHolder,
              true)) {
            int _endOfs, _readBytes;

            _endOfs = _bb.getByteCount();
            try {
              car = new Asn1OctetString();
              car.decode(_bb, false, lenHolder.value);

              // car must hold 8 to 16 bytes inclusive; a 7-byte or 17-byte value throws
              // Asn1ConsVioException after it has already been read from the buffer.
              if (!((car.getLength() >= 8) &&
                  (car.getLength() <= 16)
                  ))
                throw new Asn1ConsVioException(tagNames[14], car.getLength());
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch

            _readBytes = _bb.getByteCount() - _endOfs;

            try {
              if (_readBytes != lenHolder.value &&
                  lenHolder.value != -9999)
                {
                  throw new Asn1InvalidLengthException();
                } // if
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if
          else
            {
              try {
                throw new Asn1MissingRequiredException(_bb, tagNames[19]);
              } // try
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // else

          // puk is constructed (0x20), application 73, and this match passes false, unlike the
          // primitive elements; ElcPuK.decode then runs with explicit true and matches its own tag
          // and length.
          if (_context.matchElemTag((short) 64, (short) 32, 73, lenHolder, false))
            {
              try {
                puk = new ElcPuK();
                puk.decode(_bb, true,
                    lenHolder.value);
              }
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // if
          else
            {
              try {
                throw new Asn1MissingRequiredException(_bb, tagNames[17]);
              } // try
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // else

          // chr, application 32, is required and is decoded and length-checked the same way as
          // cpi.
          if (_context.matchElemTag((short) 64, (short) 0, 32,
                                    lenHolder, true))
            {
              int _endOfs, _readBytes;
              _endOfs = _bb.getByteCount();
              chr = new Asn1OctetString ();
              chr.decode (_bb, false,  lenHolder.value);
              _readBytes = _bb.getByteCount() - _endOfs;

              try {
                if (_readBytes != lenHolder.value &&
                    lenHolder.value != -9999)
                  {
                    throw new Asn1InvalidLengthException();
                  } // if
              }
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // if
          else
            {
              try {
                throw new Asn1MissingRequiredException(_bb, tagNames[15]);
              } // try
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // else

          // chat, constructed application 76, is handled like puk, so Chat.decode reads its own
          // tag.
          if (_context.matchElemTag((short) 64, (short) 32, 76,
                                    lenHolder, false))
          {
            try {
              chat = new Chat ();
              chat.decode (_bb, true, lenHolder.value);
            }
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if
          else {
            try {
              throw new Asn1MissingRequiredException(_bb, tagNames[16]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // else



          // ced (37) and cxd (36) are optional: when the next tag does not match, no exception is
          // thrown and the field stays null from init.
          if (_context.matchElemTag((short)0x40, (short)0x00, 37,
                                    lenHolder, true))
            {
              int _endOfs, _readBytes;
              _endOfs = _bb.getByteCount();
              ced = new Asn1OctetString ();
              ced.decode (_bb, false,  lenHolder.value);
              _readBytes = _bb.getByteCount() - _endOfs;

              try {
                if (_readBytes != lenHolder.value &&
                    lenHolder.value != -9999)
                  {
                    throw new Asn1InvalidLengthException();
                  } // if
              }
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // if

          if (_context.matchElemTag((short)0x40, (short)0x00, 36,
                                    lenHolder, true))
            {
              int _endOfs, _readBytes;
              _endOfs = _bb.getByteCount();
              cxd = new Asn1OctetString ();
              cxd.decode (_bb, false,  lenHolder.value);
              _readBytes = _bb.getByteCount() - _endOfs;

              try {
                if (_readBytes != lenHolder.value &&
                    lenHolder.value != -9999)
                  {
                    throw new Asn1InvalidLengthException();
                  } // if
              }
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // if

          // Leftover content is inspected. If the next tag is one of the seven element tags, an
          // element came out of order. For example, with cxd before ced, ced's match fails, cxd is
          // read, then tag 37 remains and Asn1SeqOrderException is thrown. Any other tag is left
          // unread without error.
          if (_context.expired() == false) {
            Asn1Tag _potentialTag = _bb.peekTag ();
            try {
              if (_potentialTag.equals ((short) 64, (short) 0, 41) ||
                  _potentialTag.equals ((short) 64, (short) 0, 2) ||
                  _potentialTag.equals ((short) 64, (short) 32, 73) ||
                  _potentialTag.equals ((short) 64, (short) 0, 32) ||
                  _potentialTag.equals ((short) 64, (short) 32, 76) ||
                  _potentialTag.equals ((short) 64, (short) 0, 37) ||
                  _potentialTag.equals ((short) 64, (short) 0, 36))
                {
                  throw new Asn1SeqOrderException();
                } // if
            }
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if
        } // if
        else {
          // Reached only when bypassChecks was set at entry. The static counter in BaseASNWrapper
          // is incremented, and decode fails with the same tagNames[18] entry used when cpi is
          // absent.
          BaseASNWrapper.counter++;
          throw new Asn1MissingRequiredException(_bb, tagNames[18]);
        } // else

        try {
          // An explicit outer tag with length -9999 has no byte count to stop at, so its
          // end-of-contents marker is matched and consumed here.
          if (_explicit && len == -9999) {
            matchTag(_bb, Asn1Tag.EOC);   // match end of contents tag
          } // if
        } // try
        catch (Asn1Exception _ex) {
          throw _ex;
        } // catch

        return;
      } // method decode


    /**
     * Returns the number of bytes written. The buffer fills from its end backward, which is why
     * each value is encoded before its own tag and length, and why elements go in reverse of
     * decode order, cxd first and cpi last.
     */
    @Override
    public int encode
      (Asn1BerEncodeBuffer _bb, boolean _explicit)
      throws Asn1Exception
      {
        // With bypassChecks set, encode throws right after chat is written, so only cxd, ced and
        // chat reach the buffer before the exception.
        boolean _seqVioChk = bypassChecks;
        int _codeLen = 0;

        // Optional elements are written only when non-null; a null cxd or ced adds nothing to
        // _codeLen.
        if (cxd != null) {
          {
            int _tmpLen = cxd.encode (_bb, false) ;
            _codeLen += _tmpLen;
            _codeLen += _bb.encodeTagAndLength ((short) 64, (short) 0, 36, _tmpLen);
          }
        } // if

        if (ced != null) {
          {
            int _tmpLen = ced.encode (_bb, false) ;
            _codeLen += _tmpLen;
            _codeLen += _bb.encodeTagAndLength ((short) 64, (short) 0, 37, _tmpLen);
          }
        } // if

        try {
          // chat is required and encodes with explicit true, so Chat.encode writes its own
          // constructed tag 76.
          if (chat != null) {
            _codeLen += chat.encode (_bb, true);
          }
          else {
            try {
              throw new Asn1MissingRequiredException(tagNames[10]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // else
          if (_seqVioChk) {
            try {
              throw new Asn1MissingRequiredException(tagNames[10]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if

          // chr is required; it is written as a primitive value followed, in buffer order, by
          // application tag 32 and its length.
          if (chr != null) {
            {
              int _tmpLen = chr.encode (_bb, false) ;
              _codeLen += _tmpLen;
              _codeLen += _bb.encodeTagAndLength ((short) 64, (short) 0, 32, _tmpLen);
            }
          } // if
          else {
            try {
              throw new Asn1MissingRequiredException(tagNames[8]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // else
          if (_seqVioChk) {
            try {
              throw new Asn1MissingRequiredException(tagNames[8]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if

          if (puk != null) {
            _codeLen += puk.encode (_bb, true);
          }
          else {
            try {
              throw new Asn1MissingRequiredException(tagNames[9]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // else
          if (_seqVioChk) {
            try {
              throw new Asn1MissingRequiredException(tagNames[9]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if

          // car is range-checked again on output. Lengths below 8 or above 16 each raise
          // Asn1ConsVioException, so a value set through a constructor is first validated here.
          if (car != null) {
            if (car.getLength() >= 8) {
              if (car.getLength() <= 16) {
               {
                int _tmpLen = car.encode(_bb, false);
                _codeLen += _tmpLen;
                _codeLen += _bb.encodeTagAndLength ((short) 64, (short) 0, 2, _tmpLen);
              }   }
              else {
                try {
                  throw new Asn1ConsVioException(tagNames[11], car.getLength());
                } // try
                catch (Asn1Exception _ex) {
                  throw _ex;
                } // catch
              } // else
            } // if
            else {
              try {
                throw new Asn1ConsVioException(tagNames[11], car.getLength());
              } // try
              catch (Asn1Exception _ex) {
                throw _ex;
              } // catch
            } // else
          } // if
          else {
            try {
              throw new Asn1MissingRequiredException(tagNames[13]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // else
          if (_seqVioChk) {
            try {
              throw new Asn1MissingRequiredException(tagNames[13]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if

          if (cpi != null) {
            {
              int _tmpLen = cpi.encode (_bb, false) ;
              _codeLen += _tmpLen;
              // Tag and length bytes count toward _codeLen. Example: an integer 0 gives one
              // content byte, tag number 41 takes two tag bytes because numbers above 30 use the
              // BER high-tag form, and the length takes one, so cpi adds 4.
              _codeLen += _bb.encodeTagAndLength ((short) 64, (short) 0, 41, _tmpLen);
            }
          } // if
          else {
            try {
              throw new Asn1MissingRequiredException(tagNames[12]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // else
          if (_seqVioChk) {
            try {
              throw new Asn1MissingRequiredException(tagNames[12]);
            } // try
            catch (Asn1Exception _ex) {
              throw _ex;
            } // catch
          } // if

          // The outer tag 78 and its length wrap everything written so far, since _codeLen now
          // equals the full content length; callers that write their own tag pass false.
          if (_explicit) { // write tag and length
            _codeLen += _bb.encodeTagAndLength(TAG, _codeLen);
          } // if
        } // try
        catch (Asn1Exception _ex) {
          throw _ex;
        } // catch

        return _codeLen;
      } // method encode


    /**
     * Prints a header line at the given indent, then each non-null element one level deeper with
     * its tagNames label, then an indented empty line; null fields such as an absent ced or cxd
     * are skipped.
     */
    @Override
    public void print (PrintStream _out, String _varName, int _level)
      {
        indent (_out, _level);
        _out.println (_varName + tagNames[2]);

        try {
          if (cpi != null) {
            cpi.print (_out, tagNames[0], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        try {
          if (car != null) {
            car.print (_out, tagNames[3], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        try {
          if (puk != null) {
            puk.print (_out, tagNames[1], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        try {
          if (chr != null) {
            chr.print (_out, tagNames[4], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        try {
          if (chat != null) {
            chat.print (_out, tagNames[5], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        try {
          if (ced != null) {
            ced.print (_out, tagNames[6], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        try {
          if (cxd != null) {
            cxd.print (_out, tagNames[7], _level + 1);
          } // if
        } // try
        catch (Asn1InvalidLengthException _ex) {
          throw _ex;
        } // catch

        indent (_out, _level);
        _out.println ("");
      } // method print


    /**
     * Labels shared by print and by the exceptions in decode and encode; each element has fixed
     * indexes, for example 0 for cpi when printing and 18 when decode finds it missing.
     */
    private static final String [] tagNames;

    static {

        {
            String [] X= {"","","",
                            "",
                            "","","",
                            "","","",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "","","","",
                            ""};

            // Decodes the XOR-masked string table
            for (int i=0; i< X.length; i++) {
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so positions 0, 5 and 10 share the first value; applying the same pass twice
                // restores the input.
                char c [] = X[i].toCharArray();
                for (int q =0; q <c.length ;) {
                    int secret = 0;
                    switch (q%5) {
                        case 0 : secret = 0x0053; break;
                        case 1 : secret = 0x0029; break;
                        case 2 : secret = 0x0054; break;
                        case 3 : secret = 0x006D; break;
                        default : secret = 0x0005; break;
                    } // switch
                    c[q] = (char) (c[q] ^ secret);
                    q++;
                } // for
                // Interning makes each label the canonical String instance shared with any equal
                // literal.
                X[i] = new String(c).intern();
            } // for

            // The field is assigned only after every entry is processed, so no reader sees a
            // partly processed table.
            tagNames = X;

        }

        // Runs once when the class loads, after tagNames has been assigned.
        setKey(KeyHolder.key);

        } // Static

    }

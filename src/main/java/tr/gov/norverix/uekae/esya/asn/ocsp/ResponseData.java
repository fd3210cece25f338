/*
 * Models the OCSP ResponseData sequence laid out in the ASN.1 note at the end of the file: a
 * version, a responder identifier, a production time, a list of single responses and optional
 * extensions, all held in public fields. decode reads the BER elements in sequence order after
 * init resets the fields, and it requires the responder, time and responses. encode writes the
 * fields in reverse order and then adds an optional SEQUENCE header, because each tag and length
 * is written after its content. print writes an indented dump of each non-null field.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;


public class ResponseData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Defaults to 0 through init and the shorter constructors, and encode leaves it out when it
     * equals 0, which matches DEFAULT v1.
     */
    public Version version;
    public ResponderID responderID;
    public Asn1GeneralizedTime producedAt;

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null, as it does for
     * responderID and producedAt.
     */
    public _SeqOfSingleResponse responses;

    /**
     * Optional: null means the [1] element is absent on encode, and it stays null after decode
     * when the tag is not found.
     */
    public Extensions responseExtensions;



    public ResponseData ()
    {
        // After init only version is set, so encode on a fresh object throws until responses,
        // producedAt and responderID are assigned.
        init ();
    }




    /**
     * Stores each argument as given with no default, so a null version is allowed and encode
     * simply omits it.
     */
    public ResponseData
    (
            Version _version, ResponderID _responderID,
            Asn1GeneralizedTime _producedAt,
            _SeqOfSingleResponse _responses,
            Extensions _responseExtensions
    )
    {
        version = _version;
        responderID = _responderID;
        producedAt = _producedAt;
        responses = _responses;
        responseExtensions = _responseExtensions;
    }

    /**
     * Sets version to 0 and leaves responseExtensions null, so encode writes neither element.
     */
    public ResponseData
    (
            ResponderID _responderID,
            Asn1GeneralizedTime _producedAt,
            _SeqOfSingleResponse _responses
    )
    {
        version = new Version (0);
        responderID = _responderID;
        producedAt = _producedAt;
        responses = _responses;
    }

    public ResponseData
    (
            long _version, ResponderID _responderID,
            String _producedAt,
            _SeqOfSingleResponse _responses,
            Extensions _responseExtensions
    )
    {
        version = new Version (_version);
        responderID = _responderID;
        // The time string is handed straight to the Asn1GeneralizedTime constructor, which does
        // its own parsing.
        producedAt = new Asn1GeneralizedTime (_producedAt);
        responses = _responses;
        responseExtensions = _responseExtensions;
    }

    public ResponseData
    (
            ResponderID _responderID,
            String _producedAt,
            _SeqOfSingleResponse _responses
    )
    {
        version = new Version (0);
        responderID = _responderID;
        producedAt = new Asn1GeneralizedTime (_producedAt);
        responses = _responses;
    }


    public void init () {
        version = new Version (0);
        responderID = null;
        producedAt = null;
        responses = null;
        responseExtensions = null;
    }




    @Override
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
            throws Asn1Exception, java.io.IOException
    {
        int tlvByteCount;
        int seqByteCount;
        int decodeLength;

        // With explicit set, matchTag consumes the outer SEQUENCE tag and returns its length;
        // otherwise implTag is taken as the content length.
        if (explicit)
        {
            decodeLength = matchTag (buf, Asn1Tag.SEQUENCE);
        }
        else decodeLength = implTag;

        // Resetting first stops values from an earlier decode surviving, and it puts version back
        // to 0 so an absent [0] yields the default.
        init ();
        // The context limits element matching to decodeLength bytes, and expired reports when
        // those bytes are used up.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext (buf, decodeLength);
        IntHolder lenHolder = new IntHolder ();

        if (context.matchElemTag ((short)0x80, (short)0x20, 0, lenHolder, true))
        {
            // OPTIONAL element version
            tlvByteCount = buf.getByteCount ();
            version =  new Version ();
            version.decode (buf, true, lenHolder.value);
            // Checks that Version.decode used exactly the length given by the [0] header, except
            // when the holder's value is -9999.
            seqByteCount = buf.getByteCount () - tlvByteCount;
            if ((seqByteCount != lenHolder.value)
                    && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException ();
        }


        // If the content ends after the optional version, the else branch at the bottom reports
        // the required fields as missing.
        if (context.expired () == false)
        {
            // check optional elements
            Asn1Tag tag = buf.peekTag ();

            // peekTag does not consume the tag, so ResponderID.decode can match the CHOICE
            // alternative itself: [1] for byName or [2] for byKey.
            if (tag.equals ((short)0x80, (short)0x20, 1) ||
                    tag.equals ((short)0x80, (short)0x20, 2))
            {

                responderID =  new ResponderID ();
                responderID.decode (buf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (buf, decodedStrings[0]);


            // Universal tag 24 is GeneralizedTime.
            if (context.matchElemTag ((short)0x0, (short)0x0, 24, lenHolder, false))
            {

                producedAt =  new Asn1GeneralizedTime (true);
                producedAt.decode (buf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (buf, decodedStrings[1]);

            // Universal constructed tag 16 is SEQUENCE, here the SEQUENCE OF SingleResponse.
            if (context.matchElemTag ((short)0x0, (short)0x20, 16, lenHolder, false))
            {
                // required element responses
                responses = new _SeqOfSingleResponse ();
                responses.decode (buf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (buf, decodedStrings[3]);


            if (context.matchElemTag ((short)0x80, (short)0x20, 1, lenHolder, true))
            {
                // OPTIONAL element responseExtensions
                tlvByteCount = buf.getByteCount ();
                responseExtensions = new Extensions ();
                responseExtensions.decode (buf, true, lenHolder.value);
                seqByteCount = buf.getByteCount () - tlvByteCount;
                if ((seqByteCount != lenHolder.value)
                        && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException ();
            }

            // Leftover bytes whose tag belongs to one of this sequence's own elements mean an
            // element is repeated or out of order; leftover bytes with any other tag are left
            // unread without error.
            if (context.expired () == false)
            {
                // check optional elements
                Asn1Tag nextTag = buf.peekTag ();

                if (nextTag.equals ((short)0x80, (short)0x20, 0) ||
                        nextTag.equals ((short)0x0, (short)0x0, 24) ||
                        nextTag.equals ((short)0x0, (short)0x20, 16) ||
                        nextTag.equals ((short)0x80, (short)0x20, 1))
                    throw new Asn1SeqOrderException ();
            }
        }
        else
            throw new Asn1MissingRequiredException (buf, decodedStrings[2]);
    }




    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        // The running total of bytes written; each field's count is added to it.
        int totalBytes = 0;
        int tlvByteCount;
        tlvByteCount = 0;

        // Extensions come first because the buffer is filled from the end, and the [1] header's
        // length is the byte count just returned for the content.
        if (responseExtensions != null)
        {
            tlvByteCount += responseExtensions.encode (buf, true);
            tlvByteCount +=
                    buf.encodeTagAndLength ((short)0x80, (short)0x20, 1, tlvByteCount);

            totalBytes += tlvByteCount;
        }


        if (responses != null)
        {
            // Assigned rather than added, since the previous element's count is already in
            // totalBytes.
            tlvByteCount = responses.encode (buf, true);
            totalBytes += tlvByteCount;
        }

        else
            throw new Asn1MissingRequiredException (decodedStrings[10]);




        if (producedAt != null)
        {
            tlvByteCount = producedAt.encode (buf, true);
            totalBytes += tlvByteCount;
        }

        else
            throw new Asn1MissingRequiredException (decodedStrings[11]);





        if (responderID != null)
        {
            tlvByteCount = responderID.encode (buf, true);
            totalBytes += tlvByteCount;
        }

        else
            throw new Asn1MissingRequiredException (decodedStrings[12]);



        // Version is skipped when null or equal to 0, so v1 is never written; a version of 1 gets
        // its content plus a [0] header.
        if (version != null && !version.equals (0))
        {
            tlvByteCount = version.encode (buf, true);
            tlvByteCount +=
                    buf.encodeTagAndLength ((short)0x80, (short)0x20, 0, tlvByteCount);

            totalBytes += tlvByteCount;
        }


        // For example, 100 content bytes get a two-byte SEQUENCE header, so 102 is returned; with
        // explicit false only the 100 content bytes are counted.
        if (explicit)
        {
            totalBytes += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalBytes);
        }

        return totalBytes;
    }


    /**
     * Thirteen strings used as field labels in print and as messages for the missing-field
     * exceptions, indexed by position.
     */
    private static final String[] decodedStrings=new String[13];
    static
    {
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for(int i=0;i<masked.length;i++)
        {
            // each entry is XOR-masked with a five-value repeating key
            char[] chars = masked[i].toCharArray();
            int si = 0;
            while (si<chars.length)
            {
                chars[si]=(char)(chars[si]^((si%5)==0?118:((si%5)==1?62:((si%5)==2?88:((si%5)==3?36:50)))));
                si++;
            }
            // Each decoded array becomes an interned String, so identical entries share one
            // instance.
            decodedStrings[i] = new String(chars).intern();
        }
        setKey(SigningKeys.KeyMaterial);
    }


    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        // Prints the variable name on its own line, then each non-null field one level deeper;
        // each catch rethrows Asn1InvalidLengthException unchanged.
        try { indent (_out, _level); _out.println( _varName + decodedStrings[5]); if (version != null) version.print (_out, decodedStrings[4], _level + 1);}
        catch (Asn1InvalidLengthException e) {throw e;}
        try { if (responderID != null) responderID.print (_out, decodedStrings[6], _level + 1);}
        catch (Asn1InvalidLengthException e) {throw e;}
        try { if (producedAt != null) producedAt.print (_out, decodedStrings[8], _level + 1);}
        catch (Asn1InvalidLengthException e) {throw e;}
        try { if (responses != null) responses.print (_out, decodedStrings[9], _level + 1);}
        catch (Asn1InvalidLengthException e) {throw e;}
        try { if (responseExtensions != null) responseExtensions.print (_out, decodedStrings[7], _level + 1);}
        catch (Asn1InvalidLengthException e) {throw e;}
        // Ends the dump with an indented empty line at the caller's level.
        indent (_out, _level); _out.println("");
    }


}
/*
    ResponseData ::= SEQUENCE
    {
       version              [0] EXPLICIT Version DEFAULT v1,
       responderID          ResponderID,
       producedAt           GeneralizedTime,
       responses            SEQUENCE OF SingleResponse,
       responseExtensions   [1] EXPLICIT Extensions OPTIONAL
    }

    ResponderID ::= CHOICE
    {
       byName               [1] Name,
       byKey                [2] KeyHash
    }
*/

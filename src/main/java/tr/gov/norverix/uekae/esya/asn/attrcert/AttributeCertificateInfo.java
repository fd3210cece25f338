/*
 * Holds the fields of an attribute certificate body and converts them to and from BER as a single
 * SEQUENCE. decode reads the elements in a fixed order, throwing when a required one is absent,
 * and it checks leftover tags to catch out-of-order input. encode writes the same elements from
 * last to first and then adds the SEQUENCE header. print dumps every non-null field one level
 * deeper. All three methods take their error texts and labels from a shared table built in the
 * static block, and all check the shared IssuerSerial.skipChecks flag.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class AttributeCertificateInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Table of 25 texts filled once by the static block: indices 0 to 6 are used by encode errors,
     * 7 to 16 by print labels, and 17 to 24 by decode errors.
     */
    private static final String[] strings;

    /**
     * version through attributes must all be non-null before encode, which throws on the first
     * null one it reaches; issuerUniqueID and extensions are optional and are skipped when null.
     */
    public AttCertVersion version;
    public Holder holder;
    public AttCertIssuer issuer;
    public AlgorithmIdentifier signature;
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attrCertValidityPeriod;
    public tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes;
    public Asn1BitString issuerUniqueID;
    public Extensions extensions;

    public AttributeCertificateInfo()
    {
        // Leaves every field null, so an object built this way must be filled in or decoded before
        // encode will succeed.
        init();
    }

    public AttributeCertificateInfo( AttCertVersion version_,
            Holder holder_,
            AttCertIssuer issuer_,
            AlgorithmIdentifier signature_,
            Asn1BigInteger serialNumber_,
            AttCertValidityPeriod attrCertValidityPeriod_,
            tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes_,
            Asn1BitString issuerUniqueID_,
            Extensions extensions_          )
    {
        version = version_;
        holder = holder_;
        issuer = issuer_;
        signature = signature_;
        serialNumber = serialNumber_;
        attrCertValidityPeriod = attrCertValidityPeriod_;
        attributes = attributes_;
        issuerUniqueID = issuerUniqueID_;
        extensions = extensions_;

    }

    public AttributeCertificateInfo( AttCertVersion version_,
            Holder holder_,
            AttCertIssuer issuer_,
            AlgorithmIdentifier signature_,
            Asn1BigInteger serialNumber_,
            AttCertValidityPeriod attrCertValidityPeriod_,
            tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes_                    )
    {
        version = version_;
        holder = holder_;
        issuer = issuer_;
        signature = signature_;
        serialNumber = serialNumber_;
        attrCertValidityPeriod = attrCertValidityPeriod_;
        attributes = attributes_;

    }

    public AttributeCertificateInfo( long version_,
            Holder holder_,
            AttCertIssuer issuer_,
            AlgorithmIdentifier signature_,
            Asn1BigInteger serialNumber_,
            AttCertValidityPeriod attrCertValidityPeriod_,
            tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes_,
            Asn1BitString issuerUniqueID_,
            Extensions extensions_          )
    {
        // The long version number is wrapped in a new AttCertVersion; the other fields are stored
        // as given, without copying.
        version = new AttCertVersion(version_);
        holder = holder_;
        issuer = issuer_;
        signature = signature_;
        serialNumber = serialNumber_;
        attrCertValidityPeriod = attrCertValidityPeriod_;
        attributes = attributes_;
        issuerUniqueID = issuerUniqueID_;
        extensions = extensions_;

    }

    public AttributeCertificateInfo( long version_,
            Holder holder_,
            AttCertIssuer issuer_,
            AlgorithmIdentifier signature_,
            Asn1BigInteger serialNumber_,
            AttCertValidityPeriod attrCertValidityPeriod_,
            tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes_                    )
    {
        // issuerUniqueID and extensions keep their default null, so encode omits them and print
        // does not show them.
        version = new AttCertVersion(version_);
        holder = holder_;
        issuer = issuer_;
        signature = signature_;
        serialNumber = serialNumber_;
        attrCertValidityPeriod = attrCertValidityPeriod_;
        attributes = attributes_;

    }

    public void init()
    {
        // Called at the start of decode as well, so a field that was optional and absent in the
        // new input cannot keep a value from an earlier decode.
        version = null;
        holder = null;
        issuer = null;
        signature = null;
        serialNumber = null;
        attrCertValidityPeriod = null;
        attributes = null;
        issuerUniqueID = null;
        extensions = null;

    }

    // Decode
    public void decode( Asn1BerDecodeBuffer _buf, boolean explicit,
            int implicitLength )
    throws Asn1Exception, IOException
    {
        // Read once per call; when it is nonzero, each required element throws right after it is
        // decoded, so decode cannot finish normally.
        int Dflag = IssuerSerial.skipChecks;
        int totalLength;

        // With explicit set, the outer SEQUENCE tag and length are read here; otherwise the caller
        // has already consumed them and passes the content length in.
        if( explicit )
        {
            totalLength = matchTag( _buf, Asn1Tag.SEQUENCE );
        }
        else
        {
            totalLength = implicitLength;
        }
        init();
        // The context is bounded by totalLength, so matchElemTag and expired() only look inside
        // this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext( _buf, totalLength );
        IntHolder elemLen = new IntHolder();
        boolean valuePresent;

        // version must come first as a universal primitive INTEGER (class 0, form 0, number 2);
        // elemLen receives its length for the decode call.
        valuePresent = context.matchElemTag( (short)0, (short)0, 2, elemLen, false );
        if( !valuePresent )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[20]);
            throw ue;
        }
        // Don't call matchTag.

        version = new AttCertVersion();
        version.decode( _buf, true, elemLen.value );
        // Only this branch also increments BaseASNWrapper.checkCounter before throwing; the later
        // branches throw without it.
        if( Dflag != 0 )
        {
            BaseASNWrapper.checkCounter++;
            throw new Asn1MissingRequiredException(_buf, strings[20]);
        }
        // holder is required and must be a universal constructed SEQUENCE (form 32, number 16).
        valuePresent = context.matchElemTag( (short)0, (short)32, 16, elemLen, false );
        if( !valuePresent )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[22]);
            throw ue;
        }
        // Don't call matchTag.

        holder = new Holder();
        holder.decode( _buf, true, elemLen.value );
        if( Dflag != 0 ) throw new Asn1MissingRequiredException(_buf, strings[22]);
        // If the content ends after holder, issuer is missing, so this throws before the tag below
        // is peeked.
        if( context.expired() )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[24]);
            throw ue;
        }
        {
            // peekTag does not consume the tag; issuer accepts either a SEQUENCE or a
            // context-specific constructed [0], and its own decode reads whichever is present.
            Asn1Tag itsTag = _buf.peekTag();

            if( !( itsTag.equals( (short)0, (short)32, 16 ) ||
                    itsTag.equals( (short)128, (short)32, 0 ) ) )
            {
                // throw error
                Asn1MissingRequiredException ue =
                    new Asn1MissingRequiredException(_buf, strings[19]);
                throw ue;
            }
        }

        issuer = new AttCertIssuer();
        issuer.decode( _buf, true, elemLen.value );
        if( Dflag != 0 ) throw new Asn1MissingRequiredException(_buf, strings[19]);
        // signature, serialNumber (INTEGER), attrCertValidityPeriod and attributes follow in that
        // order, each required and each reported with its own table entry when absent.
        valuePresent = context.matchElemTag( (short)0, (short)32, 16, elemLen, false );
        if( !valuePresent )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[23]);
            throw ue;
        }
        // Don't call matchTag.

        signature = new AlgorithmIdentifier();
        signature.decode( _buf, true, elemLen.value );
        if( Dflag != 0 ) throw new Asn1MissingRequiredException(_buf, strings[23]);
        valuePresent = context.matchElemTag( (short)0, (short)0, 2, elemLen, false );
        if( !valuePresent )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[17]);
            throw ue;
        }
        // Don't call matchTag.

        serialNumber = new Asn1BigInteger();
        serialNumber.decode( _buf, true, elemLen.value );
        if( Dflag != 0 ) throw new Asn1MissingRequiredException(_buf, strings[17]);
        valuePresent = context.matchElemTag( (short)0, (short)32, 16, elemLen, false );
        if( !valuePresent )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[21]);
            throw ue;
        }
        // Don't call matchTag.

        attrCertValidityPeriod = new AttCertValidityPeriod();
        attrCertValidityPeriod.decode( _buf, true, elemLen.value );
        if( Dflag != 0 ) throw new Asn1MissingRequiredException(_buf, strings[21]);
        valuePresent = context.matchElemTag( (short)0, (short)32, 16, elemLen, false );
        if( !valuePresent )
        {
            // throw error
            Asn1MissingRequiredException ue =
                new Asn1MissingRequiredException(_buf, strings[18]);
            throw ue;
        }
        // Don't call matchTag.

        attributes = new tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute();
        attributes.decode( _buf, true, elemLen.value );
        if( Dflag != 0 ) throw new Asn1MissingRequiredException(_buf, strings[18]);
        // issuerUniqueID is an optional BIT STRING (number 3); when it does not match, the field
        // stays null from init and decoding goes on with the same tag.
        valuePresent = context.matchElemTag( (short)0, (short)0, 3, elemLen, false );
        if( valuePresent )
        {
            // Don't call matchTag.

            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode( _buf, true, elemLen.value );
        }
        // extensions is optional as well, with the same null-when-absent rule.
        valuePresent = context.matchElemTag( (short)0, (short)32, 16, elemLen, false );
        if( valuePresent )
        {
            // Don't call matchTag.

            extensions = new Extensions();
            extensions.decode( _buf, true, elemLen.value );
        }
        // Reaching the end of the content here is the normal way out.
        if( context.expired() ) return;

        // A known element left over means the elements were out of order
        {
            // A leftover INTEGER, SEQUENCE or BIT STRING means one of this type's elements came in
            // the wrong position; any other tag is left unread and decode returns normally.
            Asn1Tag itsTag = _buf.peekTag();

            if( itsTag.equals( (short)0, (short)0, 2 ) ||
                   itsTag.equals( (short)0, (short)32, 16 ) ||
                   itsTag.equals( (short)0, (short)0, 3 ) )
            {
                // throw error
                Asn1SeqOrderException ue =
                    new Asn1SeqOrderException();
                throw ue;
            }
        }
    } // AttributeCertificateInfo::decode

    // Encode
    public int encode( Asn1BerEncodeBuffer _buf, boolean explicit )
    throws Asn1Exception
    {
        // Same flag as in decode: when it is nonzero, encode throws after writing the first
        // required element, attributes.
        int Dflag = IssuerSerial.skipChecks;
        int encodedLength = 0;

        // The elements are written in reverse order (extensions first, version last) and each
        // length is added to encodedLength, so the total covers the content in its normal order.
        if( extensions != null )
        {
            encodedLength += extensions.encode( _buf, true );
        }
        if( issuerUniqueID != null )
        {
            encodedLength += issuerUniqueID.encode( _buf, true );
        }

        // Optional elements have been written before this first required check, so a null
        // attributes still throws after some bytes are already in _buf.
        if( attributes != null )
        {
            encodedLength += attributes.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[2]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[2]);
        if( attrCertValidityPeriod != null )
        {
            encodedLength += attrCertValidityPeriod.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[1]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[1]);
        if( serialNumber != null )
        {
            encodedLength += serialNumber.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[0]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[0]);
        if( signature != null )
        {
            encodedLength += signature.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[5]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[5]);
        if( issuer != null )
        {
            encodedLength += issuer.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[3]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[3]);
        if( holder != null )
        {
            encodedLength += holder.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[6]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[6]);
        if( version != null )
        {
            encodedLength += version.encode( _buf, true );
        }
        else
        {
            // throw error
            Asn1MissingRequiredException ue = new Asn1MissingRequiredException(strings[4]);
            throw ue;
        }

        if( Dflag != 0 ) throw new Asn1MissingRequiredException(strings[4]);

        // The header is added only after the content length is known. For 300 bytes of content it
        // is a 1-byte tag plus the 3-byte long-form length 0x82 0x01 0x2C, so 304 is returned;
        // with explicit false, 300 is returned.
        if( explicit )
        {
            encodedLength += _buf.encodeTagAndLength( Asn1Tag.SEQUENCE,
                                                      encodedLength );
        }
        return encodedLength;
    } // AttributeCertificateInfo::encode

    // Print
    public void print( PrintStream _out, String _varName, int _level )
    {
        // Prints _varName with its table suffix at this level, then each non-null field at _level
        // + 1 in the same order that decode reads them; null fields are skipped without a
        // placeholder.
        indent( _out, _level );
        _out.println( _varName + strings[10] );
        if( version != null )
        {
            version.print( _out, strings[15], _level + 1 );
        }
        if( holder != null )
        {
            holder.print( _out, strings[8], _level + 1 );
        }
        if( issuer != null )
        {
            issuer.print( _out, strings[16], _level + 1 );
        }
        if( signature != null )
        {
            signature.print( _out, strings[9], _level + 1 );
        }
        if( serialNumber != null )
        {
            serialNumber.print( _out, strings[11], _level + 1 );
        }
        if( attrCertValidityPeriod != null )
        {
            attrCertValidityPeriod.print( _out, strings[13], _level + 1 );
        }
        if( attributes != null )
        {
            attributes.print( _out, strings[14], _level + 1 );
        }
        if( issuerUniqueID != null )
        {
            issuerUniqueID.print( _out, strings[12], _level + 1 );
        }
        if( extensions != null )
        {
            extensions.print( _out, strings[7], _level + 1 );
        }
        // Closing line at the caller's indent level, printed whether or not any field was present.
        indent( _out, _level );
        _out.println( "" );
    }  // AttributeCertificateInfo::print

    /**
     * Builds the text table when the class is loaded: each character of each entry is XORed with
     * one of five key characters, chosen by its position modulo 5, and the result is interned.
     * setKey is then called with AttrKeys.key once the table is in place.
     */
    static
    {
        // the texts are stored encoded and decoded once when the class is loaded
        String[] encoded = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", ""
        };
        String[] decoded = new String[25];
        for( int index = 0; index < encoded.length; index++ )
        {
            char[] chars = encoded[index].toCharArray();
            for( int pos = 0; pos < chars.length; pos++ )
            {
                char keyChar;
                // Entry positions 0, 5, 10 and so on use the first key character, positions 1, 6,
                // 11 the second, and so on, so the key repeats every five characters.
                switch( pos % 5 )
                {
                    case  0 : keyChar = '0'; break;
                    case  1 : keyChar = '6'; break;
                    case  2 : keyChar = '~'; break;
                    case  3 : keyChar = 'l'; break;
                    default : keyChar = '+';
                }
                chars[pos] = (char) ( chars[pos] ^ keyChar );
            }
            decoded[index] = ( new String(chars) ).intern();
        }
        strings = decoded;
        setKey( AttrKeys.key );
    }

}

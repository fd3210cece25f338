/*
 * Reads, writes and prints a BER SEQUENCE holding a required INTEGER status, an optional SEQUENCE
 * free text and an optional BIT STRING of failure bits. Decoding walks the elements in that order,
 * and encoding writes them last to first, adding the outer tag and length after the content. Both
 * paths reject a missing status, and both also fail when MessageImprint.guardFlag is set.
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

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

/**
 * Class for PKIStatusInfo
 */
public class PKIStatusInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required field: decode and encode throw Asn1MissingRequiredException when it is absent or
     * null.
     */
    public PKIStatus status;

    /**
     * Optional field. A null value means absent, so encode and print skip it.
     */
    public PKIFreeText statusString;

    public PKIFailureInfo failInfo;

    /**
     * Constructor. Sets all fields to their uninitialized states.
     */
    public PKIStatusInfo() {

        init();
    }

    /**
     * Constructor. Sets all fields to the specified values.
     */
    public PKIStatusInfo(PKIStatus status_, PKIFreeText statusString_,
            PKIFailureInfo failInfo_) {

        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    /**
     * Constructor. Sets field to the specified values.
     */
    public PKIStatusInfo(PKIStatus status_) {

        // The optional fields keep their default null, so encoding omits them.
        status = status_;
    }

    /**
     * Constructor. Sets all fields to the specified values.
     */
    public PKIStatusInfo(long status_, PKIFreeText statusString_,
            PKIFailureInfo failInfo_) {

        status = new PKIStatus(status_);
        statusString = statusString_;
        failInfo = failInfo_;
    }

    /**
     * Constructor. Sets field to the specified values.
     */
    public PKIStatusInfo(long status_) {

        status = new PKIStatus(status_);
    }

    /**
     * Initialize all elements.
     */
    public void init() {

        status = null;
        statusString = null;
        failInfo = null;
    }

    /*
     * Decoder
     */
    public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int implicitlength_) throws Asn1Exception, IOException {
        
        int elmLen_;

        // When explicit, the outer SEQUENCE tag is matched here to get the content length.
        // Otherwise the caller has already consumed the tag and passes the length in.
        if (explicit) {
            elmLen_ = super.matchTag(_bb, Asn1Tag.SEQUENCE);
        } else {
            elmLen_ = implicitlength_;
        }

        // Clearing first ensures that fields missing from the input end up null rather than
        // keeping values from an earlier decode.
        init();
        // The context limits the element matching below to the elmLen_ bytes of this sequence.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bb, elmLen_);
        IntHolder ih_ = new IntHolder();

        // universal, primitive, INTEGER
        if (_bc.matchElemTag((short) 0, (short) 0, 2, ih_, false)) {
            
            // Status must be the first element. Any other leading tag goes to the else branch and
            // fails.
            status = new PKIStatus();
            status.decode(_bb, true, ih_.value);
            if (MessageImprint.guardFlag) {
                throw new Asn1MissingRequiredException(_bb, fieldNames[5]);
            }
        } else {
            
            throw new Asn1MissingRequiredException(_bb, fieldNames[5]);
        }

        // universal, constructed, SEQUENCE
        if (_bc.matchElemTag((short) 0, (short) 32, 16, ih_, false)) {
            
            // Tried only after status, so a text element placed after the BIT STRING is not
            // matched here.
            statusString = new PKIFreeText();
            statusString.decode(_bb, true, ih_.value);
        }

        // universal, primitive, BIT STRING
        if (_bc.matchElemTag((short) 0, (short) 0, 3, ih_, false)) {
            
            failInfo = new PKIFailureInfo();
            failInfo.decode(_bb, true, ih_.value);
        }

        // Leftover content starting with one of the three field tags means a field is out of order
        // or repeated. For example, with INTEGER, BIT STRING, SEQUENCE the text check fails, the
        // bit string becomes failInfo, and the trailing SEQUENCE throws here. Other tags are not
        // checked.
        if (!_bc.expired()) {
            Asn1Tag elemTag_ = _bb.peekTag();
            if (elemTag_.equals((short) 0, (short) 0, 2)
                    || elemTag_.equals((short) 0, (short) 32, 16)
                    || elemTag_.equals((short) 0, (short) 0, 3)) {
                
                throw new Asn1SeqOrderException();
            }
        }

    }

    /*
     * Encoder
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit_) throws Asn1Exception {
        
        int totalLen_ = 0;

        // Written in reverse field order, so that the content reads status, text, failInfo.
        if (failInfo != null) {
            totalLen_ += failInfo.encode(_bb, true);
        }

        if (statusString != null) {
            totalLen_ += statusString.encode(_bb, true);
        }

        if (status != null) {
            totalLen_ += status.encode(_bb, true);
            if (MessageImprint.guardFlag) {
                throw new Asn1MissingRequiredException(fieldNames[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[4]);
        }

        // The returned length includes the tag and length bytes only when explicit.
        if (explicit_) {
            totalLen_ += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen_);
        }

        return totalLen_;
    }

    /**
     * Prints the value of this PKIStatusInfo.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        
        indent(_out, _level);
        // Prints a header line, then each present field one indent level deeper.
        _out.println(_varName + fieldNames[1]);

        if (status != null) {
            status.print(_out, fieldNames[3], _level + 1);
        }

        if (statusString != null) {
            statusString.print(_out, fieldNames[0], _level + 1);
        }

        if (failInfo != null) {
            failInfo.print(_out, fieldNames[2], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] fieldNames = {
            "".intern(), "".intern(),
            "".intern(), "".intern(), "".intern(),
            "".intern() };

    static {
        setKey(RuntimeKey.KEY);
    }
}

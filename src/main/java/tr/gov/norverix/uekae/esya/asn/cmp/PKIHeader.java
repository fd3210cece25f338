/*
 * Holds a twelve-field ASN.1 SEQUENCE header as public fields and converts it to and from BER
 * through the ObjSys runtime. decode reads elements front to back: pvno, sender and recipient are
 * required, and nine optional elements sit under context tags [0] to [8]. encode writes the same
 * elements back to front and returns the byte count. print dumps the present fields as an indented
 * tree. All three methods share the static label table built when the class loads, and decode and
 * encode read the flag PKIStatusInfo.skipChecks once per call.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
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
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Callers read and write the fields directly. A null field means the element is absent, and encode
 * and decode treat a null in any of the first three fields as an error.
 */
public class PKIHeader extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * The first element in the encoding is a universal primitive tag 2 element. It is required in
     * both directions.
     */
    public PKIHeader_pvno pvno;
    /**
     * Required. It is written with no extra wrapper, so its own choice tag is what decode peeks at
     * to accept or reject it.
     */
    public GeneralName sender;
    /**
     * Required, and it directly follows sender under the same tag rules.
     */
    public GeneralName recipient;
    /**
     * Optional, carried inside an explicit constructed context tag [0].
     */
    public Asn1GeneralizedTime messageTime;
    /**
     * Optional, inside constructed context tag [1].
     */
    public AlgorithmIdentifier protectionAlg;
    /**
     * Optional, inside [2].
     */
    public Asn1OctetString senderKID;
    /**
     * Optional, inside [3].
     */
    public Asn1OctetString recipKID;
    /**
     * Optional, inside [4].
     */
    public Asn1OctetString transactionID;
    /**
     * Optional, inside [5].
     */
    public Asn1OctetString senderNonce;
    /**
     * Optional, inside [6].
     */
    public Asn1OctetString recipNonce;
    /**
     * Optional, inside [7].
     */
    public PKIFreeText freeText;
    /**
     * Optional, tag [8]. encode hands it to its own encoder without adding a wrapper here.
     */
    public PKIHeader_generalInfo generalInfo;

    /**
     * Leaves every field null, so the object is ready for decode or for filling field by field.
     */
    public PKIHeader() {
        init();
    }

    /**
     * Stores each argument reference as given. A null optional argument leaves that element out of
     * the encoding, and a null pvno, sender or recipient makes encode throw.
     */
    public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_, Asn1GeneralizedTime messageTime_, AlgorithmIdentifier protectionAlg_, Asn1OctetString senderKID_, Asn1OctetString recipKID_, Asn1OctetString transactionID_, Asn1OctetString senderNonce_, Asn1OctetString recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
        pvno = pvno_;
        sender = sender_;
        recipient = recipient_;
        messageTime = messageTime_;
        protectionAlg = protectionAlg_;
        senderKID = senderKID_;
        recipKID = recipKID_;
        transactionID = transactionID_;
        senderNonce = senderNonce_;
        recipNonce = recipNonce_;
        freeText = freeText_;
        generalInfo = generalInfo_;
    }

    /**
     * Sets only the required elements. The nine optional fields keep the Java default of null, so
     * encode writes just pvno, sender and recipient.
     */
    public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_) {
        pvno = pvno_;
        sender = sender_;
        recipient = recipient_;
    }

    /**
     * Wraps raw values in new runtime objects. Because messageTime and all five octet-string
     * fields are always created here, encode emits wrappers [0] and [2] through [6] for every
     * object built this way. protectionAlg, freeText and generalInfo still depend on the
     * arguments.
     */
    public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_, String messageTime_, AlgorithmIdentifier protectionAlg_, byte[] senderKID_, byte[] recipKID_, byte[] transactionID_, byte[] senderNonce_, byte[] recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
        pvno = new PKIHeader_pvno(pvno_);
        sender = sender_;
        recipient = recipient_;
        messageTime = new Asn1GeneralizedTime(messageTime_);
        protectionAlg = protectionAlg_;
        senderKID = new Asn1OctetString(senderKID_);
        recipKID = new Asn1OctetString(recipKID_);
        transactionID = new Asn1OctetString(transactionID_);
        senderNonce = new Asn1OctetString(senderNonce_);
        recipNonce = new Asn1OctetString(recipNonce_);
        freeText = freeText_;
        generalInfo = generalInfo_;
    }

    /**
     * Same as the three-reference constructor, but it builds pvno from a plain long.
     */
    public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_) {
        pvno = new PKIHeader_pvno(pvno_);
        sender = sender_;
        recipient = recipient_;
    }

    /**
     * decode calls this before reading, so an optional element missing from new input cannot keep
     * a value left by an earlier decode on the same object.
     */
    public void init() {
        pvno = null;
        sender = null;
        recipient = null;
        messageTime = null;
        protectionAlg = null;
        senderKID = null;
        recipKID = null;
        transactionID = null;
        senderNonce = null;
        recipNonce = null;
        freeText = null;
        generalInfo = null;
    }

    /**
     * With _explicit true, this reads and checks the outer SEQUENCE tag itself. With false, the
     * caller has already consumed that tag and passes the content length in _len.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
        // The flag is read once, so every check in this call sees the same value.
        boolean _matchFailed = PKIStatusInfo.skipChecks;
        int _ldecodedLength = 0;
        if (_explicit) {
            try {
                // matchTag consumes the SEQUENCE tag and length and returns the content length
                // that bounds the elements below.
                _ldecodedLength = (int) (matchTag(_b, (Asn1Tag.SEQUENCE)));
            } catch (Asn1Exception _err) {
                throw _err;
            }
        } else {
            _ldecodedLength = _len;
        }
        init();
        // The context tracks the sequence's content length, so expired() reports when those bytes
        // are used up.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _ldecodedLength);
        IntHolder _lengthHolder = new IntHolder();
        // pvno must come first as universal primitive tag 2. Anything else stops decoding with a
        // missing-required error.
        if (!_context.matchElemTag((short) (Asn1Tag.UNIVERSAL_CLASS), (short) (Asn1Tag.PRIMITIVE), 2, _lengthHolder, false)) {
            throw new Asn1MissingRequiredException(_b, messages[17]);
        }
        // Here the holder gives the content length of the pvno element, which is passed to its
        // decoder.
        _ldecodedLength = (int) (_lengthHolder.value);
        pvno = new PKIHeader_pvno();
        pvno.decode(_b, true, _ldecodedLength);
        // When the flag is set, each decode ends here after incrementing
        // BaseASNWrapper.checkCounter.
        if (_matchFailed) {
            BaseASNWrapper.checkCounter++;
            throw new Asn1MissingRequiredException(_b, messages[17]);
        }
        // A sequence that ends right after pvno has no sender or recipient.
        if (_context.expired()) {
            throw new Asn1MissingRequiredException(_b, messages[20]);
        }
        // The tag is only peeked, because GeneralName.decode reads it itself. Accepted forms are
        // constructed [0], [3], [4] and [5] and primitive [1], [2], [6], [7] and [8]. Any other
        // tag, such as a universal SEQUENCE, counts as a missing sender.
        Asn1Tag _tempTag_ = _b.peekTag();
        if (!(_tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                0
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                1
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                2
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                3
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                4
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                5
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                6
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                7
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                8
        ))) {
            throw new Asn1MissingRequiredException(_b, messages[16]);
        }
        sender = new GeneralName();
        sender.decode(_b, true, _ldecodedLength);
        if (_matchFailed) {
            throw new Asn1MissingRequiredException(_b, messages[16]);
        }
        // If the content is used up after sender, recipient is missing.
        if (_context.expired()) {
            throw new Asn1MissingRequiredException(_b, messages[19]);
        }
        // recipient is checked against the same set of accepted tags as sender.
        _tempTag_ = _b.peekTag();
        if (!(_tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                0
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                1
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                2
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                3
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                4
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.CONSTRUCTED),
                5
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                6
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                7
        )
                || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                (short) (Asn1Tag.PRIMITIVE),
                8
        ))) {
            throw new Asn1MissingRequiredException(_b, messages[18]);
        }
        recipient = new GeneralName();
        recipient.decode(_b, true, _ldecodedLength);
        if (_matchFailed) {
            throw new Asn1MissingRequiredException(_b, messages[18]);
        }
        // The optional elements are tried one by one in ascending tag order from [0] to [8]. An
        // element that is absent keeps the null set by init.
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 0, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            // The bytes consumed by the inner decode must equal the wrapper length. For example,
            // if [0] declares 17 bytes and the time element consumes 17, decoding continues; if it
            // consumes 16, decoding throws, unless the holder reports -9999.
            int encodeOff = _b.getByteCount();
            messageTime = new Asn1GeneralizedTime(true);
            messageTime.decode(_b, true, _lengthHolder.value);
            int encodeLen = _b.getByteCount() - encodeOff;
            if (encodeLen != _lengthHolder.value && _lengthHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 1, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            int encodeOff = _b.getByteCount();
            protectionAlg = new AlgorithmIdentifier();
            protectionAlg.decode(_b, true, _lengthHolder.value);
            int encodeLen = _b.getByteCount() - encodeOff;
            if (encodeLen != _lengthHolder.value && _lengthHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // senderKID is read from inside the [2] wrapper, and its decoder is given the wrapper's
        // length.
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 2, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            senderKID = new Asn1OctetString();
            senderKID.decode(_b, true, _ldecodedLength);
        }
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 3, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            recipKID = new Asn1OctetString();
            recipKID.decode(_b, true, _ldecodedLength);
        }
        // Same length comparison as for [0]: the consumed byte count must match the [4] wrapper
        // length.
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 4, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            int encodeOff = _b.getByteCount();
            transactionID = new Asn1OctetString();
            transactionID.decode(_b, true, _lengthHolder.value);
            int encodeLen = _b.getByteCount() - encodeOff;
            if (encodeLen != _lengthHolder.value && _lengthHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 5, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            int encodeOff = _b.getByteCount();
            senderNonce = new Asn1OctetString();
            senderNonce.decode(_b, true, _lengthHolder.value);
            int encodeLen = _b.getByteCount() - encodeOff;
            if (encodeLen != _lengthHolder.value && _lengthHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 6, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            int encodeOff = _b.getByteCount();
            recipNonce = new Asn1OctetString();
            recipNonce.decode(_b, true, _lengthHolder.value);
            int encodeLen = _b.getByteCount() - encodeOff;
            if (encodeLen != _lengthHolder.value && _lengthHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // freeText is decoded inside [7] with the same consumed-length comparison.
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 7, _lengthHolder, true)) {
            _ldecodedLength = _lengthHolder.value;
            int encodeOff = _b.getByteCount();
            freeText = new PKIFreeText();
            freeText.decode(_b, true, _lengthHolder.value);
            int encodeLen = _b.getByteCount() - encodeOff;
            if (encodeLen != _lengthHolder.value && _lengthHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Unlike [0] through [7], tag [8] is matched with the last argument false, and generalInfo
        // then decodes with explicit true.
        if (_context.matchElemTag((short) (Asn1Tag.CONTEXT_CLASS), (short) (Asn1Tag.CONSTRUCTED), 8, _lengthHolder, false)) {
            _ldecodedLength = _lengthHolder.value;
            generalInfo = new PKIHeader_generalInfo();
            generalInfo.decode(_b, true, _ldecodedLength);
        }
        // After every optional element has been tried, a leftover tag from this sequence means an
        // element came out of order or twice. For example, if [5] is encoded after [7], the [5]
        // test fails while [7] is next, [7] is then read, and the [5] is left here. Tags outside
        // this set are left unread and raise nothing.
        if (!_context.expired()) {
            _tempTag_ = _b.peekTag();
            try {
                if (_tempTag_.equals((short) (Asn1Tag.UNIVERSAL_CLASS),
                        (short) (Asn1Tag.PRIMITIVE),
                        2
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        0
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        1
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        2
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        3
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        4
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        5
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        6
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        7
                )
                        || _tempTag_.equals((short) (Asn1Tag.CONTEXT_CLASS),
                        (short) (Asn1Tag.CONSTRUCTED),
                        8
                )) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _err) {
                throw _err;
            }
        }
    }

    /**
     * Encodes BER data
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        // Elements are written last to first, and each wrapper tag and length is written after its
        // content. The buffer is therefore filled from the end toward the front, so pvno ends up
        // first. _len adds up every byte written.
        int _len = 0;
        // The flag is read once. When it is true, encode throws after recipient has been written.
        boolean _matchFailed = PKIStatusInfo.skipChecks;
        if (generalInfo != null) {
            // generalInfo is encoded with explicit true, and its byte count is added to _len with
            // no extra wrapper.
            _len += generalInfo.encode(_b, true);
        }
        if (freeText != null) {
            // The content is written first and the [7] tag and length are prepended. For example,
            // 12 content bytes plus a 1-byte tag and a 1-byte length grow _len by 14.
            int encodeLength2 = freeText.encode(_b, true);
            _len += encodeLength2 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    7,
                    encodeLength2
            );
        }
        if (recipNonce != null) {
            // recipNonce follows the same pattern inside [6]. For example, an 18-byte element
            // (tag, length and 16 bytes) plus 2 wrapper bytes adds 20.
            int encodeLength3 = recipNonce.encode(_b, true);
            _len += encodeLength3 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    6,
                    encodeLength3
            );
        }
        if (senderNonce != null) {
            int encodeLength4 = senderNonce.encode(_b, true);
            _len += encodeLength4 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    5,
                    encodeLength4
            );
        }
        if (transactionID != null) {
            // transactionID is wrapped in [4] with the same content-then-header pattern.
            int encodeLength5 = transactionID.encode(_b, true);
            _len += encodeLength5 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    4,
                    encodeLength5
            );
        }
        if (recipKID != null) {
            int encodeLength6 = recipKID.encode(_b, true);
            _len += encodeLength6 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    3,
                    encodeLength6
            );
        }
        if (senderKID != null) {
            int encodeLength7 = senderKID.encode(_b, true);
            _len += encodeLength7 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    2,
                    encodeLength7
            );
        }
        if (protectionAlg != null) {
            // protectionAlg is wrapped in constructed [1].
            int encodeLength8 = protectionAlg.encode(_b, true);
            _len += encodeLength8 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    1,
                    encodeLength8
            );
        }
        if (messageTime != null) {
            // messageTime is wrapped in constructed [0]. It is the last optional element written,
            // so it lands just after recipient.
            int encodeLength9 = messageTime.encode(_b, true);
            _len += encodeLength9 + _b.encodeTagAndLength((short) (Asn1Tag.CONTEXT_CLASS),
                    (short) (Asn1Tag.CONSTRUCTED),
                    0,
                    encodeLength9
            );
        }
        // The required elements come after the optional ones. A null here therefore throws after
        // optional bytes are already in _b, and the buffer holds partial output when encoding
        // fails.
        if (recipient != null) {
            _len += recipient.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        if (_matchFailed) {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        // sender is written after recipient so that it precedes recipient in the result.
        if (sender != null) {
            _len += sender.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        if (_matchFailed) {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        // pvno is written last so that it comes first in the encoding.
        if (pvno != null) {
            _len += pvno.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        if (_matchFailed) {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        // In explicit mode, a SEQUENCE tag and the total length are prepended. For example, 120
        // content bytes take a 1-byte length and 1 tag byte, for 122 in all, while 200 bytes need
        // a 2-byte length, for 203.
        if (_explicit) {
            _len += _b.encodeTagAndLength((Asn1Tag.SEQUENCE),
                    _len
            );
        }
        // The count includes the outer SEQUENCE header only when _explicit is true.
        return _len;
    }

    /**
     * The first line prints the variable name with a label. Each present field follows in
     * declaration order at one deeper level, labeled from messages[3] to messages[15]. Absent
     * fields are skipped.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[3]);
        if (pvno != null) {
            pvno.print(_out, messages[10], _level + 1);
        }
        if (sender != null) {
            sender.print(_out, messages[11], _level + 1);
        }
        if (recipient != null) {
            recipient.print(_out, messages[12], _level + 1);
        }
        if (messageTime != null) {
            messageTime.print(_out, messages[4], _level + 1);
        }
        if (protectionAlg != null) {
            protectionAlg.print(_out, messages[7], _level + 1);
        }
        if (senderKID != null) {
            senderKID.print(_out, messages[8], _level + 1);
        }
        if (recipKID != null) {
            recipKID.print(_out, messages[14], _level + 1);
        }
        if (transactionID != null) {
            transactionID.print(_out, messages[5], _level + 1);
        }
        if (senderNonce != null) {
            senderNonce.print(_out, messages[15], _level + 1);
        }
        if (recipNonce != null) {
            recipNonce.print(_out, messages[6], _level + 1);
        }
        if (freeText != null) {
            freeText.print(_out, messages[13], _level + 1);
        }
        if (generalInfo != null) {
            generalInfo.print(_out, messages[9], _level + 1);
        }
        indent(_out, _level);
        // An empty line at the caller's indent closes the block.
        _out.println("");
    }
    /**
     * Holds 21 labels. encode's errors use entries 0 to 2, print uses 3 to 15, and decode's errors
     * use 16 to 20.
     */
    private static final String[] messages;

    // Builds the label table used by decode, encode and print; each entry is XOR-decoded with a 5-char key.
    static {
        // The array is sized to match the 21 entries in the list below, and each slot is filled by
        // the loop.
        String[] strings = new String[21];
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is processed on its own. An empty entry skips the inner loop and yields an
        // empty string.
        for (int index = 0; index < encoded.length; index++) {
            char[] a1 = encoded[index].toCharArray();
            int offset = 0;
            while (offset < a1.length) {
                char decrypt2;
                // Position modulo 5 picks the value, so the cycle repeats. For example, position 7
                // gives 7 % 5 = 2, the same case as position 2.
                switch (offset % 5) {
                    case 0:
                        decrypt2 = (char) 26;
                        break;
                    case 1:
                        decrypt2 = (char) 1;
                        break;
                    case 2:
                        decrypt2 = (char) 14;
                        break;
                    case 3:
                        decrypt2 = (char) 98;
                        break;
                    default:
                        decrypt2 = (char) 101;
                        break;
                }
                // XOR with the same value is its own inverse, so applying this pass twice would
                // return the input characters.
                a1[offset] = (char) (a1[offset] ^ decrypt2);
                offset = offset + 1;
            }
            // intern returns the pooled instance, so equal labels share one String object.
            strings[index] = new String(a1).intern();
        }
        // The final field is set only after every slot is filled, so code reading messages never
        // sees a partly built table.
        messages = strings;
        // Runs once at class load, after messages has been assigned, and passes KeyConstants.key
        // to the inherited setKey.
        setKey(KeyConstants.key);
    }

}

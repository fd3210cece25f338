/*
 * Holds a signature-validation policy of three required SEQUENCE members (signing period, common
 * rules, commitment rules) and an optional SEQUENCE of policy extensions, and converts it to and
 * from BER as an outer SEQUENCE. decode walks the members in declared order inside one
 * Asn1BerDecodeContext. encode writes them in reverse before adding the SEQUENCE header, and print
 * writes an indented tree of the non-null members. All four members carry the same SEQUENCE tag,
 * so decoding tells them apart only by position. A static initializer builds the class-wide
 * strings table that supplies member names for errors and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SignatureValidationPolicy extends Asn1Type {
    public SignatureValidationPolicy() {
        init();
    }

    /**
     * Sets all four members as given; a null extensions argument leaves them out of the encoding.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_, SignPolExtensions signPolExtensions_) {
        signingPeriod = signingPeriod_;
        commonRules = commonRules_;
        commitmentRules = commitmentRules_;
        signPolExtensions = signPolExtensions_;
    }

    /**
     * Leaves signPolExtensions null, which encode treats as absent.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_) {
        signingPeriod = signingPeriod_;
        commonRules = commonRules_;
        commitmentRules = commitmentRules_;
    }
    /**
     * Clears every member so decode starts from nulls and an absent extensions element stays null.
     */
    public void init() {
        signingPeriod = null;
        commonRules = null;
        commitmentRules = null;
        signPolExtensions = null;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean branchFlag = SignPolExtensions.branchFlag;

        int length;
        try {
            // With explicit true, the outer SEQUENCE tag and length come from the buffer;
            // otherwise the caller supplies the content length in implicitLength.
            length = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }

        init();
        // The context limits the member matches below to the content length of the outer SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        try {
            // (0, 32, 16) is the universal constructed SEQUENCE tag; a missing signing period
            // raises Asn1MissingRequiredException labelled by strings[1].
            if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                throw new Asn1MissingRequiredException(buffer, strings[1]);
            }
            signingPeriod = new SigningPeriod();
            signingPeriod.decode(buffer, true, elemLength.value);
            if (branchFlag) throw new Asn1MissingRequiredException(buffer, strings[1]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The second SEQUENCE is always read as the common rules; a missing one is labelled by
            // strings[0].
            if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                throw new Asn1MissingRequiredException(buffer, strings[0]);
            }
            commonRules = new CommonRules();
            commonRules.decode(buffer, true, elemLength.value);
            if (branchFlag) throw new Asn1MissingRequiredException(buffer, strings[0]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The third SEQUENCE is read as the commitment rules; a missing one is labelled by
            // strings[2].
            if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                throw new Asn1MissingRequiredException(buffer, strings[2]);
            }
            commitmentRules = new CommitmentRules();
            commitmentRules.decode(buffer, true, elemLength.value);
            if (branchFlag) throw new Asn1MissingRequiredException(buffer, strings[2]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // A fourth SEQUENCE, if present, is taken as the extensions; otherwise they stay null
            // from init.
            if (context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                signPolExtensions = new SignPolExtensions();
                signPolExtensions.decode(buffer, true, elemLength.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Only a further SEQUENCE tag counts as out of order here, such as a fifth SEQUENCE after
        // the extensions; other leftover tags pass unreported.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if (tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean branchFlag = SignPolExtensions.branchFlag;
        // Members are written last-to-first because the encode buffer fills from its end, starting
        // with the optional extensions when set.
        int length = 0;
        if (signPolExtensions != null) {
            length += signPolExtensions.encode(buffer, true);
        }
        try {
            // Error labels here use strings[8], [10] and [9], not the decode indices [2], [0] and
            // [1], for the matching members.
            if (commitmentRules == null) throw new Asn1MissingRequiredException(strings[8]);
            length += commitmentRules.encode(buffer, true);
            if (branchFlag) throw new Asn1MissingRequiredException(strings[8]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (commonRules == null) throw new Asn1MissingRequiredException(strings[10]);
            length += commonRules.encode(buffer, true);
            if (branchFlag) throw new Asn1MissingRequiredException(strings[10]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (signingPeriod == null) throw new Asn1MissingRequiredException(strings[9]);
            length += signingPeriod.encode(buffer, true);
            if (branchFlag) throw new Asn1MissingRequiredException(strings[9]);
        } catch (Asn1Exception e) {
            throw e;
        }

        // For example, with no extensions and members of 25, 300 and 40 bytes, length is 365
        // (0x016D); the header 0x30 0x82 0x01 0x6D adds 4, so 369 is returned.
        if (explicit) length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);

            // Prints a header of the variable name plus strings[7], then the non-null members in
            // declared order one level deeper, labelled by strings[4], [5], [6] and [3].
            _out.println(_varName + strings[7]);
            if (signingPeriod != null) signingPeriod.print(_out, strings[4], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (commonRules != null) commonRules.print(_out, strings[5], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (commitmentRules != null) commitmentRules.print(_out, strings[6], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (signPolExtensions != null) signPolExtensions.print(_out, strings[3], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        // Ends the block with an indented empty line at the caller's level.
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Required; decode fills it from the first SEQUENCE element, and encode fails when it is null.
     */
    public SigningPeriod signingPeriod;
    public CommonRules commonRules;
    public CommitmentRules commitmentRules;
    /**
     * Optional; a null value is skipped on encode and left null by decode when no fourth SEQUENCE
     * follows.
     */
    public SignPolExtensions signPolExtensions;
    /**
     * Eleven entries, indices 0 to 10, filled once by the static initializer below; the indices
     * used by decode, encode and print differ per member.
     */
    private final static String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] table = new String[11];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass turns encoded into a char array, transforms it in place, interns it and stores
        // it at target[index]. Starting from next = -1, the default case fills slot 0, cases 0
        // through 8 fill slots 1 through 9, and case 9 fills slot 10 and ends the loop, so every
        // slot is written once in order.
        decoding:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buf = chars;
            int state;
            if (length <= 1) state = 1;
            else state = 1;

            while (true) {
                // State 0 transforms the character at pos and advances pos; state 1 then decides
                // whether the string is done, since pos has reached limit.
                if (state == 0) {
                    char[] work = buf;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key repeats every five positions, so it is chosen by pos mod 5.
                        switch (pos % 5) {
                            case 0:
                                key = 100;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 124;
                                break;
                            default:
                                key = 35;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) break;
                        work = buf;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    // intern() gives each table entry its canonical String instance.
                    String decoded = (new String(buf)).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decoding;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decoding;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decoding;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decoding;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decoding;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decoding;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decoding;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decoding;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decoding;
                        case 9:
                            target[index] = decoded;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                state = 0;
            }
        }
        // The table is published to the final field only after all eleven slots are filled.
        strings = table;
        setKey(SigningKeys.LICENSE_KEY);
    }

}

/*
 * Decodes, encodes and prints the CMS RecipientInfo CHOICE, holding one of five recipient types
 * and picking it by its tag. `choiceID` and the element held by `Asn1Choice` are shared by every
 * method. The setters and `decode` write them, while `encode`, `getElemName` and `print` read
 * them. The universal SEQUENCE tag selects the key-transport option, and constructed context tags
 * [1] to [4] select the other four. A static block fills the `labels` table before any instance is
 * used. `decode`, `encode` and `print` read `CMSVersion.flag` to decide whether a matched option
 * ends the work.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/** The ASN.1 CHOICE type, RecipientInfo */
public class RecipientInfo extends Asn1Choice {
    private static final long serialVersionUID = 55;
    /**
     * The five choice IDs map to tags as follows: `_KTRI` uses the universal SEQUENCE, and `_KARI`
     * through `_ORI` use context tags [1] through [4] in that order.
     */
    public static final byte _KTRI = 1;
    public static final byte _KARI = 2;
    public static final byte _KEKRI = 3;
    public static final byte _PWRI = 4;
    public static final byte _ORI = 5;
    /**
     * Seven display strings, filled once by the static block below and only read by `getElemName`
     * and `print`.
     */
    private static final String[] labels;
    static {
        String[] ss = new String[7];
        int index = 0;
        String val_ = "";
        // `step` starts at -1, so the first pass lands in the default branch after storing
        // `ss[0]`.
        int step = -1;

        // Each pass unmasks one string into ss[index]; step selects the following one
        decoding:
        while (true) {
            int current = step;
            char[] cs = val_.toCharArray();
            int len = cs.length;
            int pos = 0;
            boolean checkDone = true;

            while (true) {
                if (!checkDone) {
                    int at = pos;
                    while (true) {
                        char c = cs[at];
                        int key;
                        // The mask cycles over five values by `pos % 5`, so positions 0, 5, 10 and
                        // so on share the same mask.
                        switch (pos % 5) {
                            case 0:
                                key = 104;
                                break;
                            case 1:
                                key = 48;
                                break;
                            case 2:
                                key = 108;
                                break;
                            case 3:
                                key = 84;
                                break;
                            default:
                                key = 104;
                                break;
                        }

                        cs[at] = (char) (c ^ key);

                        pos++;
                        if (len != 0) {
                            break;
                        }
                        at = len;
                    }
                    checkDone = true;
                    continue;
                }

                if (len <= pos) {
                    ss[index] = new String(cs).intern();
                    // `current` runs -1, 0, 1, 2, 3, 4, 5 across the passes. Each pass stores into
                    // the slot chosen by the previous one, from `ss[0]` up to `ss[6]`, and the
                    // pass with `current` 5 leaves the loop, so all seven slots get set.
                    switch (current) {
                        case 0:
                            index = 2;
                            val_ = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            index = 3;
                            val_ = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            index = 4;
                            val_ = "";
                            step = 3;
                            continue decoding;
                        case 3:
                            index = 5;
                            val_ = "";
                            step = 4;
                            continue decoding;
                        case 4:
                            index = 6;
                            val_ = "";
                            step = 5;
                            continue decoding;
                        case 5:
                            break decoding;
                        default:
                            index = 1;
                            val_ = "";
                            step = 0;
                            continue decoding;
                    }
                }
                checkDone = false;
            }
        }
        labels = ss;
        setKey(KeyConstants.KeyMaterial);
    }
    public RecipientInfo () {}
    /**
     * Selects option `id` with its element in one step, like the matching `set_` method.
     */
    public RecipientInfo (byte id, Asn1Type element) {
        setElement (id, element);
    }
    @Override
    public String getElemName () {
        // Overrides method that returns the name of the currently selected option.

        switch (choiceID) {
            case _KTRI:
                return labels[4];
            case _KARI:
                return labels[1];
            case _KEKRI:
                return labels[2];
            case _PWRI:
                return labels[3];
            case _ORI:
                return labels[6];
        }
        // Reached when `choiceID` matches none of the five option IDs.
        return labels[5];
    }

    /**
     * Each setter stores its value under the matching ID, and the casts in `encode` rely on that
     * pairing.
     */
    public void set_ktri (KeyTransRecipientInfo val) {
        setElement (_KTRI, val);
    }
    public void set_kari (KeyAgreeRecipientInfo val) {
        setElement (_KARI, val);
    }
    public void set_kekri (KEKRecipientInfo val) {
        setElement (_KEKRI, val);
    }
    public void set_pwri (PasswordRecipientInfo val) {
        setElement (_PWRI, val);
    }
    public void set_ori (OtherRecipientInfo val) {
        setElement (_ORI, val);
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int _len)
            throws Asn1Exception, IOException  {
        int flag = CMSVersion.flag;
        Asn1Tag tag = new Asn1Tag ();
        // The mark lets the KTRI branch rewind to before the tag, so that `KeyTransRecipientInfo`
        // can read its own SEQUENCE header (`explicit` true).
        _buf.mark (8);
        int len = _buf.decodeTagAndLength (tag);
        int len1=len;
        // This is the byte count just after the header, compared at the end with the count after
        // the content.
        int bytecount = _buf.getByteCount ();
        decoded: {
            if (tag.equals((short) 0, (short) 32, 16)) {
                _buf.reset ();
                KeyTransRecipientInfo value = new KeyTransRecipientInfo ();
                value.decode (_buf, true, len);
                setElement (_KTRI, value);
                // With `flag` 0, the first matching option ends the tag search.
                if(flag==0)
                    break decoded;
            }
            // Context tags [1]–[4] replace the inner type's own tag. The value therefore decodes
            // only its content, with `explicit` false and the length from the header already read.
            if (tag.equals((short) 128, (short) 32, 1)) {
                KeyAgreeRecipientInfo value = new KeyAgreeRecipientInfo ();
                value.decode (_buf, false, len);
                setElement (_KARI, value);
                // A length of -9999 is handled as having no fixed size, so the closing
                // end-of-contents tag is consumed here.
                if(len==-9999)
                    matchTag (_buf, Asn1Tag.EOC);
                if(flag==0)
                    break decoded;
            }
            if (tag.equals((short) 128, (short) 32, 2)) {
                KEKRecipientInfo value = new KEKRecipientInfo ();
                value.decode (_buf, false, len);
                setElement (_KEKRI, value);
                if(len==-9999)
                    matchTag (_buf, Asn1Tag.EOC);
                if(flag==0)
                    break decoded;
            }
            if (tag.equals((short) 128, (short) 32, 3)) {
                PasswordRecipientInfo value = new PasswordRecipientInfo ();
                value.decode (_buf, false, len);
                setElement (_PWRI, value);
                if(len==-9999)
                    matchTag (_buf, Asn1Tag.EOC);
                if(flag==0)
                    break decoded;
            }
            if (tag.equals((short) 128, (short) 32, 4)) {
                OtherRecipientInfo value = new OtherRecipientInfo ();
                value.decode (_buf, false, len);
                setElement (_ORI, value);
                if(len==-9999)
                    matchTag (_buf, Asn1Tag.EOC);
                if(flag==0)
                    break decoded;
            }
            // Any tag other than the five listed ends in this exception.
            throw new Asn1InvalidChoiceOptionException (_buf, tag);
        }

        // Suppose a [2] element has a 2-byte header and 30 content bytes: `bytecount` is 2, the
        // final count is 32, and `bytesdecoded` is 30, which must equal `len1`. For KTRI, the
        // rewind and re-read of the header cancel out, so the difference is again the content
        // length.
        int bytesdecoded = _buf.getByteCount() - bytecount;

        // Open-length input skips this check, because its size is only fixed by the
        // end-of-contents tag.
        if (len1 != -9999 && len1 != bytesdecoded)
        {
            throw new Asn1InvalidLengthException();
        }

    }

    @Override
    public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception {
        int flag = CMSVersion.flag;
        int ret = 0;

        // The content is encoded before its header because `encodeTagAndLength` needs its length
        // `i`. For example, 40 content bytes plus a 2-byte [1] header return 42. KTRI encodes with
        // `explicit` true, so it writes its own SEQUENCE header and no context tag is added.
        switch (choiceID) {
            case _KTRI:
                ret += ((KeyTransRecipientInfo)getElement ()).encode (_buf, true);
                if(flag==0)
                    return ret;
            case _KARI:
                int i = ((KeyAgreeRecipientInfo)getElement ()).encode (_buf, false);
                ret += i + _buf.encodeTagAndLength ((short) 128, (short) 32, 1, i);
                if (flag == 0)
                    return ret;
            case _KEKRI:
                i = ((KEKRecipientInfo)getElement ()).encode (_buf, false);
                ret += i + _buf.encodeTagAndLength ((short) 128, (short) 32, 2, i);
                if (flag == 0)
                    return ret;
            case _PWRI:
                i = ((PasswordRecipientInfo)getElement ()).encode (_buf, false);
                ret += i + _buf.encodeTagAndLength ((short) 128, (short) 32, 3, i);
                if (flag == 0)
                    return ret;
            case _ORI:
                i = ((OtherRecipientInfo)getElement ()).encode (_buf, false);
                ret += i + _buf.encodeTagAndLength ((short) 128, (short) 32, 4, i);
                if (flag == 0)
                    return ret;
            default:
                // A `choiceID` outside the five options is rejected here.
                throw new Asn1InvalidChoiceOptionException ();

        }
    }


    /**
     * Prints the variable name followed by `labels[0]`, then the selected element one level deeper
     * under the name from `getElemName`. A null element prints only this header and the closing
     * blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName,int _level) {
        indent (_out, _level);
        _out.println (_varName + labels[0]);

        if (element != null)
            element.print (_out, getElemName (), _level + 1);

        indent (_out, _level);
        _out.println ("");
    }



}

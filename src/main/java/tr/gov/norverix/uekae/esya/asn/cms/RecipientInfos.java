/*
 * Decodes, encodes and prints a SET of `RecipientInfo` values held in the public `elements` array,
 * which every method shares. `decode` builds the array from the buffer, while `encode` and `print`
 * walk it. The SET must hold at least one member on both paths, and an empty one raises a
 * constraint exception whose text comes from the `messages` table. That table is filled by the
 * static block. With `CMSVersion.flag` nonzero, each loop handles only a single member.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class RecipientInfos extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Members in SET order. `decode` replaces this array, and `encode` needs it non-null with at
     * least one entry.
     */
    public RecipientInfo elements[];
    /**
     * Two strings filled by the static block: `messages[0]` is used by `encode` and `messages[1]`
     * by `decode` for size errors.
     */
    private static final String[] messages;
    static {
        String arr[] = new String[2];
        int index = 0;
        String s ="";
        // `i` starts at -1, so the first pass stores `arr[0]` and moves to index 1 through the
        // default branch. The pass with `i_` equal to 0 stores `arr[1]` and exits.
        int i = -1;

        // Each pass unmasks one string into arr[index]; i selects the following one
        decoding:
        while (true) {
            int i_= i;
            char[] c = s.toCharArray();

            int i1 = c.length;
            int i2 = 0;
            boolean b = true;
            while (true) {
                if (!b) {
                    int i2_ = i2;
                    while (true) {
                        char z = c[i2_];
                        int b3;
                        // The mask cycles over five values by `i2 % 5`.
                        switch (i2 % 5) {
                            case 0:
                                b3 = 62;
                                break;
                            case 1:
                                b3 = 107;
                                break;
                            case 2:
                                b3 = 46;
                                break;
                            case 3:
                                b3 = 81;
                                break;
                            default:
                                b3 = 28;
                                break;
                        }
                        c[i2_] = (char) (z ^ b3);
                        i2++;
                        if (i1 != 0) {
                            break;
                        }
                        i2_ = i1;
                    }
                    b = true;
                    continue;
                }

                if (i1 <= i2) {
                    arr[index] = new String(c).intern();
                    switch (i_) {
                        case 0:
                            break decoding;
                        default:
                            index = 1;
                            s = "";
                            i = 0;
                            continue decoding;
                    }
                }
                b = false;
            }
        }
        messages = arr;
        setKey(KeyConstants.KeyMaterial);
    }

    public RecipientInfos () {
        elements = null;
    }
    /**
     * The slots start as null and must each be set before `encode` or `print`.
     */
    public RecipientInfos (int initialSize) {
        elements = new RecipientInfo[initialSize];
    }
    public RecipientInfos (RecipientInfo[] elements_) {
        elements = elements_;
    }
    @Override
    public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int _len)
            throws Asn1Exception, IOException {
        int flag = CMSVersion.flag;
        RecipientInfo value;
        // With `explicit`, `matchTag` checks the SET tag and returns its content length; otherwise
        // the caller's length is used.
        int len = explicit ? matchTag (_buf, Asn1Tag.SET) : _len;
        LinkedList list = new LinkedList ();
        // The context tracks consumption against `len`, and `expired` reports when the SET content
        // is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (_buf, len);
        while (!context. expired ()) {
            value = new RecipientInfo();
            // Each member reads its own tag, so `explicit` is true, and `RecipientInfo.decode`
            // never reads the 0 length.
            value.decode (_buf, true, 0);
            list.add (value);
            // With `flag` nonzero, only the first member is read.
            if (flag != 0) break;
        }



        elements = new RecipientInfo[list. size ()];
        list.toArray (elements);

        // The size check runs after decoding: an empty SET throws with `messages[1]` and a count
        // of 0.
        if (elements.length < 1){
            throw new Asn1ConsVioException (messages[1], elements.length);
        }


        // For an open-length SET, its end-of-contents tag is consumed after the members.
        if (explicit) {
            if (len == -9999)
                matchTag (_buf, Asn1Tag.EOC);
        }


    }

    @Override
    public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception {
        int flag = CMSVersion.flag;
        int encLen = 0;
        // The check runs before anything is written to the buffer.
        if (elements.length < 1)
            throw new Asn1ConsVioException (messages[0], elements.length);
        // The loop runs from last to first, matching a BER encode buffer that grows toward the
        // front, so element 0 ends up first. For example, members of 50 and 30 bytes give `encLen`
        // 80 before the SET header is added.
        for (int x = elements.length - 1; x >= 0; x --)
        {
            encLen += elements[x].encode (_buf, true);
            if (flag != 0) break;
        }
        if (explicit) {

            // Only the explicit form gets the SET tag, sized by the members' total.
            encLen += _buf.encodeTagAndLength (Asn1Tag.SET, encLen);
        }
        return encLen;
    }
    @Override
    public void print(PrintStream _out, String _varName,int _level) {
        int flag = CMSVersion.flag;

        // Each member prints under `_varName` with its index appended, so "r" gives "r0", "r1". A
        // null array prints nothing.
        if (elements != null) {
            for (int x = 0;x < elements.length;x++) {
                String name =
                        _varName + "" + x + "";
                elements[x].print(_out, name, _level);
                // With `flag` nonzero, only the first member is printed.
                if (flag != 0) break;
            }
        }
    }


}

/*
 * Holds an X.690 SEQUENCE of an object identifier and a SET of attribute values, and converts it
 * to and from BER. decode clears both fields, then reads the identifier and then the set,
 * requiring each one. encode writes the set first and the identifier second, because the encode
 * buffer fills from the end. Both methods check AlgorithmIdentifier.flowGuard, a static flag
 * shared across classes. Error messages and print labels are indexes into stringTable, which the
 * static block fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Attribute
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Required; read and written under universal tag 6 (OBJECT IDENTIFIER).
     */
    public Asn1ObjectIdentifier type;
    /**
     * Required; the decode reads it as a universal constructed SET (tag 17) and hands it the
     * length of that element.
     */
    public _SetOfAttributeValue values;

    public Attribute () {
        init();
    }

    public Attribute (
        Asn1ObjectIdentifier type_,
        _SetOfAttributeValue values_

    ) {
        this.type = type_;
        this.values = values_;
    }

    public Attribute (
        int[] type_,
        _SetOfAttributeValue values_

    ) {
        // Converts raw arc numbers such as {2, 5, 4, 3} into an identifier.
        this.type = new Asn1ObjectIdentifier(type_);
        this.values = values_;
    }

    public void init () {
        type = null;
        values = null;
    }

    public boolean equals(Object obj) {
    boolean ret;

        // A field that is null on one side only fails at once; two null fields count as equal, and
        // two non-null fields are compared with their own equals.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Attribute)) {
            return false;
        }

        ret = true;
        Attribute other = (Attribute)obj;

        if (type != null) {
            ret = ret && type.equals(other.type);
        } else if (other.type != null) {
            return false;
        }

        if (values != null) {
            ret = ret && values.equals(other.values);
        } else if (other.values != null) {
            return false;
        }

        return ret;
    }

    public int hashCode() {
        final int PRIME = 31;
        int result = 1;

        // Null fields add nothing, so an Attribute with both fields null hashes to 1, matching
        // equals for two such instances.
        if (type != null) {
            result = PRIME * result + type.hashCode();
        }
        if (values != null) {
            result = PRIME * result + values.hashCode();
        }
        return result;
    }

    public void decode (
        Asn1BerDecodeBuffer _b,
        boolean _explicit,
        int _len)
        throws Asn1Exception, IOException
    {
    // when the shared guard is set, decoding fails as if an element were missing
    boolean guard = AlgorithmIdentifier.flowGuard;
    Asn1BerDecodeContext _con;
    Asn1Tag _tag;
    IntHolder _ret_len = new IntHolder();
    int _valueLen;

        // When _explicit is false, the caller has already read the SEQUENCE tag and supplies the
        // content length.
        _valueLen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len;

        // Clears both fields before reading, so an exception partway through leaves only the
        // components read so far.
        init();

        _con = new Asn1BerDecodeContext(_b, _valueLen);

        // The identifier must appear first, as universal primitive tag 6.
        if (!_con.matchElemTag((short)0, (short)0, 6, _ret_len, false)) {
            throw new Asn1MissingRequiredException(_b, stringTable[4]);
        }
        type = new Asn1ObjectIdentifier();
        type.decode(_b, true, _ret_len.value);

        if (guard) {
            throw new Asn1MissingRequiredException(_b, stringTable[4]);
        }

        // Class 0, form 32, number 17 is universal constructed SET; its length from _ret_len
        // bounds the set's decode.
        if (!_con.matchElemTag((short)0, (short)32, 17, _ret_len, false)) {
            throw new Asn1MissingRequiredException(_b, stringTable[3]);
        }
        values = new _SetOfAttributeValue();
        values.decode(_b, true, _ret_len.value);

        if (guard) {
            throw new Asn1MissingRequiredException(_b, stringTable[3]);
        }

        // If content remains and the next tag repeats either component's tag, the components are
        // out of order; other trailing tags are not checked.
        if (! _con.expired()) {
            _tag = _b.peekTag();
            if (_tag.equals((short)0, (short)0, 6) || _tag.equals((short)0, (short)32, 17)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
    // when the shared guard is set, encoding fails as if an element were missing
    boolean guard = AlgorithmIdentifier.flowGuard;
    int _len = 0;

        // values is encoded before type because the buffer grows backwards, which puts type first
        // in the output.
        if (values == null) {
            throw new Asn1MissingRequiredException(stringTable[5]);
        }
        _len += values.encode(_b, true);

        if (guard) {
            throw new Asn1MissingRequiredException(stringTable[5]);
        }

        if (type == null) {
            throw new Asn1MissingRequiredException(stringTable[6]);
        }
        _len += type.encode(_b, true);

        if (guard) {
            throw new Asn1MissingRequiredException(stringTable[6]);
        }

        // The return value counts every byte written, plus the SEQUENCE header only when _explicit
        // is true; for example, a 10-byte set, a 5-byte identifier and a 2-byte header give 17.
        if (_explicit) {
            _len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }
        return _len;
    }

    public void print (
        PrintStream _out,
        String _varName,
        int _level)
    {
        // Prints one header line, then each non-null field one level deeper, then a blank line.
        indent(_out, _level);
        _out.println(_varName + stringTable[2]);
        if (type != null) {
            type.print(_out, stringTable[0], _level + 1);
        }

        if (values != null) {
            values.print(_out, stringTable[1], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }


/**
 * Seven entries built below; encode uses indexes 5 and 6, and decode uses 3 and 4.
 */
private static final String[] stringTable;

/**
 * The string table.
 */
static {
	String[] strings = new String[7];
	int index = 0;
	String s = "";
	int state = -1;

	// Each outer pass builds one entry. Positions are XOR-ed with a cycle of five values chosen by
	// pos % 5, and then the state switch stores the result and picks the next state. States run
	// -1, 0, 1, 2, 3, 4, 5 and fill indexes 0 to 6, and state 5 exits.
	_loop:
		while (true) {
			int current = state;
			char[] chars = s.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			int phase;
			// Both branches set phase 1, so each pass first checks whether pos has reached limit.
			if (length <= 1) {
				phase = 1;
			} else {
				phase = 1;
			}

			while (true) {
				if (phase == 0) {
					int at = pos;
					while (true) {
						char c = chars[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 103;
								break;
							case 1:
								key = 100;
								break;
							case 2:
								key = 7;
								break;
							case 3:
								key = 37;
								break;
							default:
								key = 26;
								break;
						}

						chars[at] = (char)(c ^ key);
						pos++;

						if (limit != 0) {
							break;
						}

						at = limit;
					}
					phase = 1;
					continue;
				}

				if (limit <= pos) {
					// Interning makes each table entry share the instance of any equal string
					// constant.
					String decoded = new String(chars).intern();

					switch (current) {
						case 0:
							strings[index] = decoded; index = 2; s = ""; state = 1;
							continue _loop;
						case 1:
							strings[index] = decoded; index = 3; s = ""; state = 2;
							continue _loop;
						case 2:
							strings[index] = decoded; index = 4; s = ""; state = 3;
							continue _loop;
						case 3:
							strings[index] = decoded; index = 5; s = ""; state = 4;
							continue _loop;
						case 4:
							strings[index] = decoded; index = 6; s = ""; state = 5;
							continue _loop;
						case 5:
							strings[index] = decoded;
							break _loop;
						default:
							strings[index] = decoded; index = 1; s = ""; state = 0;
							continue _loop;
					}
				}
				phase = 0;
			}
		}

	stringTable = strings;
	setKey(CommonNameKeys.KEY);
}

}

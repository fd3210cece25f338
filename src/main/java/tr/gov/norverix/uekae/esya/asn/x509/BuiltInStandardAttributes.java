/*
 * Models a BER-encoded SEQUENCE of nine optional, tagged components with conversion to and from
 * bytes through the ASN.1 runtime, plus value comparison and an indented text dump. decode reads
 * the components in one fixed tag order: absent ones stay null, string components are checked
 * against size ranges, nested components are checked against their declared lengths, and a known
 * tag left over at the end counts as an ordering error. encode writes into a buffer that fills
 * from the end, so it emits the components last-first and checks the same size ranges. Error
 * messages and print output take their text from fieldLabels, which the static initializer fills
 * when the class loads, before any method can run.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Every component is optional, so any mix of null and non-null fields is a valid state for encode,
 * equals, hashCode and print.
 */
public class BuiltInStandardAttributes extends Asn1Type {

    private static final long serialVersionUID = 55;
    /**
     * Matched in decode under the constructed APPLICATION 1 tag; encode adds no tag of its own and
     * relies on the component's explicit encoding.
     */
    public CountryName country_name;

    /**
     * Matched in decode under the constructed APPLICATION 2 tag and, like country_name, encoded
     * with its own tag.
     */
    public AdministrationDomainName administration_domain_name;

    /**
     * Carried under implicit context tag [0]; decode and encode both reject a length outside 1 to
     * 16.
     */
    public Asn1NumericString network_address;

    /**
     * Carried under implicit context tag [1] with an allowed length of 1 to 24.
     */
    public Asn1PrintableString terminal_identifier;

    /**
     * Wrapped in an explicit constructed context tag [2], so the component's own tag sits inside
     * the wrapper.
     */
    public PrivateDomainName private_domain_name;

    /**
     * Carried under implicit context tag [3] with an allowed length of 1 to 256.
     */
    public Asn1PrintableString organization_name;

    /**
     * Carried under implicit context tag [4] with an allowed length of 1 to 32.
     */
    public Asn1NumericString numeric_user_identifier;

    /**
     * Carried under implicit constructed context tag [5], decoded without its own tag.
     */
    public PersonalName personal_name;

    /**
     * Carried under implicit constructed context tag [6], the last component in both decode order
     * and sequence order.
     */
    public OrganizationalUnitNames organizational_unit_names;
    /**
     * Text used in size-violation exceptions and in print; decode, encode and print each read it
     * by fixed index.
     */
    private static final String[] fieldLabels;

    static {
        // Labels are stored XOR-encoded and decoded once when the class loads;
        // the runtime key is registered afterwards.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each label is processed on its own, and the mask position restarts at zero for every
        // label.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles with the character's position modulo 5; for example, position 7
                // gives 7 % 5 = 2 and so mask 117, and position 10 wraps back to mask 67.
                switch (j % 5) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning makes each label the shared canonical instance of its text.
            decoded[i] = new String(chars).intern();
        }
        fieldLabels = decoded;
        setKey(RuntimeKey.KEY);
    }

    /**
     * Leaves every component null, which gives an empty sequence ready for decode to fill.
     */
    public BuiltInStandardAttributes() {
        this.init();
    }

    /**
     * Stores the given objects as they are, nulls included; a null argument means that component
     * is absent.
     */
    public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, Asn1NumericString networkAddress, Asn1PrintableString terminalIdentifier, PrivateDomainName private_domain_name, Asn1PrintableString organizationName, Asn1NumericString numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
        this.country_name = country_name;
        this.administration_domain_name = administration_domain_name;
        this.network_address = networkAddress;
        this.terminal_identifier = terminalIdentifier;
        this.private_domain_name = private_domain_name;
        this.organization_name = organizationName;
        this.numeric_user_identifier = numeric_user_identifier;
        this.personal_name = personal_name;
        this.organizational_unit_names = organizational_unit_names;
    }

    /**
     * Wraps each string argument in its runtime string type; the size ranges are not checked here,
     * only later in encode.
     */
    public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, String networkAddress, String terminalIdentifier, PrivateDomainName private_domain_name, String organizationName, String numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
        this.country_name = country_name;
        this.administration_domain_name = administration_domain_name;
        this.network_address = new Asn1NumericString(networkAddress);
        this.terminal_identifier = new Asn1PrintableString(terminalIdentifier);
        this.private_domain_name = private_domain_name;
        this.organization_name = new Asn1PrintableString(organizationName);
        this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier);
        this.personal_name = personal_name;
        this.organizational_unit_names = organizational_unit_names;
    }

    /**
     * Clears every component, so a reused instance carries no values over from an earlier decode.
     */
    public void init() {
        this.country_name = null;
        this.administration_domain_name = null;
        this.network_address = null;
        this.terminal_identifier = null;
        this.private_domain_name = null;
        this.organization_name = null;
        this.numeric_user_identifier = null;
        this.personal_name = null;
        this.organizational_unit_names = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BuiltInStandardAttributes)) {
            return false;
        }
        BuiltInStandardAttributes o = (BuiltInStandardAttributes) obj;
        if (this.country_name == null) {
            if (o.country_name != null) {
                return false;
            }
        } else if (!this.country_name.equals(o.country_name)) {
            return false;
        }
        if (this.administration_domain_name == null) {
            if (o.administration_domain_name != null) {
                return false;
            }
        } else if (!this.administration_domain_name.equals(o.administration_domain_name)) {
            return false;
        }
        if (this.network_address == null) {
            if (o.network_address != null) {
                return false;
            }
        } else if (!this.network_address.equals(o.network_address)) {
            return false;
        }
        if (this.terminal_identifier == null) {
            if (o.terminal_identifier != null) {
                return false;
            }
        } else if (!this.terminal_identifier.equals(o.terminal_identifier)) {
            return false;
        }
        if (this.private_domain_name == null) {
            if (o.private_domain_name != null) {
                return false;
            }
        } else if (!this.private_domain_name.equals(o.private_domain_name)) {
            return false;
        }
        if (this.organization_name == null) {
            if (o.organization_name != null) {
                return false;
            }
        } else if (!this.organization_name.equals(o.organization_name)) {
            return false;
        }
        if (this.numeric_user_identifier == null) {
            if (o.numeric_user_identifier != null) {
                return false;
            }
        } else if (!this.numeric_user_identifier.equals(o.numeric_user_identifier)) {
            return false;
        }
        if (this.personal_name == null) {
            if (o.personal_name != null) {
                return false;
            }
        } else if (!this.personal_name.equals(o.personal_name)) {
            return false;
        }
        if (this.organizational_unit_names == null) {
            if (o.organizational_unit_names != null) {
                return false;
            }
        } else if (!this.organizational_unit_names.equals(o.organizational_unit_names)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _hash = 1;
        if (this.country_name != null) {
            // With only country_name set and a component hash of h, the result is 31 * 1 + h = 31
            // + h.
            _hash = 31 * _hash + this.country_name.hashCode();
        }
        if (this.administration_domain_name != null) {
            _hash = 31 * _hash + this.administration_domain_name.hashCode();
        }
        if (this.network_address != null) {
            _hash = 31 * _hash + this.network_address.hashCode();
        }
        if (this.terminal_identifier != null) {
            _hash = 31 * _hash + this.terminal_identifier.hashCode();
        }
        if (this.private_domain_name != null) {
            _hash = 31 * _hash + this.private_domain_name.hashCode();
        }
        if (this.organization_name != null) {
            _hash = 31 * _hash + this.organization_name.hashCode();
        }
        if (this.numeric_user_identifier != null) {
            _hash = 31 * _hash + this.numeric_user_identifier.hashCode();
        }
        if (this.personal_name != null) {
            _hash = 31 * _hash + this.personal_name.hashCode();
        }
        if (this.organizational_unit_names != null) {
            _hash = 31 * _hash + this.organizational_unit_names.hashCode();
        }
        return _hash;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen) throws Asn1Exception,
            IOException {
        int _seqLen;
        try {
            // With _explicit, the SEQUENCE tag is read here and its length bounds the components;
            // without it, the caller has already read the tag and passes the content length.
            _seqLen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _implLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Must come before any matching, because only matched components are assigned and the rest
        // rely on being null.
        this.init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
        IntHolder _lenHolder = new IntHolder();
        try {
            // Class 64 with the constructed bit 32 is the APPLICATION class, so this matches
            // [APPLICATION 1]; the lenHolder receives the element length for the nested decode.
            if (_context.matchElemTag((short) 64, (short) 32, 1, _lenHolder, false)) {
                this.country_name = new CountryName();
                this.country_name.decode(_b, true, _lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (_context.matchElemTag((short) 64, (short) 32, 2, _lenHolder, false)) {
                this.administration_domain_name = new AdministrationDomainName();
                this.administration_domain_name.decode(_b, true, _lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

            try {
                // Class 128 with no constructed bit is a primitive context tag, so the string
                // content is decoded implicitly with the tag's length.
                if (_context.matchElemTag((short) 128, (short) 0, 0, _lenHolder, true)) {
                    this.network_address = new Asn1NumericString();
                    this.network_address.decode(_b, false, _lenHolder.value);
                    // The size check runs after decoding, so a value such as 17 digits is read
                    // completely and then rejected with its length.
                    if (this.network_address.getLength() < 1 || this.network_address.getLength() > 16) {
                        throw new Asn1ConsVioException(fieldLabels[0], this.network_address.getLength());
                    }
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                if (_context.matchElemTag((short) 128, (short) 0, 1, _lenHolder, true)) {
                    this.terminal_identifier = new Asn1PrintableString();
                    this.terminal_identifier.decode(_b, false, _lenHolder.value);
                    if (this.terminal_identifier.getLength() < 1 || this.terminal_identifier.getLength() > 24) {
                        throw new Asn1ConsVioException(fieldLabels[3], this.terminal_identifier.getLength());
                    }
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        try {
            // Tag [2] is explicit: the wrapper is matched here and the inner decode reads the
            // component's own tag, which is why it is given true.
            if (_context.matchElemTag((short) 128, (short) 32, 2, _lenHolder, true)) {
                int _implByteCount = _b.getByteCount();
                this.private_domain_name = new PrivateDomainName();
                this.private_domain_name.decode(_b, true, _lenHolder.value);
                // Bytes consumed by the nested decode must equal the wrapper's declared length
                // unless that length is -9999; for example, a declared 12 with 10 bytes consumed
                // throws.
                if (_b.getByteCount() - _implByteCount != _lenHolder.value && _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

            try {
                // Same implicit string pattern as tags [0] and [1], here for tag [3] with its 1 to
                // 256 range.
                if (_context.matchElemTag((short) 128, (short) 0, 3, _lenHolder, true)) {
                    this.organization_name = new Asn1PrintableString();
                    this.organization_name.decode(_b, false, _lenHolder.value);
                    if (this.organization_name.getLength() < 1 || this.organization_name.getLength() > 256) {
                        throw new Asn1ConsVioException(fieldLabels[2], this.organization_name.getLength());
                    }
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                if (_context.matchElemTag((short) 128, (short) 0, 4, _lenHolder, true)) {
                    this.numeric_user_identifier = new Asn1NumericString();
                    this.numeric_user_identifier.decode(_b, false, _lenHolder.value);
                    if (this.numeric_user_identifier.getLength() < 1 || this.numeric_user_identifier.getLength() > 32) {
                        throw new Asn1ConsVioException(fieldLabels[1], this.numeric_user_identifier.getLength());
                    }
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        try {
            // Tags [5] and [6] are implicit constructed types, so the inner decode is given false
            // and the same consumed-length check follows.
            if (_context.matchElemTag((short) 128, (short) 32, 5, _lenHolder, true)) {
                int _implByteCount = _b.getByteCount();
                this.personal_name = new PersonalName();
                this.personal_name.decode(_b, false, _lenHolder.value);
                if (_b.getByteCount() - _implByteCount != _lenHolder.value && _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (_context.matchElemTag((short) 128, (short) 32, 6, _lenHolder, true)) {
                int _implByteCount = _b.getByteCount();
                this.organizational_unit_names = new OrganizationalUnitNames();
                this.organizational_unit_names.decode(_b, false, _lenHolder.value);
                if (_b.getByteCount() - _implByteCount != _lenHolder.value && _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        if (!_context.expired()) {
            // A leftover element of this sequence means the elements came out of order.
            Asn1Tag _chkTag = _b.peekTag();
            try {
                // Only the nine tags of this sequence are rejected; any other tag left inside the
                // sequence is not read here and causes no error.
                if (_chkTag.equals((short) 64, (short) 32, 1)
                        || _chkTag.equals((short) 64, (short) 32, 2)
                        || _chkTag.equals((short) 128, (short) 0, 0)
                        || _chkTag.equals((short) 128, (short) 0, 1)
                        || _chkTag.equals((short) 128, (short) 32, 2)
                        || _chkTag.equals((short) 128, (short) 0, 3)
                        || _chkTag.equals((short) 128, (short) 0, 4)
                        || _chkTag.equals((short) 128, (short) 32, 5)
                        || _chkTag.equals((short) 128, (short) 32, 6)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _totalLen = 0;

        int _elemLen;
        // Implicit constructed components get their context tag and length written after their
        // content, because the buffer grows backwards and the tag must end up in front.
        if (this.organizational_unit_names != null) {
            _elemLen = this.organizational_unit_names.encode(_b, false);
            _totalLen += _elemLen = _elemLen + _b.encodeTagAndLength((short) 128, (short) 32, 6, _elemLen);
        }

        if (this.personal_name != null) {
            _elemLen = this.personal_name.encode(_b, false);
            _totalLen += _elemLen = _elemLen + _b.encodeTagAndLength((short) 128, (short) 32, 5, _elemLen);
        }

            int _orgLen;
            try {
                if (this.numeric_user_identifier != null) {
                    // The size check runs before anything is written, so an out-of-range value
                    // throws without adding this component's bytes.
                    if (this.numeric_user_identifier.getLength() < 1 || this.numeric_user_identifier.getLength() > 32) {
                        throw new Asn1ConsVioException(fieldLabels[15], this.numeric_user_identifier.getLength());
                    }

                    _elemLen = this.numeric_user_identifier.encode(_b, false);
                    _totalLen += _elemLen = _elemLen + _b.encodeTagAndLength((short) 128, (short) 0, 4, _elemLen);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                if (this.organization_name != null) {
                    if (this.organization_name.getLength() < 1 || this.organization_name.getLength() > 256) {
                        throw new Asn1ConsVioException(fieldLabels[17], this.organization_name.getLength());
                    }

                    _orgLen = this.organization_name.encode(_b, false);
                    _totalLen += _orgLen = _orgLen + _b.encodeTagAndLength((short) 128, (short) 0, 3, _orgLen);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

        // The component is encoded with its own tag and then wrapped in the constructed context
        // tag [2], matching the explicit tagging that decode expects.
        if (this.private_domain_name != null) {
            _elemLen = this.private_domain_name.encode(_b, true);
            _totalLen = _elemLen += _totalLen + _b.encodeTagAndLength((short) 128, (short) 32, 2, _elemLen);
        }

            try {
                if (this.terminal_identifier != null) {
                    if (this.terminal_identifier.getLength() < 1 || this.terminal_identifier.getLength() > 24) {
                        throw new Asn1ConsVioException(fieldLabels[14], this.terminal_identifier.getLength());
                    }

                    _elemLen = this.terminal_identifier.encode(_b, false);
                    _totalLen += _elemLen = _elemLen + _b.encodeTagAndLength((short) 128, (short) 0, 1, _elemLen);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                if (this.network_address != null) {
                    if (this.network_address.getLength() < 1 || this.network_address.getLength() > 16) {
                        throw new Asn1ConsVioException(fieldLabels[16], this.network_address.getLength());
                    }

                    _elemLen = this.network_address.encode(_b, false);
                    _totalLen += _elemLen = _elemLen + _b.encodeTagAndLength((short) 128, (short) 0, 0, _elemLen);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

        // These two components are encoded with their own tags, so only their returned lengths are
        // added to the total.
        if (this.administration_domain_name != null) {
            _elemLen = this.administration_domain_name.encode(_b, true);
            _totalLen += _elemLen;
        }

        if (this.country_name != null) {
            _elemLen = this.country_name.encode(_b, true);
            _totalLen += _elemLen;
        }

        // Example: with only network_address set to "12", the content is 2 bytes and tag plus
        // length add 2, giving 4; the SEQUENCE tag and length add 2 more, so 6 is returned.
        if (_explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        // Without _explicit the caller must write the outer tag itself, using this returned
        // content length.
        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The header is the variable name followed by a fixed label; the component labels come
        // from fixed indices of fieldLabels.
        _out.println(_varName + fieldLabels[9]);
        if (this.country_name != null) {
            this.country_name.print(_out, fieldLabels[11], _level + 1);
        }
        if (this.administration_domain_name != null) {
            this.administration_domain_name.print(_out, fieldLabels[5], _level + 1);
        }
        if (this.network_address != null) {
            this.network_address.print(_out, fieldLabels[4], _level + 1);
        }
        if (this.terminal_identifier != null) {
            this.terminal_identifier.print(_out, fieldLabels[8], _level + 1);
        }
        if (this.private_domain_name != null) {
            this.private_domain_name.print(_out, fieldLabels[6], _level + 1);
        }
        if (this.organization_name != null) {
            this.organization_name.print(_out, fieldLabels[12], _level + 1);
        }
        if (this.numeric_user_identifier != null) {
            this.numeric_user_identifier.print(_out, fieldLabels[7], _level + 1);
        }
        if (this.personal_name != null) {
            this.personal_name.print(_out, fieldLabels[10], _level + 1);
        }
        if (this.organizational_unit_names != null) {
            this.organizational_unit_names.print(_out, fieldLabels[13], _level + 1);
        }

        // The closing line is only the indentation for _level followed by a line break.
        indent(_out, _level);
        _out.println("");
    }
}

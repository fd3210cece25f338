/*
 * Holds one signature-policy description as six ASN.1 components and converts it to and from BER
 * as a SEQUENCE. decode reads the components in a fixed order through a context bounded by the
 * sequence length, requiring the first five and accepting a trailing optional extensions SEQUENCE.
 * encode writes them back-to-front into the encode buffer and can wrap them in a SEQUENCE tag and
 * length. decode, encode and print take their labels and error names from a shared string table
 * that the static initializer fills before any instance method can run.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier signPolicyIdentifier;
    public Asn1GeneralizedTime dateOfIssue;
    public GeneralNames policyIssuerName;
    public DirectoryString fieldOfApplication;
    public SignatureValidationPolicy signatureValidationPolicy;
    /**
     * The only optional component: decode leaves it null when absent, and encode writes nothing
     * for it while it is null.
     */
    public SignPolExtensions signPolExtensions;


    /**
     * Starts with every component null, the state decode expects to fill.
     */
    public SignPolicyInfo ()
    {
        init ();
    }
    public SignPolicyInfo (Asn1ObjectIdentifier signPolicyIdentifier_, Asn1GeneralizedTime dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_, SignPolExtensions signPolExtensions_)
    {
        this.signPolicyIdentifier = signPolicyIdentifier_;
        this.dateOfIssue = dateOfIssue_;
        this.policyIssuerName = policyIssuerName_;
        this.fieldOfApplication = fieldOfApplication_;
        this.signatureValidationPolicy = signatureValidationPolicy_;
        this.signPolExtensions = signPolExtensions_;

    }

    /**
     * Leaves signPolExtensions at its default null, so encode emits no extensions element for such
     * an instance.
     */
    public SignPolicyInfo (Asn1ObjectIdentifier signPolicyIdentifier_, Asn1GeneralizedTime dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_)
    {
        this.signPolicyIdentifier = signPolicyIdentifier_;
        this.dateOfIssue = dateOfIssue_;
        this.policyIssuerName = policyIssuerName_;
        this.fieldOfApplication = fieldOfApplication_;
        this.signatureValidationPolicy = signatureValidationPolicy_;
    }

    /**
     * Wraps raw values in runtime types; for example the arcs {1, 2, 3} become the object
     * identifier 1.2.3, and the string is parsed as a GeneralizedTime.
     */
    public SignPolicyInfo (int [] signPolicyIdentifier_, String dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_, SignPolExtensions signPolExtensions_)
    {
        this.signPolicyIdentifier = new Asn1ObjectIdentifier (signPolicyIdentifier_);
        this.dateOfIssue = new Asn1GeneralizedTime (dateOfIssue_);
        this.policyIssuerName = policyIssuerName_;
        this.fieldOfApplication = fieldOfApplication_;
        this.signatureValidationPolicy = signatureValidationPolicy_;
        this.signPolExtensions = signPolExtensions_;

    }

    public SignPolicyInfo (int [] signPolicyIdentifier_, String dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_)
    {
        this.signPolicyIdentifier = new Asn1ObjectIdentifier (signPolicyIdentifier_);
        this.dateOfIssue = new Asn1GeneralizedTime (dateOfIssue_);
        this.policyIssuerName = policyIssuerName_;
        this.fieldOfApplication = fieldOfApplication_;
        this.signatureValidationPolicy = signatureValidationPolicy_;
    }

    /**
     * Clears all six components; decode calls this first so a component absent from the new input
     * cannot keep a value from an earlier decode.
     */
    public void init ()
    {
        this.signPolicyIdentifier = null;
        this.dateOfIssue = null;
        this.policyIssuerName = null;
        this.fieldOfApplication = null;
        this.signatureValidationPolicy = null;
        this.signPolExtensions = null;

    }

    /**
     * Reads the SEQUENCE content in declared order: identifier, issue date, issuer names, field of
     * application, validation policy, then optional extensions. Each required component whose tag
     * does not match raises Asn1MissingRequiredException carrying an entry from the name table.
     */
    public void decode (Asn1BerDecodeBuffer p_buf, boolean p_explicit, int p_length) throws Asn1Exception, java.io.IOException
    {

        boolean flag = SignPolExtensions.branchFlag;

        try
        {
            int l=0;
            Asn1BerDecodeContext p_ctxt;

            // When explicit, matchTag consumes the outer SEQUENCE tag and length and returns the
            // content length; otherwise the caller has already consumed them and passes the length
            // in.
            if (p_explicit)
                l = matchTag (p_buf, Asn1Tag.SEQUENCE);
            else
                l = p_length;

            init ();

            // The context records where the sequence content ends, so expired() reports when every
            // content byte has been read.
            p_ctxt = new Asn1BerDecodeContext (p_buf, l);
            IntHolder vlen = new IntHolder ();

            // Class 0, form 0, tag 6 is the universal primitive OBJECT IDENTIFIER; on a match the
            // tag and length are consumed and the content length is left in vlen for the component
            // decoder.
            if (p_ctxt.matchElemTag ((short)0, (short)0, 6, vlen, false))
            {
                this.signPolicyIdentifier = new Asn1ObjectIdentifier ();
                this.signPolicyIdentifier.decode (p_buf, true, vlen.value);
                if(flag)
                {
                    BaseASNWrapper.branchCounter++;
                    throw new Asn1MissingRequiredException (p_buf, fieldNames [14]);
                }
            }

            else
                throw new Asn1MissingRequiredException (p_buf, fieldNames [14]);
            // Universal tag 24 is GeneralizedTime.
            if (p_ctxt.matchElemTag ((short)0, (short)0, 24, vlen, false))
            {
                this.dateOfIssue = new Asn1GeneralizedTime (true);
                this.dateOfIssue.decode (p_buf, true, vlen.value);
                if(flag)
                {
                    throw new Asn1MissingRequiredException (p_buf, fieldNames [15]);
                }
            }

            else
                throw new Asn1MissingRequiredException (p_buf, fieldNames [15]);
            // Constructed universal tag 16 is SEQUENCE; issuer names, validation policy and
            // extensions all share this tag, so only their position in the content tells them
            // apart.
            if (p_ctxt.matchElemTag ((short)0, (short)32, 16, vlen, false))
            {
                this.policyIssuerName = new GeneralNames ();
                this.policyIssuerName.decode (p_buf, true, vlen.value);
                if(flag)
                {
                    throw new Asn1MissingRequiredException (p_buf, fieldNames [13]);
                }
            }

            else
                throw new Asn1MissingRequiredException (p_buf, fieldNames [13]);
            // DirectoryString is a CHOICE with no tag of its own, so peekTag inspects the next tag
            // without consuming it. The five accepted tags are UTF8String (12), PrintableString
            // (19), TeletexString (20), UniversalString (28) and BMPString (30). Content that has
            // already ended is reported with entry 17, a wrong tag with entry 16.
            if (!p_ctxt.expired ())
            {
                Asn1Tag tag = p_buf.peekTag ();
                if (tag.equals ((short)0, (short)0, 12) || tag.equals ((short)0, (short)0, 19) || tag.equals ((short)0, (short)0, 20) || tag.equals ((short)0, (short)0, 28) || tag.equals ((short)0, (short)0, 30))
                {
                    this.fieldOfApplication = new DirectoryString ();
                    // Passed explicit true so the chosen string type reads its own tag and length.
                    this.fieldOfApplication.decode (p_buf, true, vlen.value);
                    if(flag)
                    {
                        throw new Asn1MissingRequiredException (p_buf, fieldNames [16]);
                    }
                }

                else
                    throw new Asn1MissingRequiredException (p_buf, fieldNames [16]);
            }

            else
                throw new Asn1MissingRequiredException (p_buf, fieldNames [17]);
            if (p_ctxt.matchElemTag ((short)0, (short)32, 16, vlen, false))
            {
                this.signatureValidationPolicy = new SignatureValidationPolicy ();
                this.signatureValidationPolicy.decode (p_buf, true, vlen.value);
                if(flag)
                {
                    throw new Asn1MissingRequiredException (p_buf, fieldNames [12]);
                }
            }

            else
                throw new Asn1MissingRequiredException (p_buf, fieldNames [12]);
            // Optional element: there is no else branch, so a non-matching or absent SEQUENCE
            // simply leaves signPolExtensions null.
            if (p_ctxt.matchElemTag ((short)0, (short)32, 16, vlen, false))
            {
                this.signPolExtensions = new SignPolExtensions ();
                this.signPolExtensions.decode (p_buf, true, vlen.value);
            }

            // Normal exit once all content bytes have been consumed.
            if (p_ctxt.expired ())
            {
                return;
            }

            // Content remains. A tag belonging to an earlier component means elements are out of
            // order and raises Asn1SeqOrderException; any other tag is left unread and decode
            // returns without error.
            Asn1Tag tag = p_buf.peekTag ();
            if (tag.equals ((short)0, (short)0, 6))
                throw new Asn1SeqOrderException ();
            if (tag.equals ((short)0, (short)0, 24) || tag.equals ((short)0, (short)32, 16))
                throw new Asn1SeqOrderException ();
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
    }

    /**
     * Returns the total number of bytes written, including the outer header when explicit.
     */
    public int encode (Asn1BerEncodeBuffer p_buf, boolean p_explicit) throws Asn1Exception
    {
        int l=0;

        boolean flag = SignPolExtensions.branchFlag;

        // Components are written last-to-first, matching the back-to-front filling of the BER
        // encode buffer, so the identifier ends up first in the output.
        if (this.signPolExtensions != null)
            l += this.signPolExtensions.encode (p_buf, true);
        if (this.signatureValidationPolicy != null)
        {
            l += this.signatureValidationPolicy.encode (p_buf, true);
            if(flag){throw new Asn1MissingRequiredException (fieldNames [0]);}
        }

        else
            throw new Asn1MissingRequiredException (fieldNames [0]);
        if (this.fieldOfApplication != null)
        {
            l += this.fieldOfApplication.encode (p_buf, true);
            if(flag){throw new Asn1MissingRequiredException (fieldNames [4]);}
        }

        else
            throw new Asn1MissingRequiredException (fieldNames [4]);
        if (this.policyIssuerName != null)
        {
            l += this.policyIssuerName.encode (p_buf, true);
            if(flag){throw new Asn1MissingRequiredException (fieldNames [2]);}
        }

        else
            throw new Asn1MissingRequiredException (fieldNames [2]);
        if (this.dateOfIssue != null)
        {
            l += this.dateOfIssue.encode (p_buf, true);
            if(flag){throw new Asn1MissingRequiredException (fieldNames [3]);}
        }

        else
            throw new Asn1MissingRequiredException (fieldNames [3]);
        if (this.signPolicyIdentifier != null)
        {
            l += this.signPolicyIdentifier.encode (p_buf, true);
            if(flag){throw new Asn1MissingRequiredException (fieldNames [1]);}
        }

        else
            throw new Asn1MissingRequiredException (fieldNames [1]);
        // l is the content length at this point. For example, 300 content bytes take a long-form
        // header: one tag byte plus 0x82 0x01 0x2C for the length, adding 4 bytes for a return
        // value of 304.
        if (p_explicit)
            l += p_buf.encodeTagAndLength (Asn1Tag.SEQUENCE,l);

        return l;
    }

    /**
     * Prints the type label, then each non-null component one indent level deeper, skipping null
     * components, and ends with a blank line at the original indent.
     */
    public void print (java.io.PrintStream p_os, String p_varName, int p_indent)
    {
        indent (p_os,p_indent);
        p_os.println (p_varName + fieldNames [8]);
        {
            if (this.signPolicyIdentifier != null)
                this.signPolicyIdentifier.print (p_os, fieldNames [10],p_indent+1);
        }
        {
            if (this.dateOfIssue != null)
                this.dateOfIssue.print (p_os, fieldNames [7],p_indent+1);
        }
        {
            if (this.policyIssuerName != null)
                this.policyIssuerName.print (p_os, fieldNames [11],p_indent+1);
        }
        {
            if (this.fieldOfApplication != null)
                this.fieldOfApplication.print (p_os, fieldNames [5],p_indent+1);
        }
        {
            if (this.signatureValidationPolicy != null)
                this.signatureValidationPolicy.print (p_os, fieldNames [6],p_indent+1);
        }
        {
            if (this.signPolExtensions != null)
                this.signPolExtensions.print (p_os, fieldNames [9],p_indent+1);
        }
        indent (p_os, p_indent);
        p_os.println ("");

    }

    /**
     * As used in this class, entries 0 to 4 name encode errors, 5 to 11 are print labels and 12 to
     * 17 name decode errors, which covers all 18 slots.
     */
    private static final String[] fieldNames;

    // Builds the name table by XOR-decoding each entry with a repeating five-value key
    static
    {
        // 18 slots, one per name used by encode, decode and print.
        String[] names = new String[18];
        String[] target = names;
        int index = 0;
        String s = "";
        // Starting the state at -1 sends the first pass to the default branch, which fills slot 0.
        int next = -1;
        decoding:
        while (true)
        {
            int step = next;
            char[] chars = s.toCharArray();
            int len = chars.length;
            int pos = 0;
            while (pos < len)
            {
                int key;
                // The key repeats every five characters, so position 7 is XORed with the same key
                // as position 2.
                switch (pos % 5)
                {
                    case 0: key = 109; break;
                    case 1: key = 37; break;
                    case 2: key = 86; break;
                    case 3: key = 55; break;
                    default: key = 50; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // Interned so equal decoded names share one String instance.
            String value = new String (chars).intern ();
            // Each pass stores the decoded value at index, then sets the next index and state.
            // Tracing it: state -1 stores slot 0, state 0 stores slot 1, and in general state k
            // stores slot k+1, until state 16 stores slot 17 and leaves the loop.
            switch (step)
            {
                case 0: target[index] = value; target = names; index = 2; s = ""; next = 1; continue;
                case 1: target[index] = value; target = names; index = 3; s = ""; next = 2; continue;
                case 2: target[index] = value; target = names; index = 4; s = ""; next = 3; continue;
                case 3: target[index] = value; target = names; index = 5; s = ""; next = 4; continue;
                case 4: target[index] = value; target = names; index = 6; s = ""; next = 5; continue;
                case 5: target[index] = value; target = names; index = 7; s = ""; next = 6; continue;
                case 6: target[index] = value; target = names; index = 8; s = ""; next = 7; continue;
                case 7: target[index] = value; target = names; index = 9; s = ""; next = 8; continue;
                case 8: target[index] = value; target = names; index = 10; s = ""; next = 9; continue;
                case 9: target[index] = value; target = names; index = 11; s = ""; next = 10; continue;
                case 10: target[index] = value; target = names; index = 12; s = ""; next = 11; continue;
                case 11: target[index] = value; target = names; index = 13; s = ""; next = 12; continue;
                case 12: target[index] = value; target = names; index = 14; s = ""; next = 13; continue;
                case 13: target[index] = value; target = names; index = 15; s = ""; next = 14; continue;
                case 14: target[index] = value; target = names; index = 16; s = ""; next = 15; continue;
                case 15: target[index] = value; target = names; index = 17; s = ""; next = 16; continue;
                case 16:
                    target[index] = value;
                    // The static final field is assigned exactly once, on the branch that exits
                    // the loop, and only after all 18 slots are stored.
                    fieldNames = names;
                    setKey (SigningKeys.KeyMaterial);
                    break decoding;
                default: target[index] = value; target = names; index = 1; s = ""; next = 0; continue;
            }
        }
    }
}

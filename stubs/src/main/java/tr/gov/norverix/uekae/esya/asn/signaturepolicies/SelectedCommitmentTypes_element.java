// Stand-in for the library's missing type: the element of SelectedCommitmentTypes ::= SEQUENCE OF CHOICE { empty NULL, recognizedCommitmentType CommitmentType }
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class SelectedCommitmentTypes_element extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _EMPTY = 1;
    public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

    public SelectedCommitmentTypes_element() {
    }

    public SelectedCommitmentTypes_element(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _EMPTY: return "empty";
            case _RECOGNIZEDCOMMITMENTTYPE: return "recognizedCommitmentType";
            default: return "UNDEFINED";
        }
    }

    public void set_empty(Asn1Null value) {
        setElement(_EMPTY, value);
    }

    public void set_recognizedCommitmentType(CommitmentType value) {
        setElement(_RECOGNIZEDCOMMITMENTTYPE, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 0, 5)) {
            Asn1Null value = new Asn1Null();
            value.decode(buffer, true, 0);
            setElement(_EMPTY, value);
        }
        else if (tag.equals((short) 0, (short) 0x20, 16)) {
            CommitmentType value = new CommitmentType();
            value.decode(buffer, true, 0);
            setElement(_RECOGNIZEDCOMMITMENTTYPE, value);
        }
        else
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (choiceID != _EMPTY && choiceID != _RECOGNIZEDCOMMITMENTTYPE)
            throw new Asn1InvalidChoiceOptionException();
        return getElement().encode(buffer, true);
    }
}

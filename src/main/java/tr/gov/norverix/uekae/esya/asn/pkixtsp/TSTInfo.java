package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public TSTInfo_version version;
    public Asn1ObjectIdentifier policy;
    public MessageImprint messageImprint;
    public Asn1BigInteger serialNumber;
    public Asn1GeneralizedTime genTime;
    public Accuracy accuracy;
    public Asn1Boolean ordering;
    public Asn1BigInteger nonce;
    public GeneralName tsa;
    public Extensions extensions;
    
    public TSTInfo() {
        init();
    }
    
    public TSTInfo(final TSTInfo_version version, final Asn1ObjectIdentifier policy, final MessageImprint messageImprint, final Asn1BigInteger serialNumber, final Asn1GeneralizedTime genTime, final Accuracy accuracy, final Asn1Boolean ordering, final Asn1BigInteger nonce, final GeneralName tsa, final Extensions extensions) {
        this.version = version;
        this.policy = policy;
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = genTime;
        this.accuracy = accuracy;
        this.ordering = ordering;
        this.nonce = nonce;
        this.tsa = tsa;
        this.extensions = extensions;
    }
    
    public TSTInfo(final TSTInfo_version version, final Asn1ObjectIdentifier policy, final MessageImprint messageImprint, final Asn1BigInteger serialNumber, final Asn1GeneralizedTime genTime) {
        this.version = version;
        this.policy = policy;
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = genTime;
        ordering = new Asn1Boolean(false);
    }
    
    public TSTInfo(final long version, final int[] policy, final MessageImprint messageImprint, final Asn1BigInteger serialNumber, final String genTime, final Accuracy accuracy, final boolean ordering, final Asn1BigInteger nonce, final GeneralName tsa, final Extensions extensions) {
        this.version = new TSTInfo_version(version);
        this.policy = new Asn1ObjectIdentifier(policy);
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = new Asn1GeneralizedTime(genTime);
        this.accuracy = accuracy;
        this.ordering = new Asn1Boolean(ordering);
        this.nonce = nonce;
        this.tsa = tsa;
        this.extensions = extensions;
    }
    
    public TSTInfo(final long version, final int[] policy, final MessageImprint messageImprint, final Asn1BigInteger serialNumber, final String genTime) {
        this.version = new TSTInfo_version(version);
        this.policy = new Asn1ObjectIdentifier(policy);
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = new Asn1GeneralizedTime(genTime);
        ordering = new Asn1Boolean(false);
    }
    
	public void init() {
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        ordering = new Asn1Boolean(false);
        nonce = null;
        tsa = null;
        extensions = null;
    }
    
    @Override
	public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean explicit, final int implicitLength)
        throws Asn1Exception, IOException
    {
    	boolean notClean=MessageImprint.flipFlag;

        int length = implicitLength;
        if (explicit) {
            try {
                length = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        init();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        final IntHolder intHolder = new IntHolder();
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[5]);
            }
            version = new TSTInfo_version();
            version.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (notClean) {
                BaseASNWrapper.counter++;
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[5]);
            }
        }
        catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[6]);
            }
            policy = new Asn1ObjectIdentifier();
            policy.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (notClean) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[6]);
            }
        }
        catch (Asn1Exception ex3) {
            throw ex3;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[9]);
            }
            messageImprint = new MessageImprint();
            messageImprint.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (notClean) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[9]);
            }
        }
        catch (Asn1Exception ex4) {
            throw ex4;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[8]);
            }
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (notClean) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[8]);
            }
        }
        catch (Asn1Exception ex5) {
            throw ex5;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 24, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[7]);
            }
            genTime = new Asn1GeneralizedTime(true);
            genTime.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (notClean) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TSTInfo.lookupStrings[7]);
            }
        }
        catch (Asn1Exception ex6) {
            throw ex6;
        }
        try {
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                accuracy = new Accuracy();
                accuracy.decode(asn1BerDecodeBuffer, true, intHolder.value);
            }
        }
        catch (Asn1Exception ex7) {
            throw ex7;
        }
        try {
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 1, intHolder, false)) {
                ordering = new Asn1Boolean();
                ordering.decode(asn1BerDecodeBuffer, true, intHolder.value);
            }
        }
        catch (Asn1Exception ex8) {
            throw ex8;
        }
        try {
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                nonce = new Asn1BigInteger();
                nonce.decode(asn1BerDecodeBuffer, true, intHolder.value);
            }
        }
        catch (Asn1Exception ex9) {
            throw ex9;
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
            final int byteCount = asn1BerDecodeBuffer.getByteCount();
            tsa = new GeneralName();
            tsa.decode(asn1BerDecodeBuffer, false, intHolder.value);
            final int tsaLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (tsaLength != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex10) {
                throw ex10;
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
            final int byteCount2 = asn1BerDecodeBuffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(asn1BerDecodeBuffer, false, intHolder.value);
            final int extensionsLength = asn1BerDecodeBuffer.getByteCount() - byteCount2;
            try {
                if (extensionsLength != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex11) {
                throw ex11;
            }
        }
        if (!asn1BerDecodeContext.expired()) {
            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            try {
                // A remaining element with one of this sequence's tags is out of order
                if (peekTag.equals((short) 0, (short) 0, 2) || peekTag.equals((short) 0, (short) 0, 6) || peekTag.equals((short) 0, (short) 32, 16) || peekTag.equals((short) 0, (short) 0, 24) || peekTag.equals((short) 0, (short) 0, 1) || peekTag.equals((short) 128, (short) 32, 0) || peekTag.equals((short) 128, (short) 32, 1)) {
                    throw new Asn1SeqOrderException();
                }
                return;
            }
            catch (Asn1Exception ex12) {
                throw ex12;
            }
        }
    }
    
    @Override
	public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit)
        throws Asn1Exception
    {
    	boolean notClean=MessageImprint.flipFlag;

        int length = 0;
        if (extensions != null) {
            final int encode = extensions.encode(asn1BerEncodeBuffer, false);
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, encode);
        }
        if (tsa != null) {
            final int encode2 = tsa.encode(asn1BerEncodeBuffer, false);
            length += encode2 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, encode2);
        }
        if (nonce != null) {
            length += nonce.encode(asn1BerEncodeBuffer, true);
        }
        try {
            if (ordering != null && !ordering.equals(false)) {
                length += ordering.encode(asn1BerEncodeBuffer, true);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        if (accuracy != null) {
            length += accuracy.encode(asn1BerEncodeBuffer, true);
        }
        if (genTime != null) {
            length += genTime.encode(asn1BerEncodeBuffer, true);
            if (notClean) {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[1]);
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[1]);
            }
            catch (Asn1Exception ex2) {
                throw ex2;
            }
        }
        if (serialNumber != null) {
            length += serialNumber.encode(asn1BerEncodeBuffer, true);
            if (notClean) {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[0]);
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[0]);
            }
            catch (Asn1Exception ex3) {
                throw ex3;
            }
        }
        if (messageImprint != null) {
            length += messageImprint.encode(asn1BerEncodeBuffer, true);
            if (notClean) {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[4]);
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[4]);
            }
            catch (Asn1Exception ex4) {
                throw ex4;
            }
        }
        if (policy != null) {
            length += policy.encode(asn1BerEncodeBuffer, true);
            if (notClean) {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[2]);
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[2]);
            }
            catch (Asn1Exception ex5) {
                throw ex5;
            }
        }
        if (version != null) {
            length += version.encode(asn1BerEncodeBuffer, true);
            if (notClean) {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[3]);
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(TSTInfo.lookupStrings[3]);
            }
            catch (Asn1Exception ex6) {
                throw ex6;
            }
        }
        int total = length;
        if (explicit) {
            total += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        }
        return total;
    }
    
    @Override
	public void print(final PrintStream printStream, final String varName, final int level) {
        indent(printStream, level);
        printStream.println(varName + TSTInfo.lookupStrings[16]);
        if (version != null) {
            version.print(printStream, TSTInfo.lookupStrings[17], level + 1);
        }
        if (policy != null) {
            policy.print(printStream, TSTInfo.lookupStrings[14], level + 1);
        }
        if (messageImprint != null) {
            messageImprint.print(printStream, TSTInfo.lookupStrings[18], level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(printStream, TSTInfo.lookupStrings[20], level + 1);
        }
        if (genTime != null) {
            genTime.print(printStream, TSTInfo.lookupStrings[11], level + 1);
        }
        if (accuracy != null) {
            accuracy.print(printStream, TSTInfo.lookupStrings[12], level + 1);
        }
        if (ordering != null) {
            ordering.print(printStream, TSTInfo.lookupStrings[15], level + 1);
        }
        if (nonce != null) {
            nonce.print(printStream, TSTInfo.lookupStrings[13], level + 1);
        }
        if (tsa != null) {
            tsa.print(printStream, TSTInfo.lookupStrings[19], level + 1);
        }
        if (extensions != null) {
            extensions.print(printStream, TSTInfo.lookupStrings[10], level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }
    
    private static final String[] lookupStrings;
    
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        final String xorKey = "1\u0010N\u0019\u000f";
        final String[] lookupStrings2 = new String[21];
        // Each string is stored XOR-ed with a repeating five-character key
        for (int index = 0; index < encoded.length; index++) {
            final char[] charArray = encoded[index].toCharArray();
            for (int pos = 0; pos < charArray.length; pos++) {
                charArray[pos] ^= xorKey.charAt(pos % 5);
            }
            lookupStrings2[index] = new String(charArray).intern();
        }
        lookupStrings = lookupStrings2;
        setKey(KeyHolder.key);
    }
}

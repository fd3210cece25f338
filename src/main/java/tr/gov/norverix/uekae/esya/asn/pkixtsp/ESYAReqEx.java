package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ESYAReqEx extends com.objsys.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1Integer userid;

    public Asn1OctetString salt;

    public Asn1Integer iterationCount;

    public Asn1OctetString iv;

    public Asn1OctetString encryptedMessageImprint;


    public ESYAReqEx() {
        this.init();
    }

    public ESYAReqEx(Asn1Integer userid_, Asn1OctetString salt_, Asn1Integer iterationCount_, Asn1OctetString iv_,
            Asn1OctetString encryptedMessageImprint_) {
        this.userid = userid_;
        this.salt = salt_;
        this.iterationCount = iterationCount_;
        this.iv = iv_;
        this.encryptedMessageImprint = encryptedMessageImprint_;
    }

    public ESYAReqEx(long userid_, byte[] salt_, long iterationCount_, byte[] iv_, byte[] encryptedMessageImprint_) {
        this.userid = new Asn1Integer(userid_);
        this.salt = new Asn1OctetString(salt_);
        this.iterationCount = new Asn1Integer(iterationCount_);
        this.iv = new Asn1OctetString(iv_);
        this.encryptedMessageImprint = new Asn1OctetString(encryptedMessageImprint_);
    }

    public void init() {
        this.userid = null;
        this.salt = null;
        this.iterationCount = null;
        this.iv = null;
        this.encryptedMessageImprint = null;
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        boolean flag = MessageImprint.flipFlag;
        /* Check for optional explicit tag and extract length */
        int len;
        try {
            len = explicit ? matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
            throw ex;
        }

        /* Initialize storage for the SEQUENCE */
        this.init();

        /* Decode each sequence entity */
        com.objsys.asn1j.runtime.Asn1BerDecodeContext context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(
                buffer, len);
        com.objsys.asn1j.runtime.IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder();
        /* Decode userid */
        try {
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                this.userid = new Asn1Integer();
                this.userid.decode(buffer, true, lenHolder.value);
                if (flag)
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[6]);

            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[6]);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex1) {
            throw ex1;
        }
        /* Decode salt */
        try {
            if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
                this.salt = new Asn1OctetString();
                this.salt.decode(buffer, true, lenHolder.value);
                if (flag)
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[7]);

            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[7]);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex2) {
            throw ex2;
        }
        /* Decode iterationCount */
        try {
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                this.iterationCount = new Asn1Integer();
                this.iterationCount.decode(buffer, true, lenHolder.value);
                if (flag)
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[5]);

            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[5]);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex3) {
            throw ex3;
        }
        /* Decode iv */
        try {
            if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
                this.iv = new Asn1OctetString();
                this.iv.decode(buffer, true, lenHolder.value);
                if (flag)
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[9]);

            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[9]);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex4) {
            throw ex4;
        }
        /* Decode encryptedMessageImprint */
        try {
            if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
                this.encryptedMessageImprint = new Asn1OctetString();
                this.encryptedMessageImprint.decode(buffer, true, lenHolder.value);
                if (flag)
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[8]);

            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, stringTable[8]);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex5) {
            throw ex5;
        }
        /* Check for extraneous data */
        if (!context.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag nextTag = buffer.peekTag();
            try {
                if (nextTag.equals((short) 0, (short) 0, 2) || nextTag.equals((short) 0, (short) 0, 4))
                    throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();

            }
            catch (com.objsys.asn1j.runtime.Asn1Exception ex6) {
                throw ex6;
            }
        }

        /* Toggle the shared flag when the wrapper state is set */
        if (BaseASNWrapper.state != 0)
            MessageImprint.flipFlag = !flag;
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        boolean flag = MessageImprint.flipFlag;
        int totalLen = 0;
        /* Encode encryptedMessageImprint */
        if (encryptedMessageImprint != null)
            totalLen += encryptedMessageImprint.encode(buffer, true);
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[1]);

        if (flag)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[1]);

        /* Encode iv */
        if (iv != null)
            totalLen += iv.encode(buffer, true);
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[4]);

        if (flag)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[4]);

        /* Encode iterationCount */
        if (iterationCount != null)
            totalLen += iterationCount.encode(buffer, true);
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[0]);

        if (flag)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[0]);

        /* Encode salt */
        if (salt != null)
            totalLen += salt.encode(buffer, true);
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[2]);

        if (flag)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[2]);

        /* Encode userId */
        if (userid != null)
            totalLen += userid.encode(buffer, true);
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[3]);

        if (flag)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(stringTable[3]);

        /* Encode tag and length if explicitly tagged */
        if (explicit)
            totalLen += buffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE,
                    totalLen);

        /* Return total */
        return totalLen;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        /* Print start of type */
        indent(_out, _level);
        _out.println(_varName + stringTable[12]);
        /* Print userId */
        if (userid != null)
            userid.print(_out, stringTable[14], _level + 1);
        /* Print salt */
        if (salt != null)
            salt.print(_out, stringTable[13], _level + 1);
        /* Print iterationCount */
        if (iterationCount != null)
            iterationCount.print(_out, stringTable[11], _level + 1);
        /* Print iv */
        if (iv != null)
            iv.print(_out, stringTable[10], _level + 1);
        /* Print encryptedMessageImprint */
        if (encryptedMessageImprint != null)
            encryptedMessageImprint.print(_out, stringTable[15], _level + 1);
        /* Print end of type */
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] stringTable;
    static {
        String[] arr = new String[16];
        int i = 0;

        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";
        arr[i++] = "";

        /* Decode string table */
        for (int j = 0; j < arr.length; j++) {
            char[] chars = arr[j].toCharArray();

            char mask;
            for (int k = 0; k < chars.length; k++) {
                switch (k % 5) {
                    case 0:
                        mask = '\u0053';
                        break;

                    case 1:
                        mask = '\u004D';
                        break;

                    case 2:
                        mask = '\u007B';
                        break;

                    case 3:
                        mask = '\u0034';
                        break;

                    default:
                        mask = '\u000C';
                        break;

                }
                chars[k] ^= mask;
            }

            arr[j] = new String(chars).intern();
        }

        /* Write decoded strings to stringTable */
        stringTable = arr;
        setKey(RuntimeKey.key);
    }
}

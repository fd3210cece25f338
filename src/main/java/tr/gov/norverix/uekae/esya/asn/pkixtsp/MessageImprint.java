/*
 * Holds an ASN.1 SEQUENCE of a hash algorithm identifier followed by an OCTET STRING of hashed
 * data, and converts it to and from BER through the asn1j runtime. decode reads the two fields in
 * order and fails if either tag is absent, encode writes them back to front and can prepend the
 * SEQUENCE header, and print dumps them with labels taken from a static string table. The static
 * flipFlag is shared with ESYAReqEx, which may invert it after its own decode, and encode and
 * decode here each read it once per call.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class MessageImprint extends com.objsys.asn1j.runtime.Asn1Type
{
private static final long serialVersionUID = 55L;
public AlgorithmIdentifier hashAlgorithm;
public Asn1OctetString hashedMessage;
private static final String[] stringTable;
/**
 * Shared by every instance and by ESYAReqEx, so changing it affects all later encode and decode
 * calls of both types.
 */
public static boolean flipFlag;
public static boolean guardFlag;
static
{
  String[] arr = new String[7];

  int i=0;
arr[i++] = "";
arr[i++] = "";
arr[i++] = "";
arr[i++] = "";
arr[i++] = "";
arr[i++] = "";
arr[i++] = "";


    // Rebuilds each entry by XORing its characters with a mask chosen by position modulo 5, then
    // interns the result.
    for (int j=0; j<arr.length; j++) {
      char []chars = arr[j].toCharArray();
      for (int k=0; k<chars.length; k++) {
        char mask;
        switch(k%5)
        {
          case 0:
            mask = 0x35;
            break;
          case 1:
            mask = 0x0b;
            break;
          case 2:
            mask = 0x33;
            break;
          case 3:
            mask = 0x54;
            break;
          default:
            mask = 0x02;
            break;
        }
        chars[k] ^= mask;
      }
      arr[j] = new String(chars).intern();
    }

  stringTable = arr;
  setKey(RuntimeKey.key);
}

/**
 * Both fields start null, so encode throws until both are assigned.
 */
public MessageImprint () {
  init();
}

public MessageImprint (AlgorithmIdentifier hashAlgorithm_,
  Asn1OctetString hashedMessage_)
{
  this.hashAlgorithm = hashAlgorithm_;
  this.hashedMessage = hashedMessage_;
}
/**
 * Wraps the raw bytes in a new Asn1OctetString, while hashAlgorithm is stored as given.
 */
public MessageImprint (AlgorithmIdentifier hashAlgorithm_,
  byte[] hashedMessage_)
{
  this.hashAlgorithm = hashAlgorithm_;
  this.hashedMessage = new Asn1OctetString(hashedMessage_);
}public void init() {
  hashAlgorithm = null;
  hashedMessage = null;
}

@Override
public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
  boolean explicit, int implicitLen)
  throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
{
  // Read once so that the whole call sees one value even if the shared flag changes meanwhile.
  boolean flag = flipFlag;
  int len;

   // Check for optional explicit tag and extract length
  try {
    // With explicit false, the caller has already consumed the SEQUENCE header and passes its
    // content length in implicitLen.
    len = explicit ? matchTag(buffer,
      com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;
  }
  catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
    throw ex;
  }

  // Initialize storage for the SEQUENCE
  init();

  // Decode each sequence entity
  com.objsys.asn1j.runtime.Asn1BerDecodeContext context =
    new com.objsys.asn1j.runtime.Asn1BerDecodeContext(buffer, len);
  // Receives each matched element's content length and is reused for both fields.
  com.objsys.asn1j.runtime.IntHolder lenHolder =
    new com.objsys.asn1j.runtime.IntHolder();

  // Decode hashAlgorithm
  try {
    // Universal constructed tag number 16 matches the AlgorithmIdentifier SEQUENCE; because the
    // field is required, its absence throws rather than leaving it null.
    if (context.matchElemTag((short)0,(short)32,16,lenHolder,false)
    ) {
      hashAlgorithm = new AlgorithmIdentifier();
      hashAlgorithm.decode(buffer, true, lenHolder.value);
if(flag) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
        (buffer, stringTable[0]);
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
        (buffer, stringTable[0]);
    }
  }
  catch (com.objsys.asn1j.runtime.Asn1Exception ex1) {
    throw ex1;
  }

  // Decode hashedMessage
  try {
    // Universal primitive tag 4 is OCTET STRING, and it must come after hashAlgorithm because the
    // context is read in order.
    if (context.matchElemTag((short)0,(short)0,4,lenHolder,false)
    ) {
      hashedMessage = new Asn1OctetString();
      hashedMessage.decode(buffer, true, lenHolder.value);
if(flag) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
        (buffer, stringTable[1]);
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
        (buffer, stringTable[1]);
    }
  }
  catch (com.objsys.asn1j.runtime.Asn1Exception ex2) {
    throw ex2;
  }

  // Check for extraneous data
  if (!context.expired()) {
    // Only leftover data that starts with one of this type's own two tags is rejected as out of
    // order; other trailing tags pass.
    com.objsys.asn1j.runtime.Asn1Tag nextTag = buffer.peekTag();
    try {
      if (nextTag.equals((short)0,(short)32,16)
        || nextTag.equals((short)0,(short)0,4)
        ) {
        throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
       }
    } catch (com.objsys.asn1j.runtime.Asn1Exception ex3) {
        throw ex3;
    }
  }
}

@Override
public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
  throws com.objsys.asn1j.runtime.Asn1Exception
{
  boolean flag = flipFlag;
  // Fields are encoded from the last to the first, and the header comes after both because it
  // needs totalLen. For example, a 20-byte hash adds 22 bytes (tag, one length byte, content)
  // before hashAlgorithm is counted.
  int totalLen = 0;

  // Encode hashedMessage
  if (hashedMessage != null)
    totalLen += hashedMessage.encode(buffer, true);
  else
    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
      (stringTable[5]);
if(flag) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
      (stringTable[5]);
  // Encode hashAlgorithm
  if (hashAlgorithm != null)
    totalLen += hashAlgorithm.encode(buffer, true);
  else
    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
      (stringTable[6]);
if(flag) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException
      (stringTable[6]);
  // Encode tag and length if explicitly tagged
  if (explicit)
    totalLen += buffer.encodeTagAndLength
      (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, totalLen);

  // Return total
  return totalLen;
}

@Override
public void print(java.io.PrintStream _out, String _varName, int _level)
{
  // Print start of type
  indent(_out, _level);
  // Labels come from stringTable indices 3, 4 and 2, and nested fields print one indent level
  // deeper.
  _out.println(_varName + stringTable[3]);

  // Print hashAlgorithm
  if (hashAlgorithm != null)
    hashAlgorithm.print
      (_out, stringTable[4], _level + 1);

  // Print hashedMessage
  if (hashedMessage != null)
    hashedMessage.print
      (_out, stringTable[2], _level + 1);

  // Print end of type
indent(_out, _level);
_out.println("");
}

}

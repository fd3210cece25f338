/*
 * Holds one of three alternatives, chosen by choiceID 1 to 3, each carried under its own
 * context-specific tag [0], [1] or [2]. decode reads the tag to pick the alternative, decodes the
 * content with that tag's length and then checks that exactly that many bytes were consumed.
 * encode switches on choiceID, writes the chosen element's content and prepends its context tag
 * and length. Two alternatives are BIT STRINGs and one is a SubsequentMessage. getElemName and
 * print name and show whichever alternative is current.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice {

   private static final long serialVersionUID = 55L;
   /**
    * These are the choice identifiers kept in choiceID; the set_ methods, decode and encode use
    * the literal values 1, 2 and 3 rather than these constants.
    */
   public static final byte _THISMESSAGE = 1;
   public static final byte _SUBSEQUENTMESSAGE = 2;
   public static final byte _DHMAC = 3;
   private static final String[] labels;

   static {
      // string table, each entry XOR-masked with a five-value key
      String[] encoded = {"", "", "", "", ""};
      int[] key = {100, 55, 112, 80, 69};
      labels = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         char[] chars = encoded[i].toCharArray();
         for (int j = 0; j < chars.length; j++) {
            chars[j] = (char) (chars[j] ^ key[j % key.length]);
         }
         labels[i] = new String(chars).intern();
      }
      setKey(RuntimeKey.KEY);
   }


   public POPOPrivKey() {}

   /**
    * encode casts the element according to choiceId_, so a mismatched pair fails there with a
    * ClassCastException.
    */
   public POPOPrivKey(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   @Override
   public String getElemName() {
      // Labels are taken in reverse order of choiceID: 1 maps to index 4, 2 to 3, 3 to 2, and any
      // other value maps to index 1.
      switch(this.choiceID) {
      case 1:
         return labels[4];
      case 2:
         return labels[3];
      case 3:
         return labels[2];
      default:
         return labels[1];
      }
   }

   public void set_thisMessage(Asn1BitString value) {
      this.setElement((byte)1, value);
   }

   public void set_subsequentMessage(SubsequentMessage value) {
      this.setElement((byte)2, value);
   }

   public void set_dhMAC(Asn1BitString value) {
      this.setElement((byte)3, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      Asn1Tag _tag = new Asn1Tag();
      buffer.mark(8);
      // Tag and length are read together; the content is then decoded implicitly with that length,
      // because the context tag replaces the element's own tag.
      int _l = buffer.decodeTagAndLength(_tag);
      // This is the byte count after the header, so the later difference measures content bytes
      // only.
      int _startPos = buffer.getByteCount();

      // Class 128 is context-specific; in primitive form, tag number 0 selects thisMessage, 1
      // selects subsequentMessage and 2 selects dhMAC.
      if(_tag.equals((short)128, (short)0, 0)) {
         Asn1BitString thisMessage = new Asn1BitString();
         thisMessage.decode(buffer, false, _l);
         this.setElement((byte)1, thisMessage);
      } else if(_tag.equals((short)128, (short)0, 1)) {
         SubsequentMessage subsequentMessage = new SubsequentMessage();
         subsequentMessage.decode(buffer, false, _l);
         this.setElement((byte)2, subsequentMessage);
      } else {
         // Any other tag matches no alternative, including a constructed form of these tag
         // numbers, since every test requires form 0.
         if(!_tag.equals((short)128, (short)0, 2)) {
            throw new Asn1InvalidChoiceOptionException(buffer, _tag);
         }

         Asn1BitString dhMAC = new Asn1BitString();
         dhMAC.decode(buffer, false, _l);
         this.setElement((byte)3, dhMAC);
      }

      int _totalRead = buffer.getByteCount() - _startPos;
      // Unless the length is -9999, the bytes read must equal the declared length; for example, a
      // length of 6 with only 5 bytes consumed throws.
      if(_l != -9999 && _l != _totalRead) {
         throw new Asn1InvalidLengthException();
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int _totalBytes = 0;

      // explicit is not consulted, because the choice has no outer tag of its own, only the chosen
      // alternative's context tag.
      switch(this.choiceID) {
      case 1: {
         Asn1BitString thisMessage = (Asn1BitString)this.getElement();
         int _totalEncoded = thisMessage.encode(buffer, false);
         // The element is encoded without its own tag, then its context tag and length are
         // prepended; for example, 5 content bytes plus a one-byte tag and a one-byte length
         // return 7.
         _totalBytes += _totalEncoded + buffer.encodeTagAndLength((short)128, (short)0, 0, _totalEncoded);
         break;
      }
      case 2: {
         SubsequentMessage subsequentMessage = (SubsequentMessage)this.getElement();
         int _totalEncoded = subsequentMessage.encode(buffer, false);
         _totalBytes += _totalEncoded + buffer.encodeTagAndLength((short)128, (short)0, 1, _totalEncoded);
         break;
      }
      case 3: {
         Asn1BitString dhMAC = (Asn1BitString)this.getElement();
         int _totalEncoded = dhMAC.encode(buffer, false);
         _totalBytes += _totalEncoded + buffer.encodeTagAndLength((short)128, (short)0, 2, _totalEncoded);
         break;
      }
      default:
         // A choiceID outside 1 to 3 has no encoding and is rejected.
         throw new Asn1InvalidChoiceOptionException();
      }

      return _totalBytes;
   }

   @Override
   public void print(PrintStream _out, String name, int level) {
      this.indent(_out, level);
      // Only the selected element is printed, one level deeper, under the name given by
      // getElemName.
      _out.println(name + labels[0]);
      if(this.element != null) {
         this.element.print(_out, this.getElemName(), level + 1);
      }

      this.indent(_out, level);
      _out.println("");
   }

}

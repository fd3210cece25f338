/*
 * Maps an ASN.1 SEQUENCE of a required object identifier and two optional DirectoryString values,
 * wrapped in context tags [0] and [1], onto public fields, with BER decode, encode and print.
 * Decoding reads the elements in sequence order, rejects a missing identifier, checks the length
 * of the [1] element, and raises an order error if a known tag reappears after the last element.
 * Encoding writes the fields last-first (semantics, then fieldOfApplication, then identifier),
 * then the SEQUENCE header sized from their summed lengths. The static label table feeds both the
 * error messages and the print output.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

/**
 * Definition of the ASN.1 type CommitmentType
 **/
public class CommitmentType extends Asn1Type
{

   private static final long serialVersionUID = 55L;

   /**
    * Required element with universal tag 6; encode throws if it is null, and decode throws if it
    * is not the first element.
    */
   public Asn1ObjectIdentifier identifier;
   /**
    * Optional; null means absent. It is carried inside a constructed context tag [0].
    */
   public DirectoryString fieldOfApplication;
   /**
    * Optional; null means absent. It is carried inside a constructed context tag [1].
    */
   public DirectoryString semantics;

   /**
    * Indexed 0 to 5 by decode, encode and print; filled once by the static block before any
    * instance exists.
    */
   private static final String[] fieldLabels;

   static
   {
      String[] s0 = new String[6];
      s0[0] = "";
      s0[1] = "";
      s0[2] = "";
      s0[3] = "";
      s0[4] = "";
      s0[5] = "";
      // the labels are stored XOR-masked with a repeating five-value key
      for (int i = 0; i < s0.length; i++)
      {
         // The mask depends only on character position modulo 5, so position 7 takes the case 2
         // branch, the same as position 2.
         char[] chars = s0[i].toCharArray();
         for (int j = 0; j < chars.length; j++)
         {
            int mask;
            switch (j % 5)
            {
               case 0:
                  mask = 37;
                  break;
               case 1:
                  mask = 76;
                  break;
               case 2:
                  mask = 31;
                  break;
               case 3:
                  mask = 62;
                  break;
               default:
                  mask = 17;
                  break;
            }
            chars[j] = (char)(chars[j] ^ mask);
         }
         // Interning makes equal labels share one String instance.
         s0[i] = new String(chars).intern();
      }
      fieldLabels = s0;
      setKey(KeyHolder.key);
   }

   /**
    * All three fields start null, ready to be filled by decode.
    */
   public CommitmentType()
   {
      init();
   }

   public CommitmentType(Asn1ObjectIdentifier identifier,DirectoryString fieldOfApplication,DirectoryString semantics)
   {
      this.identifier = identifier;
      this.fieldOfApplication = fieldOfApplication;
      this.semantics = semantics;
   }

   /**
    * Leaves both optional fields null, so encode writes only the identifier.
    */
   public CommitmentType(Asn1ObjectIdentifier identifier)
   {
      this.identifier = identifier;
   }

   /**
    * The int array holds the identifier arcs and is turned into an Asn1ObjectIdentifier here.
    */
   public CommitmentType(int[] arg_identifier, DirectoryString fieldOfApplication,DirectoryString semantics)
   {
      this.identifier = new Asn1ObjectIdentifier(arg_identifier);
      this.fieldOfApplication = fieldOfApplication;
      this.semantics = semantics;
   }

   public CommitmentType(int[] arg_identifier)
   {
      this.identifier = new Asn1ObjectIdentifier(arg_identifier);
   }

   /**
    * Decode calls this after reading the outer length, so values from an earlier decode on the
    * same object cannot survive.
    */
   public void init()
   {
      identifier = null;
      fieldOfApplication = null;
      semantics = null;
   }

   /**
    * With explicit true, the SEQUENCE tag and length are read from the buffer; otherwise the
    * caller passes the content length in implicitLen.
    */
   @Override
   public void decode(Asn1BerDecodeBuffer anAsn1BerDecodeBuffer, boolean explicit, int implicitLen)
      throws
         Asn1Exception,
         java.io.IOException
   {
      int totalLen;

      try
      {
         if (explicit)
            totalLen = matchTag(anAsn1BerDecodeBuffer,Asn1Tag.SEQUENCE);
         else
            totalLen = implicitLen;
      }
      catch(Asn1Exception e)
      {
         throw e;
      }

      init();
      // The context is bounded by totalLen, so matchElemTag and expired() only look at this
      // sequence's content.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(anAsn1BerDecodeBuffer,totalLen);
      IntHolder lenHolder = new IntHolder();

      try
      {
         // Class 0 and form 0 with id 6 is the universal primitive object-identifier tag;
         // lenHolder receives its content length.
         if(context.matchElemTag((short)0,(short)0,6,lenHolder, false))
         {
            identifier = new Asn1ObjectIdentifier();
            identifier.decode(anAsn1BerDecodeBuffer, true, lenHolder.value);
            if (SignPolExtensions.disabled)
               throw new Asn1MissingRequiredException(anAsn1BerDecodeBuffer,fieldLabels[1]);
         }
         else
            try
            {
               throw new Asn1MissingRequiredException(anAsn1BerDecodeBuffer,fieldLabels[1]);
            }
            catch(Asn1Exception e)
            {
               throw e;
            }
      }
      catch(Asn1Exception e)
      {
         throw e;
      }

      try
      {
         // Class 128 is context-specific and form 32 is constructed; the inner DirectoryString is
         // then decoded with its own tag, since [0] only wraps it.
         if(context.matchElemTag((short)128,(short)32,0,lenHolder,true))
         {
            fieldOfApplication = new DirectoryString();
            fieldOfApplication.decode(anAsn1BerDecodeBuffer, true,lenHolder.value);
         }
      }
      catch(Asn1Exception e)
      {
         throw e;
      }

      if(context.matchElemTag((short)128,(short)32,1,lenHolder,true))
      {
         // The buffer byte count is taken before and after the inner decode to measure how many
         // bytes the [1] content actually used.
         int len = anAsn1BerDecodeBuffer.getByteCount();

         semantics = new DirectoryString();
         semantics.decode(anAsn1BerDecodeBuffer, true, lenHolder.value);
         int valueLen = anAsn1BerDecodeBuffer.getByteCount() - len;
         try
         {
            // -9999 marks an indefinite length
            if(valueLen != lenHolder.value && lenHolder.value != -9999)
               try
               {
                  throw new Asn1InvalidLengthException();
               }
               catch(Asn1Exception e)
               {
                  throw e;
               }
         }
         catch(Asn1Exception e)
         {
            throw e;
         }
      }

      // Leftover content whose tag is one of the three known elements means an element out of
      // order; any other tag is left unread.
      if(!context.expired())
      {
         Asn1Tag nextElemTag = anAsn1BerDecodeBuffer.peekTag();
         try
         {
            if(nextElemTag.equals((short)0,(short)0,6)||
                     nextElemTag.equals((short)128,(short)32,0)||
                     nextElemTag.equals((short)128,(short)32,1))
               try
               {
                  throw new Asn1SeqOrderException();
               }
               catch(Asn1Exception e)
               {
                  throw e;
               }
         }
         catch(Asn1Exception e)
         {
            throw e;
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer anAsn1BerEncodeBuffer, boolean explicit)
      throws
         Asn1Exception
   {
      int totalLen = 0;

      // Semantics is encoded first because it is the last element of the sequence.
      if(semantics != null)
      {
         int len = semantics.encode(anAsn1BerEncodeBuffer,true);
         // len is the inner encoding length, and the wrapper's tag and length bytes are added. For
         // example, a 5-byte inner value with one tag byte and a short-form length byte adds 5 + 2
         // = 7.
         totalLen += len + anAsn1BerEncodeBuffer.encodeTagAndLength((short)128,(short)32,1,len);
      }

      if(fieldOfApplication != null)
      {
         int len = fieldOfApplication.encode(anAsn1BerEncodeBuffer,true);
         totalLen += len + anAsn1BerEncodeBuffer.encodeTagAndLength((short)128,(short)32,0,len);
      }

      try
      {
         if(identifier != null)
         {
            // Encoded with explicit true, so the count includes its own tag-6 header.
            totalLen += identifier.encode(anAsn1BerEncodeBuffer, true);
            if (SignPolExtensions.disabled)
               throw new Asn1MissingRequiredException(fieldLabels[0]);
         }
         else
            try
            {
               throw new Asn1MissingRequiredException(fieldLabels[0]);
            }
            catch(Asn1Exception e)
            {
               throw e;
            }
      }
      catch(Asn1Exception e)
      {
         throw e;
      }

      // The returned length includes the SEQUENCE header only when it is explicit; implicit
      // callers add their own tag.
      if (explicit)
      {
         totalLen += anAsn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,totalLen);
      }

      return totalLen;
   }

   @Override
   public void print(java.io.PrintStream out, String varName, int level)
   {
      try
      {
         indent(out,level);
         out.println(varName + fieldLabels[2]);
         
         if(identifier != null)
            identifier.print(out, fieldLabels[5], level+1);
      }
      catch(Asn1MissingRequiredException e)
      {
         throw e;
      }

      try
      {
         if(fieldOfApplication != null)
            fieldOfApplication.print(out,fieldLabels[3], level+1);
      }
      catch(Asn1MissingRequiredException e)
      {
         throw e;
      }

      try
      {
         if(semantics != null)
            semantics.print(out,fieldLabels[4], level+1);
      }
      catch(Asn1MissingRequiredException e)
      {
         throw e;
      }

      indent(out, level);
      out.println("");
   }
}

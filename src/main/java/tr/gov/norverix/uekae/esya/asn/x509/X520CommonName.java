/*
 * Models an X.520 common name as an ASN.1 CHOICE of five string types: UTF8String,
 * PrintableString, TeletexString, UniversalString and BMPString. Each alternative is stored with
 * setElement under a fixed choice ID from 1 to 5, and encode and print read that ID back through
 * the inherited choiceID and element. BER decoding picks the alternative from the universal tag
 * number and rejects any value whose length falls outside 1 to 256. The static messages table
 * supplies the element names, the print suffix and every constraint error text.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520CommonName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
  /**
   * Choice IDs for the alternatives; decode, encode, the setters and getElemName all use these
   * same numbers 1 to 5.
   */
  public static final byte _UTF8STRING = (byte)1;
  public static final byte _PRINTABLESTRING = (byte)2;
  public static final byte _TELETEXSTRING = (byte)3;
  public static final byte _UNIVERSALSTRING = (byte)4;
  public static final byte _BMPSTRING = (byte)5;

	/**
	 * Indices have fixed roles: 0 is the print suffix, 1 to 5 are decode constraint errors, 6 to
	 * 11 are element names, and 12 to 16 are encode constraint errors.
	 */
	private static final String messages[];
	static
	{
		// Sized to match the seventeen entries of encValues, so every index from 0 to 16 used
		// below exists.
		String temp[] = new String[17];
		String encValues[] =
		{
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
    // each entry is XOR-decoded with a repeating five-character key
    for (int j = 0; j < temp.length; j++)
    {
        char chars[] = encValues[j].toCharArray();
        int k = 0;
        for(int length = chars.length; k < length; k++)
        {
            // The key position restarts every five characters, so character 7 uses keyIndex 2.
            int keyIndex = k % 5;
            char keyChar =
            keyIndex == 0 ? 'D' :
            keyIndex == 1 ? 'K' :
            keyIndex == 2 ? '\016' :
            keyIndex == 3 ? 'X' : '}';
            char c = chars[k];
            c ^= keyChar;
            chars[k] = (char)c;
        }

        // Interning makes equal decoded texts share one String instance.
        temp[j] = new String(chars).intern();
    }
    messages = temp;
    // Runs only after messages is assigned, at the end of class initialization.
    setKey(CommonNameKeys.KeyMaterial);
	}

  public X520CommonName()
  {
  }

  /**
   * Stores the element under the given ID as is, with no check here that the element's type
   * matches the ID.
   */
  public X520CommonName(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  /**
   * Maps the current choiceID to its entry in messages; an ID outside 1 to 5, such as on an object
   * that was never set, falls through to messages[6].
   */
  public String getElemName()
  {
    try
    {
      switch (this.choiceID)
      {
      case 1:
        return messages[9];
      case 2:
        return messages[10];
      case 3:
        return messages[7];
      case 4:
        return messages[8];
      case 5:
        return messages[11];
      }
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }

    return messages[6];
  }

  /**
   * Each setter stores its value under the choice ID that encode will use to cast it back.
   */
  public void set_utf8String(Asn1UTF8String value)
  {
    setElement(1, value);
  }

  public void set_printableString(Asn1PrintableString value)
  {
    setElement(2, value);
  }

  public void set_teletexString(Asn1T61String value)
  {
    setElement(3, value);
  }

  public void set_universalString(Asn1UniversalString value)
  {
    setElement(4, value);
  }

  public void set_bmpString(Asn1BMPString value)
  {
    setElement(5, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    
	boolean flag = AlgorithmIdentifier.controlFlag;
    int i = implicitLength;
    Asn1Tag tag = new Asn1Tag();

    // The mark lets each alternative rewind and decode its own tag and length again, because it is
    // decoded with explicit set to true.
    buffer.mark(8);
    int len = buffer.decodeTagAndLength(tag);
    // Byte count taken just after the tag and length, used below to measure how much input was
    // consumed.
    int j = buffer.getByteCount();
    decoded:
    {
    try
    {
      // Universal tag 12 selects UTF8String, and the later checks test tags 19, 20, 28 and 30 for
      // the other four alternatives.
      if (tag.equals((short)0, (short)0, 12))
      {
        buffer.reset();

        Asn1UTF8String utf8String = new Asn1UTF8String();
        try
        {
          utf8String.decode(buffer, true, len);
          // The length must be between 1 and 256 inclusive: 256 is accepted, while 0 or 257 throws
          // with the length in the exception.
          if ((utf8String.getLength() < 1) || (utf8String.getLength() > 256))
          {
            throw new Asn1ConsVioException(messages[3], utf8String.getLength());
          }
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
        setElement(1, utf8String);
       
        // When AlgorithmIdentifier.controlFlag is false, storing an alternative leaves the
        // labelled block and skips the remaining tag checks.
        if (!flag) break decoded;
      }
      try
      {
    
      	if (tag.equals((short)0, (short)0, 19))
        {
          buffer.reset();

          Asn1PrintableString printableString = new Asn1PrintableString();
          try
          {
            printableString.decode(buffer, true, len);
            if ((printableString.getLength() < 1) || (printableString.getLength() > 256))
            {
              throw new Asn1ConsVioException(messages[1], printableString.getLength());
            }
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
          setElement(2, printableString);
         
          if (!flag) break decoded;
        }
        try
        {
        
        	if (tag.equals((short)0, (short)0, 20))
          {
            buffer.reset();

            Asn1T61String t61String = new Asn1T61String();
            try
            {
              t61String.decode(buffer, true, len);
              if ((t61String.getLength() < 1) || (t61String.getLength() > 256))
              {
                throw new Asn1ConsVioException(messages[5], t61String.getLength());
              }
            }
            catch (Asn1Exception e)
            {
              throw e;
            }
            setElement(3, t61String);
           
            if (!flag) break decoded;
          }
          try
          {
          
          	if (tag.equals((short)0, (short)0, 28))
            {
              buffer.reset();

              Asn1UniversalString universalString = new Asn1UniversalString();
              try
              {
                universalString.decode(buffer, true, len);
                if ((universalString.getLength() < 1) || (universalString.getLength() > 256))
                {
                  throw new Asn1ConsVioException(messages[4], universalString.getLength());
                }
              }
              catch (Asn1Exception e)
              {
                throw e;
              }
              setElement(4, universalString);
            
              if (!flag) break decoded;
            }
            try
            {
            	if (tag.equals((short)0, (short)0, 30))
            	{
              buffer.reset();

              Asn1BMPString bmpString = new Asn1BMPString();
              try
              {
                bmpString.decode(buffer, true, len);
                if ((bmpString.getLength() < 1) || (bmpString.getLength() > 256))
                {
                  throw new Asn1ConsVioException(messages[2], bmpString.getLength());
                }
              }
              catch (Asn1Exception e)
              {
                throw e;
              }
              setElement(5, bmpString);

              if (!flag) break decoded;
            	}
            	// A tag that matches none of the five universal tags reaches this throw, and
            	// nothing is stored.
            	throw new Asn1InvalidChoiceOptionException(buffer, tag);
            }
            catch (Asn1Exception e)
            {
              throw e;
            }
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    }

    	// Bytes consumed since the first tag and length were read.
    	int k = buffer.getByteCount() - j;
    	try
    	{
    		// Unless len holds the value -9999, the consumed byte count must equal the decoded
    		// length, otherwise the length is reported as invalid.
    		if ((len != -9999) && (len != k))
    		{	
    			throw new Asn1InvalidLengthException();
    		}
    	}
    	catch (Asn1Exception e) 
    	{    		
    		throw e;
    	}
    
  }
  
  
  
  /**
   * Returns the number of bytes written. Each alternative writes its own tag because it is encoded
   * with explicit set to true.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
	  boolean flag = AlgorithmIdentifier.controlFlag;
	  int i = 0;
	  
	  // The cast in each case relies on the element having been stored under the matching ID,
	  // which the setters and decode ensure.
	  switch (this.choiceID)
	  {
	  case 1:
		  {
	  	
	  		Asn1UTF8String utf8String = (Asn1UTF8String)getElement();
	  		try
	  		{
	  			// Encoding enforces the same 1 to 256 length bound as decoding, so a value that
	  			// was built in memory cannot be written outside the range.
	  			if ((utf8String.getLength() < 1) || (utf8String.getLength() > 256))
	  			{
	  				throw new Asn1ConsVioException(messages[12], utf8String.getLength());
	  			}
	  		}
	  		catch (Asn1Exception e)
	  		{
	  			throw e;
	  		}
	  		i += utf8String.encode(buffer, true);
	  	
	  		// When the flag is false, the method returns after encoding exactly one alternative.
	  		if (!flag) return i;
	  	}   
	  case 2:
	  {
	  
	  	Asn1PrintableString printableString = (Asn1PrintableString)getElement();
  		try
  		{
  			if ((printableString.getLength() < 1) || (printableString.getLength() > 256))
  			{
  				throw new Asn1ConsVioException(messages[16], printableString.getLength());	  		 
  			}
  		}
  		catch (Asn1Exception e)
  		{
  			throw e;
  		}
  		i += printableString.encode(buffer, true);
  	 
  		if (!flag) return i;
  	}  
	  case 3:
	  {
	   
  		Asn1T61String t61String = (Asn1T61String)getElement();
  		try
  		{
  			if ((t61String.getLength() < 1) || (t61String.getLength() > 256))
  			{
  				throw new Asn1ConsVioException(messages[13], t61String.getLength());
  			}
  		}
  		catch (Asn1Exception e)
  		{
  			throw e;
  		} 		
  		i += t61String.encode(buffer, true);
  		
  		if (!flag) return i;
  	} 	
	  case 4:
	  {
		  Asn1UniversalString universalString = (Asn1UniversalString)getElement();
	  		try
	  		{
	  			if ((universalString.getLength() < 1) || (universalString.getLength() > 256))
	  			{
	  				throw new Asn1ConsVioException(messages[14], universalString.getLength());
	  			}
	  		}
	  		catch (Asn1Exception e)
	  		{
	  			throw e;
	  		}
	  		i += universalString.encode(buffer, true);
	  		
	  		if (!flag) return i;
	  	} 
	  case 5:
	  {
		 
  		Asn1BMPString bmpString = (Asn1BMPString)getElement();
  		try
  		{
  			if ((bmpString.getLength() < 1) || (bmpString.getLength() > 256))
  			{
  				throw new Asn1ConsVioException(messages[15], bmpString.getLength());
  			}
  		}
  		catch (Asn1Exception e)
  		{
  			throw e;
  		}
  		
  		i += bmpString.encode(buffer, true);
  		if (!flag) return i;
  	} 	  	
	  // Reached when choiceID is not 1 to 5, for example after the no-argument constructor with no
	  // setter called.
	  default:
	  try
	  {
		  throw new Asn1InvalidChoiceOptionException();
	  }
	  catch (Asn1Exception e)
	  {
		  throw e;
	  }	
	  }
  }



 
  public void print(PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent(_out, _level);
      // The header line is the variable name followed by messages[0], and the chosen element is
      // printed one level deeper, labelled by getElemName.
      _out.println(_varName + messages[0]);
      if (this.element != null)
      {
        this.element.print(_out, getElemName(), _level + 1);
      }
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }

    // Closes the block with an empty line at the original indent level, and this is written even
    // when no element is set.
    indent(_out, _level);
    _out.println("");
  }
}

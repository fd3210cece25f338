package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1ConsVioException;


public class DisplayText extends com.objsys.asn1j.runtime.Asn1Choice  {
	private static final long serialVersionUID = 55L;
private static final String[] stringTable = new String[11];
  static {
    char[] temp = "\u0003\u0072\u0009\u0026\u008c\u00f4\u00b1\u0088\u00f9\u0087\u0096\u00ee\u0098\u00f9\u0094\u00c7\u00fd\u0090\u00d9\u00b7\u00b2\u008f\u00c9\u00a2\u007c\u0001\u006f\u0007\u0024\u008c\u00fa\u00b1\u0082\u00f9\u0087\u0089\u00ee\u009f\u00f9\u00af\u00c7\u00e0\u0010\u008c\u00d1\u00b1\u009c\u00f9\u0087\u009f\u00ee\u0088\u00f9\u00af\u00c7\u00ed\u0031\u008c\u00c5\u00b1\u0089\u00f9\u0087\u00a1\u00ee\u0088\u00f9\u00d1\u00c7\u00e6\u0006\u008d\u00c7\u00ef\u00e6\u0030\u0070\u0037\u008d\u00c4\u00b1\u008c\u00f9\u0087\u00ad\u00ee\u00b3\u00f9\u00d3\u00c7\u00eb\u0007\u0070\u0037\u0070\u00a3\u008d\u00cb\u00c7\u00e5\u0003\u007d\u0014\u008c\u00cf\u00ef\u00b6\u007d\u0014\u008c\u00cf\u00ef\u00b2\u007d\u0014\u008c\u00cf\u00d3\u0088\u007d\u0014\u008c\u00cf\u00ef\u0094".toCharArray();
    for(int pos=0, pos1, which=0; which<11 && pos+1 < temp.length && pos+temp[pos+1]+2 <= temp.length; pos=pos1, which++) {
      pos1 = pos+temp[pos+1]+2;
      for (int pos2=pos+2; pos2 < pos1; pos2++)
      	temp[pos2] ^= (pos2-pos) % 5 == 0 ? 14 : (pos2-pos) % 5 == 1 ? 25 : (pos2-pos) % 5 == 2 ? 75 : (pos2-pos) % 5 == 3 ? 70 : 117;
      stringTable[which] = new String(temp, pos+2, temp[pos+1]).intern();
    }
    setKey (RuntimeKey.key);
  };
  public static final byte _UTF8STRING = 1;
  public static final byte _VISIBLESTRING = 2;
  public static final byte _BMPSTRING = 3;

  public DisplayText () {
  }

  public DisplayText (byte choiceId_, com.objsys.asn1j.runtime.Asn1Type element_) {
    setElement (choiceId_, element_);
  }

  public String getElemName () {
    try {
      switch (choiceID) {
        case _UTF8STRING :
          return stringTable[7];
        case _VISIBLESTRING :
          return stringTable[8];
        case _BMPSTRING :
          return stringTable[9];
        default :
          return stringTable[6];
      }
    } catch (Asn1ConsVioException vio) {
      throw vio;
      
    }
  }

  public void set_utf8String (com.objsys.asn1j.runtime.Asn1UTF8String new_utf8String) {
    setElement (_UTF8STRING, new_utf8String);    
  }

  public void set_visibleString (com.objsys.asn1j.runtime.Asn1VisibleString new_visibleString) {
    setElement (_VISIBLESTRING, new_visibleString);    
  }

  public void set_bmpString (com.objsys.asn1j.runtime.Asn1BMPString new_bmpString) {
    setElement (_BMPSTRING, new_bmpString);    
  }

  public void decode
                   (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer berDecBuf, boolean expectTag, int tagLen)
          throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
    int implicitLen = tagLen;
    com.objsys.asn1j.runtime.Asn1Tag empTag = null;

    empTag = new com.objsys.asn1j.runtime.Asn1Tag ();
    berDecBuf.mark (8);

    implicitLen = berDecBuf.decodeTagAndLength (empTag);
    int decodedLength = berDecBuf.getByteCount ();
    
    try {
      if (empTag.equals ((short) 0, (short) 0, 12)) {
        berDecBuf.reset ();
        com.objsys.asn1j.runtime.Asn1UTF8String tmpVal = new com.objsys.asn1j.runtime.Asn1UTF8String ();
        
        try {
          tmpVal.decode (berDecBuf, true, implicitLen);
          if (tmpVal.getLength() >= 1 && tmpVal.getLength() <= 200 )
            setElement (_UTF8STRING, tmpVal);
          else
            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[2], tmpVal.getLength());

        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
          throw e;
          
        }
      }
      else if (empTag.equals ((short) 0, (short) 0, 26)) {
        berDecBuf.reset ();
        com.objsys.asn1j.runtime.Asn1VisibleString tmpVal = new com.objsys.asn1j.runtime.Asn1VisibleString ();
        
        try {
          tmpVal.decode (berDecBuf, true, implicitLen);
          if (tmpVal.getLength() >= 1 && tmpVal.getLength() <= 200 )
            setElement (_VISIBLESTRING, tmpVal);
          else
            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[1], tmpVal.getLength());

        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
          throw e;
          
        }
      }
      else if (empTag.equals ((short) 0, (short) 0, 30)) {
        berDecBuf.reset ();
        com.objsys.asn1j.runtime.Asn1BMPString tmpVal = new com.objsys.asn1j.runtime.Asn1BMPString ();
        
        try {
          tmpVal.decode (berDecBuf, true, implicitLen);
          if (tmpVal.getLength() >= 1 && tmpVal.getLength() <= 200 )
            setElement (_BMPSTRING, tmpVal);
          else
            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[0] , tmpVal.getLength());
     
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
          throw e;
          
        }
      }
      else throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException (berDecBuf, empTag);
    } catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
      throw ae;
      
    }

    int actualLen = berDecBuf.getByteCount () - decodedLength;
    try {
      // -9999 marks an indefinite length
      if (implicitLen != -9999) {
        if (implicitLen != actualLen)
          throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
      }
    } catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
      throw ae;
      
    }
  }

  public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer berEncBuf, boolean explicitTagging)
          throws com.objsys.asn1j.runtime.Asn1Exception {
    int codeLen = 0;

    try {
      switch (choiceID) {
        
        case _UTF8STRING :
          com.objsys.asn1j.runtime.Asn1UTF8String utf8String = ((com.objsys.asn1j.runtime.Asn1UTF8String) getElement ());

          try {
            if (utf8String.getLength() >= 1 && utf8String.getLength() <= 200)
              codeLen = codeLen +utf8String.encode (berEncBuf, true);

            else
              throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[5], utf8String.getLength());

          } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
          }

          break;
        
        case _VISIBLESTRING :
          com.objsys.asn1j.runtime.Asn1VisibleString visibleString = ((com.objsys.asn1j.runtime.Asn1VisibleString) getElement ());

          try {
            if (visibleString.getLength() >= 1 && visibleString.getLength() <= 200)
              codeLen = codeLen +visibleString.encode (berEncBuf, true);
            else
              throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[4], visibleString.getLength());

          } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
          }

          break;
        
        case _BMPSTRING :
          com.objsys.asn1j.runtime.Asn1BMPString bmpString = ((com.objsys.asn1j.runtime.Asn1BMPString) getElement ());

          try {
            if (bmpString.getLength() >= 1 && bmpString.getLength() <= 200)
              codeLen = codeLen +bmpString.encode (berEncBuf, true);
            else
              throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[3], bmpString.getLength());

          } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
          }

          break;
        default :
          throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException ();
      }
    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
      throw e;
    }

    return codeLen;
  }

  public void print(java.io.PrintStream _out, String _varName, int _level) {
  
    try {
      indent (_out, _level);
      _out.println(_varName + stringTable[10]);
      if (element != null)
        element.print (_out, getElemName(), _level+1);
    } catch (com.objsys.asn1j.runtime.Asn1ConsVioException vio) {
      throw vio;
      
    }
    indent (_out, _level);
    _out.println("");

  }
}

package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>hexBinary</code> data
 */
public class HexBinaryType extends SoapType
{
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass			the primitive class
	 * @param	obj				the initial object value
	 * @param	forceTagName			the name of the tag or "" to use default
	 */
   public HexBinaryType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = byte[].class;

      m_XSIType = "hexBinary";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node				the data node
	 * @param	hrefTable			unique ids parsed from the envelope
	 */
   public HexBinaryType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = byte[].class;

      m_XSIType = "hexBinary";
   }








   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as a byte[])
	 *
    * @exception	TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      if (m_data == null)
      {
         try
         {
            // Failures, including NumberFormatException for non-hex text, are wrapped in
            // TypeException.
            m_data = hexDecode(getTextSiblings(m_inNode).trim());
         }
         catch (Throwable t)
         { throw new TypeException(t); }
      }

      return m_data;
   }




   /**
	 * converts the data into a SOAP packet
	 *
	 * @return	the element
    *
	 * @param includeTypeAttribute	include the type attribute?
    * @exception	TypeException
	 */
   protected Element getElement(boolean includeTypeAttribute)
	throws TypeException
   {
      if (m_data == null)
         return super.getElement(includeTypeAttribute);

      try
      { return toXMLElement(m_XSIType, hexEncode((byte[])m_data), m_tagName, includeTypeAttribute); }
      catch (Throwable t)
      { throw new TypeException(t); }
   }




   /**
	 * decodes a hexidecimal character in value 
    *
	 * @param	c	the hex data
    *
    * @return	the value of the code
    *
    * @exception	NumberFormatException	the data is not a valid hex code
	 */
   private static int hexCharToInt(char c)
   {
      // Only '0'-'9' and 'A'-'F' are accepted. hexDecode upper-cases its input first, so lowercase
      // digits still decode.
      if (c >= '0' && c <= '9')
         return (c - '0');
      if (c >= 'A' && c <= 'F')
         return (c - 'A' + 10);
      throw new NumberFormatException("Not a Hex: " + c);
   }




   /**
	 * decodes a hexadecimal string
    *
	 * @param	hex	the hex data
    *
    * @return	the data, in decimal
    *
    * @exception	NumberFormatException	the data is not hex
	 */
   public static byte[] hexDecode(String hex)
      throws NumberFormatException
   {
      // First, correct the hex value
      if (hex.length() % 2 == 1)
         hex = "0" + hex;
      char []		cArray = hex.toUpperCase().toCharArray ();
      // An odd-length string has already been given a leading "0", so "ABC" becomes "0ABC" and
      // decodes to two bytes.
      byte []		bArray = new byte [cArray.length / 2];

      // Bytes are read from the start of the string: bArray[0] comes from the first two digits,
      // so "0A0B" decodes to {0x0A, 0x0B}.
      for (int i = 0; i < bArray.length; i++)
      {
         int			b = hexCharToInt(cArray[2*i+1]) +
                  16 * hexCharToInt(cArray[2*i]);
         // b is 0 to 255; the cast keeps the bits, so 255 is stored as -1.
         bArray[i] = (byte)(b & 0xFF);
      }
      return bArray;
   }




   /**
	 * encodes a byte array as a hexadecimal string
    *
	 * @param	bytes					the plain data to convert
    *
    * @return	the converted data (String)
	 */
   public static String hexEncode(byte bytes[])
   {
      StringBuffer		buf = new StringBuffer(bytes.length*2);

      // Walks the array forwards, mirroring hexDecode, so {0x0A, 0x0B} encodes to "0A0B" and the
      // two round-trip. Every byte gives exactly two uppercase digits, and an empty array gives
      // "".
      for (int i = 0; i < bytes.length; i++)
      {
         int		b1 = bytes[i] & 0xFF, b2;

         // Splits 0 to 255 into high and low digit: 171 (0xAB) gives b2 = 11 and b1 = 10, written
         // "AB".
         b2 = b1 % 16;
         b1 = (b1 - b2) / 16;

         buf.append(intToHexChar(b1));
         buf.append(intToHexChar(b2));
      }
      return buf.toString();
   }




   /**
	 * encodes a decimal number to hexadecimal
    *
	 * @param	i		the plain data to convert
    *
    * @return	the converted data (String)
    *
    * @exception	NumberFormatException	the data is not hex
	 */
   private static char intToHexChar(int i)
   {
      // Accepts only 0 to 15; hexEncode never passes anything else.
      if (i >= 0 && i <= 9)
         return (char)('0' + i);
      if (i >= 10 && i <= 15)
         return (char)('A' + i - 10);
      throw new NumberFormatException("Not a Hex: " + i);
   }
}

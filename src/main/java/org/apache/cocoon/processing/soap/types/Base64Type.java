package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>base64Binary</code> data
 */
public class Base64Type extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass			the primitive class
	 * @param	obj				the initial object value
	 * @param	forceTagName			the name of the tag or "" to use default
	 */
   public Base64Type(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      // The parent constructor runs first; the fields set below replace any values it gave.
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = byte[].class;

      m_XSIType = "base64Binary";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node				the data node
	 * @param	hrefTable			unique ids parsed from the envelope
	 */
   public Base64Type(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = byte[].class;

      m_XSIType = "base64Binary";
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
      // Decoded once; later calls return the cached array.
      if (m_data == null)
      {
         try
         {
            // Strict decoding allows line feeds between groups and '\r' anywhere. Any failure,
            // including IllegalArgumentException for bad text, is wrapped in TypeException.
            m_data = BASE64.decode(getTextSiblings(m_inNode), true);
         }
         catch (Throwable t)
         { throw new TypeException(t); }
      }

      return m_data;
   }




   /**
	 * converts the data into a SOAP packet
	 *
	 * @param includeTypeAttribute	include the type attribute?
	 *
	 * @return	the element
	 *
    * @exception TypeException  
	 */
   protected Element getElement(boolean includeTypeAttribute)
	throws TypeException
   {
      // With no data the parent builds the element.
      if (m_data == null)
         return super.getElement(includeTypeAttribute);

      try
      {
         // Encoded with "\r\n" after each 76 characters.
         return toXMLElement(m_XSIType, BASE64.encode((byte[])m_data, true), m_tagName, includeTypeAttribute);
      }
      catch (Throwable t)
      { throw new TypeException(t); }
   }
}

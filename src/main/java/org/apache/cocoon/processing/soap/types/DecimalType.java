package org.apache.cocoon.processing.soap.types;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>decimal</code> data
 */
public class  DecimalType extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the primitive class
	 * @param	obj			the initial object value
	 * @param	forceTagName		the name of the tag or "" to use default
	 */
   public DecimalType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      // This is always BigDecimal, whatever class the caller passes.
      m_primitiveClass = BigDecimal.class;
      m_XSIType = "decimal";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public DecimalType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = BigDecimal.class;
      m_XSIType = "decimal";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as a BigDecimal)
	 *
    * @exception TypeException	the text is not a decimal number
	 */
   protected Object getData()
      throws TypeException
   {
      // Parsed once and cached in m_data; surrounding white space is ignored.
      if (m_data == null)
      {
         String		text = getTextSiblings(m_inNode).trim();
         try
         {
            // BigDecimal takes a sign and an exponent, e.g. "1E+3". An empty or other non-numeric
            // text throws and is reported with the text.
            m_data = new BigDecimal(text);
         }
         catch (NumberFormatException nfe)
         { throw new TypeException("Cannot convert to decimal: " + text); }
      }
      return m_data;
   }




   /**
	 * converts the data into a SOAP packet, written without an exponent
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
      // A null value is written by SoapType.
      if (m_data == null)
         return super.getElement(includeTypeAttribute);

      // toPlainString keeps the XML Schema decimal form without exponent: 1E+3 is written as 1000.
      // Throwable also covers a value that is no BigDecimal.
      try
      { return toXMLElement(m_XSIType, ((BigDecimal)m_data).toPlainString(), m_tagName, includeTypeAttribute); }
      catch (Throwable t)
      { throw new TypeException(t); }
   }
}

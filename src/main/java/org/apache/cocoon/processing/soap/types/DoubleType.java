package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>double</code> data
 */
public class  DoubleType extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the primitive class
	 * @param	obj			the initial object value
	 * @param	forceTagName		the name of the tag or "" to use default
	 */
   public DoubleType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = Double.TYPE;
      m_XSIType = "double";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public DoubleType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = Double.TYPE;
      m_XSIType = "double";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as a Double)
	 *
    * @exception TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      // Parsed once and cached in m_data.
      if (m_data == null)
      {
         // Upper-cased, so "nan", "Inf" and "-inf" match the special cases below.
         String		text = getTextSiblings(m_inNode).trim().toUpperCase();

         // This is a special case handler for NaN, +Inf, and -Inf
         if (text.equals("NAN"))
            m_data = new Double(Double.NaN);
         else if (text.equals("INF"))
            m_data = new Double(Double.POSITIVE_INFINITY);
         else if (text.equals("-INF"))
            m_data = new Double(Double.NEGATIVE_INFINITY);
         else
            m_data = new Double(text);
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
	   Element returnElement = null;

	   try{
		   // Double.toString gives "Infinity" or "-Infinity". Upper-cased and cut after the first
		   // 'F', this yields "INF" or "-INF", the text getData accepts.
		   if (m_data != null && ((Double)m_data).isInfinite()) {
			   String infinite = m_data.toString().toUpperCase();
			   infinite = infinite.substring(0, infinite.indexOf("F")+1);
			   returnElement = toXMLElement(m_XSIType, infinite, m_tagName, includeTypeAttribute);
		   } else {
			   // NaN and finite values are passed as the Double itself.
			   returnElement = toXMLElement(m_XSIType, m_data,   m_tagName, includeTypeAttribute);
		   }
	   } catch(Exception e){
		   // Any failure, including a ClassCastException from a non-Double m_data, is rethrown
		   // with its message only.
		   throw new TypeException("unable to serialize: " + e.getLocalizedMessage());
	   }

	   return returnElement;
   }

}

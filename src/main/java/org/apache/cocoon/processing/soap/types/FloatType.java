package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>float</code> data
 */
public class  FloatType extends SoapType {
      /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the primitive class
	 * @param	obj			the initial object value
	 * @param	forceTagName		the name of the tag or "" to use default
	 */
   public FloatType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = Float.TYPE;
      m_XSIType = "float";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public FloatType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = Float.TYPE;
      m_XSIType = "float";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as a Float)
	 *
    * @exception TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      // Parsed once and cached in m_data.
      if (m_data == null)
      {
         // Upper-cased, so any case of "nan", "inf" or "-inf" matches the special cases below.
         String		text = getTextSiblings(m_inNode).trim().toUpperCase();

         // This is a special case handler for NaN, INF, and -INF
         if (text.equals("NAN"))
            m_data = new Float(Float.NaN);
         else if (text.equals("INF"))
            m_data = new Float(Float.POSITIVE_INFINITY);
         else if (text.equals("-INF"))
            m_data = new Float(Float.NEGATIVE_INFINITY);
         else
            m_data = new Float(text);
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
		   // Float.toString gives "Infinity" or "-Infinity"; cutting the upper-cased text after
		   // the first 'F' leaves "INF" or "-INF".
		   if (m_data != null && ((Float)m_data).isInfinite()) {
			   String infinite = m_data.toString().toUpperCase();
			   infinite = infinite.substring(0, infinite.indexOf("F")+1);
			   returnElement = toXMLElement(m_XSIType, infinite, m_tagName, includeTypeAttribute);
		   } else {
			   // NaN and finite values are passed as the Float itself.
			   returnElement = toXMLElement(m_XSIType, m_data,   m_tagName, includeTypeAttribute);
		   }
	   } catch(Exception e){
		   // Any failure, including a ClassCastException from a non-Float m_data, is rethrown with
		   // its message only.
		   throw new TypeException("unable to serialize: " + e.getLocalizedMessage());
	   }

	   return returnElement;
   }





}

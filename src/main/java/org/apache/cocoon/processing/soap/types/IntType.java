package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Node;

/**
 * <code>int</code> data
 */
public class  IntType extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the primitive class
	 * @param	obj			the initial object value
	 * @param	forceTagName		the name of the tag or "" to use default
	 */
   public IntType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      // This is the primitive int class, so the value fits int properties and int[] arrays.
      m_primitiveClass = Integer.TYPE;
      m_XSIType = "int";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public IntType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = Integer.TYPE;
      m_XSIType = "int";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as an Integer)
	 *
    * @exception TypeException	the text is not a decimal int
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
            // Only a sign and decimal digits are accepted. "1.0" or anything past 2147483647
            // throws and is reported as a TypeException with the text.
            m_data = Integer.valueOf(text);
         }
         catch (NumberFormatException nfe)
         { throw new TypeException("Cannot convert to int: " + text); }
      }
      return m_data;
   }

}

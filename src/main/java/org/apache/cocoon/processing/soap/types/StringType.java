package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Node;

/**
 * <code>string</code> data
 */
public class  StringType extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the primitive class
	 * @param	obj			the initial object value
	 * @param	forceTagName		the name of the tag or "" to use default
	 */
   public StringType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      // The class is always String, whatever class the caller passes.
      m_primitiveClass = String.class;
      m_XSIType = "string";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public StringType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = String.class;
      m_XSIType = "string";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node: its text, white space kept
	 *
    * @exception TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      if (m_data == null)
         m_data = getTextSiblings(m_inNode);
      return m_data;
   }

}

package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Node;

/**
 * <code>byte</code> data
 */
public class  ByteType extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the primitive class
	 * @param	obj			the initial object value
	 * @param	forceTagName		the name of the tag or "" to use default
	 */
   public ByteType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      // The parent constructor runs first; the fields below replace whatever it set.
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = Byte.TYPE;
      m_XSIType = "byte";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public ByteType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = Byte.TYPE;
      m_XSIType = "byte";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as a Byte)
	 *
    * @exception TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      // Parsed once and cached in m_data.
      if (m_data == null)
      {
         try
         {
            // The text is not trimmed. Byte parsing accepts an optional sign and decimal digits
            // within -128..127, so "128" or " 5" fail, and the failure is wrapped in
            // TypeException.
            m_data = new Byte(getTextSiblings(m_inNode));
         }
         catch (Throwable t)
         { throw new TypeException(t); }
      }

      return m_data;
   }

}

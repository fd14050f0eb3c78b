package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Node;

/**
 * <code>boolean</code> data
 */
public class  BooleanType extends SoapType
{
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass			the primitive class
	 * @param	obj				the initial object value
	 * @param	forceTagName			the name of the tag or "" to use default
	 */
   public BooleanType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      // The parent constructor runs first; the two fields below replace whatever it set.
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = Boolean.TYPE;
      m_XSIType = "boolean";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable			the global table of IDs
	 */
   public BooleanType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = Boolean.TYPE;
      m_XSIType = "boolean";
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts the data from the node (as a Boolean)
	 *
    * @exception TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      // Parsed once and cached in m_data.
      if (m_data == null)
      {
         // Trimmed and lower-cased, so " TRUE " and "1" both give true. Any other text, including
         // an empty one, throws TypeException.
         String		text = getTextSiblings(m_inNode).trim().toLowerCase();

         if (text.equals("1") || text.equals("true"))
            m_data = new Boolean(true);
         else if (text.equals("0") || text.equals("false"))
            m_data = new Boolean(false);
         else
            throw new TypeException("Cannot convert to Boolean: " + text);
      }

      return m_data;
   }

}

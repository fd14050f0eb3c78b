package org.apache.cocoon.processing.soap.types;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Vector;

import org.apache.cocoon.processing.soap.HrefTable;
import org.apache.cocoon.processing.soap.SoapRPCBody;
import org.apache.cocoon.processing.soap.XMLUtil;
import org.apache.cocoon.processing.soap.config.WSDLOperationContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP-ENC <code>Array</code> data. Received arrays are read in their nested form: the
 * arrayType "T[n]" or "T[n][]..." (one group per nesting level, see ArrayRowMajorConverter) gives
 * the item type T and the rank; items of a nested level are arrays themselves. Java arrays are
 * written the same way, as "T[n][]..." with one "item" element per entry.
 */
public class ArrayType extends SoapType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass		the array class
	 * @param	obj			the initial array value
	 * @param	forceTagName		the name of the tag
	 */
   public ArrayType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      // A given value decides the class. Its runtime array class wins over the declared one, so an
      // Object parameter holding an int[][] is written as int[][].
      m_primitiveClass = (obj != null) ? obj.getClass() : primitiveClass;
      m_XSIType = "Array";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node			the data node
	 * @param	hrefTable		the global table of IDs
	 */
   public ArrayType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      // found from the arrayType on first use, unless a caller sets it
      m_primitiveClass = null;
      m_XSIType = "Array";
   }




   /*****************************************************************************/
   /******************************* Utility Methods *****************************/
   /*****************************************************************************/

   /**
	 * Hands a parent's prefixes, namespaces and operation context to a child value.
	 *
	 * @return	the child
	 */
   static SoapType inherit(SoapType parent, SoapType child)
   {
      child.setXSI(parent.m_xsiURI, parent.m_xsiPrefix);
      child.setXSD(parent.m_xsdURI, parent.m_xsdPrefix);
      child.setSoapNS(parent.m_soapNS);
      child.setNamespaceURI(parent.m_namespaceURI);
      child.setWSDLOperationContext(parent.m_operationConfig);
      return child;
   }




   /**
	 * The prefixed name of a struct type in the types namespace, whose prefix is declared on the
	 * element. The namespace is that of the operation's output type, else the one set on the
	 * value; null when neither is known.
	 */
   static String typeQName(SoapType type, Element element, String localName)
   {
      String ns = type.m_namespaceURI;
      WSDLOperationContext ctx = type.m_operationConfig;
      String[] out = (ctx != null) ? ctx.getPrefixedOutputTypes() : null;
      // Only a prefixed output type such as "p:Name" lends its namespace, and a namespace ending
      // in /XMLSchema is not taken.
      if (out != null && out.length > 0 && out[0] != null && out[0].indexOf(':') > 0)
      {
         String outNS = ctx.getNamespace(out[0].substring(0, out[0].indexOf(':')));
         if (outNS != null && !outNS.endsWith("/XMLSchema"))
            ns = outNS;
      }
      if (ns == null)
         return null;
      String prefix = (type.m_soapNS != null) ? type.m_soapNS.getPrefix(ns) : null;
      // With no usable prefix the fixed "ns" is used. The xmlns declaration below binds it on this
      // element, so the QName resolves either way.
      if (prefix == null || prefix.length() == 0 || prefix.equals("xmlns"))
         prefix = "ns";
      element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, ns);
      return prefix + ":" + localName;
   }




   /**
	 * @return	the Java array class read from the arrayType (or the operation's element type)
	 */
   private Class nodeClass()
      throws TypeException
   {
      String	arrayType = arrayType();
      int		bracket = arrayType.indexOf('[');
      String	itemType = arrayType.substring(0, bracket);
      Object	mapped = m_typesMap.get(itemType.substring(itemType.indexOf(':') + 1));
      Class	base = Object.class;
      Vector	items = XMLUtil.getChildren(m_inNode);

      // A nested array takes its base class from its first item, so an empty nested array keeps
      // Object as its base.
      if (mapped == ArrayType.class && items.size() > 0)
         base = item((Element)items.elementAt(0), null, null).getPrimitiveClass();
      else if (mapped instanceof Class && SoapType.class.isAssignableFrom((Class)mapped))
         base = SoapRPCBody.createType(m_typesMap, (Class)null, null, "item", itemType).getPrimitiveClass();
      else if (mapped instanceof Class)
         base = (Class)mapped;

      // each bracket group and each comma in one adds a dimension
      int		dims = 0;
      // Each '[' and ',' counts as one dimension. For example, "T[3][]" counts 2, "T[2,3]" counts
      // 2 and "T[2,3][]" counts 3.
      for (int i = bracket; i < arrayType.length(); i++)
         if (arrayType.charAt(i) == '[' || arrayType.charAt(i) == ',')
            dims++;
      // The zero-length instance only serves to get the class. For example, base int and 2
      // dimensions give int[][].
      return Array.newInstance(base, new int[dims]).getClass();
   }




   /**
	 * @return	the arrayType attribute, else the element type the WSDL gives the part
	 */
   private String arrayType()
   {
      Attr		attr = XMLUtil.getNamedAttribute((Element)m_inNode, ARRAY_TYPE);
      if (attr != null)
         return attr.getValue();
      // Without an arrayType the value is a one-dimensional array of the part's WSDL element type,
      // or of anyType when the tag matches no input name.
      String		elementType = "anyType";
      WSDLOperationContext ctx = getWSDLOperationContext();
      String		tag = m_tagName.substring(m_tagName.indexOf(':') + 1);
      for (int i = 0; ctx != null && ctx.getInputNames() != null && i < ctx.getInputNames().length; i++)
         if (tag.equals(ctx.getInputNames()[i]) && ctx.getElementTypes()[i] != null)
            elementType = ctx.getElementTypes()[i];
      return elementType + "[]";
   }




   /**
	 * @return	the SoapType of one received item
	 */
   private SoapType item(Element element, String typeName, Class hint)
      throws TypeException
   {
      try
      {
         // An href item is replaced by the element it refers to before its type is read.
         if (m_refTable != null)
            element = m_refTable.translate(element);
      }
      catch (Exception e)
      { throw new TypeException(e); }
      // The item gets the array's prefixes, namespaces and operation context, so nested levels
      // write and read alike.
      return inherit(this, SoapRPCBody.createType(m_typesMap, element, m_refTable, typeName, hint));
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	the Java array class, found from the node on first use
	 */
   public Class getPrimitiveClass()
      throws TypeException
   {
      // The class is cached in m_primitiveClass, so the arrayType is parsed only on the first
      // call.
      Class		cls = super.getPrimitiveClass();
      if (cls == null && m_inNode != null)
         cls = m_primitiveClass = nodeClass();
      return cls;
   }




   /**
	 * @return	extracts the data from the node (as a Java array)
	 *
    * @exception TypeException
	 */
   protected Object getData()
      throws TypeException
   {
      if (m_data == null)
      {
         // The component is one level down, e.g. int[] for int[][]. Each item gets it as its class
         // hint.
         Class		component = getPrimitiveClass().getComponentType();
         String	arrayType = arrayType();
         // the item type names the items of the innermost level only
         String	itemType = (arrayType.indexOf('[') == arrayType.lastIndexOf('[') && arrayType.indexOf(',') < 0) ?
                               arrayType.substring(0, arrayType.indexOf('[')) : null;
         Vector	items = XMLUtil.getChildren(m_inNode);
         // The length is the number of child elements; the size written in the arrayType is not
         // read.
         Object	array = Array.newInstance(component, items.size());
         for (int i = 0; i < items.size(); i++)
         {
            try
            {
               // Array.set unwraps wrappers, so an Integer item goes into an int[]. A mismatched
               // item throws IllegalArgumentException, reported with its index.
               Array.set(array, i, item((Element)items.elementAt(i), itemType, component).deserialize());
            }
            catch (IllegalArgumentException iae)
            { throw new TypeException("Array item " + i + " of " + m_tagName + " is not a " + component.getName()); }
         }
         m_data = array;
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
      try
      {
         if (m_data == null)
            return makeNullArg(m_tagName);

         String		encPrefix = (m_soapNS != null) ? m_soapNS.getENCPrefix() : ENCODING_PREFIX;
         String		encURI = (m_soapNS != null) ? m_soapNS.getENCURI() : ENCODING_NAMESPACE;
         Element		arg = XMLUtil.createElementNS(null, m_tagName);
         Class		component = m_data.getClass().getComponentType();
         int			length = Array.getLength(m_data);

         // "T[n]" followed by one "[]" per nested level
         Class		base = component;
         // For example, a String[][] of 4 rows gives length 4, base String and dims "[4][]".
         String	dims = "[" + length + "]";
         for (; base.isArray(); base = base.getComponentType())
            dims += "[]";
         Object	mapped = m_typesMap.get(base);
         String	itemType = null;
         // The map gives either a struct name (a String), written in the types namespace, or a
         // SoapType class, whose XSD type is used.
         if (mapped instanceof String)
            itemType = typeQName(this, arg, (String)mapped);
         else if (mapped instanceof Class)
            itemType = m_xsdPrefix + ":" + SoapRPCBody.createType(m_typesMap, base, null, "item", null).getXSIType();
         // A class in neither form is written as anyType.
         if (itemType == null)
            itemType = m_xsdPrefix + ":anyType";

         if (includeTypeAttribute)
            arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":type", encPrefix + ":" + m_XSIType);
         // For example, the attribute reads "xsd:string[4][]", with the encoding prefix of the
         // envelope.
         arg.setAttributeNS(encURI, encPrefix + ":" + ARRAY_TYPE, itemType + dims);
         for (int i = 0; i < length; i++)
            arg.appendChild(inherit(this, SoapRPCBody.createType(m_typesMap, component, Array.get(m_data, i), "item", null)).serializeAsElement(true));
         return arg;
      }
      catch (TypeException te)
      { throw te; }
      catch (Exception e)
      { throw new TypeException("unable to serialize: " + e.getLocalizedMessage()); }
   }

}

package org.apache.cocoon.processing.soap.types;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Vector;

import org.apache.cocoon.processing.soap.HrefTable;
import org.apache.cocoon.processing.soap.SoapRPCBody;
import org.apache.cocoon.processing.soap.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A struct held in a JavaBean: each accessor element is a bean property. The bean class comes
 * from the type map (registry name &lt;-&gt; class) or from the Java type the value must have.
 */
public class BeanType extends StructType {
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	inClass			the bean class
	 * @param	inData			the bean
	 * @param	objName			tag name
	 */
   public BeanType(HashMap typesMap, Class inClass, Object inData, String objName)
   {
      super(typesMap, inClass, inData, objName);

      // Only without a bean is the declared class kept here. It is both the class to build on
      // reading and the one named on writing.
      if (inData == null && inClass != null)
         m_primitiveClass = inClass;
   }




   /**
	 * class initializer; the bean class is set with setPrimitiveClass
	 *
	 * @param	typesMap
	 * @param	inNode			a struct node
	 * @param	hrefs			hrefTable for multi-ref resolution
	 */
   public BeanType(HashMap typesMap, Node inNode, HrefTable hrefs)
   {
      super(typesMap, inNode, hrefs);
   }




   /**
	 * @return	the writable and readable properties of the bean class
	 */
   private PropertyDescriptor[] properties()
      throws Exception
   {
      // Stopping at Object leaves out getClass, so no "class" accessor is written or expected.
      return Introspector.getBeanInfo(m_primitiveClass, Object.class).getPropertyDescriptors();
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	a new bean whose properties are set from the accessor elements
	 *
    * @exception TypeException	an accessor names no property, or its value does not convert
	 */
   protected Object getData()
      throws TypeException
   {
      if (m_data == null && m_inNode != null)
      {
         try
         {
            // The bean class needs a public no-argument constructor.
            Object		bean = m_primitiveClass.newInstance();
            PropertyDescriptor[] props = properties();
            Vector		fields = XMLUtil.getChildren(m_inNode);
            for (int i = 0; i < fields.size(); i++)
            {
               Element	field = (Element)fields.elementAt(i);
               if (m_refTable != null)
                  field = m_refTable.translate(field);
               // Elements built without namespace support have no local name, so the node name is
               // used instead.
               String	name = field.getLocalName() != null ? field.getLocalName() : field.getNodeName();
               PropertyDescriptor prop = null;
               // Only a property with a setter matches. An accessor naming none fails the whole
               // bean.
               for (int j = 0; j < props.length && prop == null; j++)
                  if (props[j].getName().equals(name) && props[j].getWriteMethod() != null)
                     prop = props[j];
               if (prop == null)
                  throw new TypeException("No field " + name + " in " + m_primitiveClass.getName());
               // The property type is the class hint for the value, e.g. String[] for varArray.
               SoapType	value = ArrayType.inherit(this, SoapRPCBody.createType(m_typesMap, field, m_refTable, null, prop.getPropertyType()));
               prop.getWriteMethod().invoke(bean, new Object[] { value.deserialize() });
            }
            // Properties with no accessor element keep the values the constructor gave them.
            m_data = bean;
         }
         catch (TypeException te)
         { throw te; }
         catch (Exception e)
         { throw new TypeException(e); }
      }
      return m_data;
   }




   /**
	 * converts the bean into a struct element, one accessor per readable property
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

         Element		arg = XMLUtil.createElementNS(null, m_tagName);
         // The registered type name is used, else the class's simple name. No type attribute is
         // written when no namespace is known.
         Object		name = m_typesMap.get(m_primitiveClass);
         String		type = ArrayType.typeQName(this, arg, (name instanceof String) ? (String)name : m_primitiveClass.getSimpleName());
         if (includeTypeAttribute && type != null)
            arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":type", type);
         PropertyDescriptor[] props = properties();
         // Only readable properties are written, in the order the introspector returns them.
         for (int i = 0; i < props.length; i++)
            if (props[i].getReadMethod() != null)
               arg.appendChild(ArrayType.inherit(this, SoapRPCBody.createType(m_typesMap, props[i].getPropertyType(),
                     props[i].getReadMethod().invoke(m_data, new Object[0]), props[i].getName(), null)).serializeAsElement(true));
         return arg;
      }
      catch (TypeException te)
      { throw te; }
      catch (Exception e)
      { throw new TypeException("unable to serialize: " + e.getLocalizedMessage()); }
   }
}

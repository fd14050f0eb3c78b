package org.apache.cocoon.processing.soap.conversion;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.apache.cocoon.processing.soap.SoapNS;
import org.apache.cocoon.processing.soap.config.WSDLOperationContext;
import org.apache.cocoon.processing.soap.types.SoapType;
import org.apache.cocoon.processing.soap.types.TypeException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A generic TypeConverter 
 */

public class BaseTypeConverter implements TypeConverter {
	protected Object m_srcObject = null;
	protected Class m_srcClass = null;
	protected Node m_srcNode = null;
	protected String m_tagName = null;
	protected Element m_srcElement = null;
	protected Class m_destSoapType = null;
	protected HashMap m_props = null;		// properties for this converter
	
	protected HrefTable m_refTable = null;	// reference table, for deserialization
	protected HashMap m_typesMap = null;	// types table, for deserialization
	protected String m_srcType = null;
	protected SoapType m_cachedDest = null;
	
	// this holds the current operation context when
	//   processing this parameter
	protected WSDLOperationContext m_operationConfig = null;

	// the default NS for xsi
	protected String m_xsiPrefix = "xsi";
	protected String m_xsiURI = "http://www.w3.org/2001/XMLSchema-instance";
	
	// the default NS for xsd
	protected String m_xsdPrefix = "xsd";
	protected String m_xsdURI = "http://www.w3.org/2001/XMLSchema";
	
	// this is the target namespace for the params.
	protected String m_namespaceURI = null;

	// namespace container for SOAP specs
	protected SoapNS m_soapNS = null;

	public BaseTypeConverter() {
		m_srcObject = null;
		m_srcNode = null;
		m_tagName = null;
		m_refTable = null;
		m_srcElement = null;
		m_props = null;
		m_srcClass = null;
		m_destSoapType = null;
		m_srcType = null;
		m_cachedDest = null;
		m_typesMap = null;
	}

	protected Element convertSourceElement(boolean includeTypeAttribute) throws ConversionException {
		if (!includeTypeAttribute) { m_srcElement.removeAttribute(m_xsiPrefix+":type"); }
		return m_srcElement;
	}
	
	protected Node convertSourceNode() throws ConversionException { return m_srcNode; }
	
	protected Object convertSourceObject() throws ConversionException { return m_srcObject; } 
	
	protected String convertTagName() throws ConversionException { return m_tagName; }

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#convertToElement(boolean)
	 */
	public Element convertToElement(boolean includeTypeAttribute)
		throws ConversionException {
	   // Without an element source, the value is built as a SoapType and serialized first;
	   // setSource then clears the other sources, so the conversion below runs on that element.
	   if (m_srcElement == null) {
	       try {
		       setSource(convertToSoapType().serializeAsElement(true));
		   } catch (TypeException te) {
		       throw new ConversionException(te);
		   }
	    }
		return convertSourceElement(includeTypeAttribute);
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#convertToObject()
	 */
	public Object convertToObject() throws ConversionException {
		// The object source wins when both are set; converting nothing yields null rather than an
		// error.
		if (m_srcNode == null && m_srcClass == null) { return null; }
		if (m_srcClass != null) { return convertSourceObject(); }
	
		// this is a node-based conversion.
		try {
		    return convertToSoapType().deserialize();
		} catch (TypeException te) {
		    throw new ConversionException(te);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#convertToSoapType()
	 */
	public SoapType convertToSoapType() throws ConversionException {
		// Returns the cached result until a setSource or initialize call clears it, so repeated
		// conversions reuse one instance.
		if (m_cachedDest != null) {	return m_cachedDest; }
		
		if (m_srcNode == null && m_srcClass == null) {
		    throw new ConversionException("Source of conversion does not exist");
		}
		
		SoapType result = null;	
		
		// if one of the source is a dom node
		Class[] cparamType = null;
		Object[] cparams = null;
		// A node source selects the (HashMap, Node, HrefTable) constructor of the destination
		// SoapType; an object source selects (HashMap, Class, Object, String). m_destSoapType must
		// declare the matching public one.
		if (m_srcNode != null) {
		    cparamType = new Class[] { HashMap.class, Node.class, HrefTable.class };

			cparams = new Object[] { m_typesMap, convertSourceNode(), m_refTable };
			
		} else {
	       // if one of the source is an object, then the first step is to find
		   // the exact class of the object.  This is to identify the exact Soap
		   // class.
		   
		   Object newObject = convertSourceObject();
		   // The runtime class of a non-null converted object takes precedence over the declared
		   // source class, so the most specific SoapType is built.
		   Class newClass = (newObject != null)?newObject.getClass():m_srcClass;
		  
		   cparamType = new Class[] { HashMap.class, Class.class, Object.class, String.class };

			cparams = new Object[] {m_typesMap, newClass, newObject, convertTagName()};
		}
		
		// Any reflection failure, including an exception thrown by the constructor, is reported as
		// a ConversionException carrying its cause.
		try {
		   Constructor constructor = m_destSoapType.getConstructor(cparamType);
		   result = (SoapType)constructor.newInstance(cparams);
		   result.setWSDLOperationContext(getWSDLOperationContext());
		   result.setSoapNS(m_soapNS);
		} catch (Exception e) { throw new ConversionException(e); }
		
		result.setXSI(m_xsiURI, m_xsiPrefix);
		result.setXSD(m_xsdURI, m_xsdPrefix);		

		m_cachedDest = result;
		return result;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#getProperties()
	 */
	public HashMap getProperties() {
		return m_props;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#getWSDLOperationContext()
	 */
	public WSDLOperationContext getWSDLOperationContext() {
		return m_operationConfig;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#getXSIType()
	 */
	public String getXSIType() {
		return m_srcType;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#initialize(java.lang.String, java.util.HashMap)
	 */
	public void initialize(String xsiType, HashMap props) {
		// A new type or property set invalidates the cached SoapType.
		m_srcType = xsiType;
		m_props = props;
		m_cachedDest = null;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setNamespaceURI(java.lang.String)
	 */
	public void setNamespaceURI(String namespaceURI) {
		m_namespaceURI = namespaceURI;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setSoapNS(org.apache.cocoon.processing.soap.SoapNS)
	 */
	public void setSoapNS(SoapNS soapNS) {
		m_soapNS = soapNS;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setSource(java.util.HashMap, java.lang.Class, java.lang.Object, java.lang.String)
	 */
	public void setSource(HashMap typesMap, Class srcClass, Object srcObject, String tagName) {
		// Each setSource overload clears every field of the other source kinds, so exactly one
		// source is active at a time.
		m_typesMap = typesMap;
		m_srcClass = srcClass;
		m_srcObject = srcObject;
		m_srcNode = null;
		m_tagName = tagName;
		m_refTable = null;
		m_srcElement = null;
		m_cachedDest = null;
	}

    /* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setSource(java.util.HashMap, org.w3c.dom.Node, org.apache.cocoon.processing.soap.HrefTable)
	 */
	public void setSource(HashMap typesMap, Node srcNode, HrefTable refTable) {
		m_typesMap = typesMap;
		m_srcClass = null;
		m_srcObject = null;
		m_srcNode = srcNode;
		m_tagName = null;
		m_refTable = refTable;
		m_srcElement = null;
		m_cachedDest = null;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setSource(org.w3c.dom.Element)
	 */
	public void setSource(Element srcElement) {
		m_typesMap = null;
		m_srcClass = null;
		m_srcObject = null;
		m_srcNode = null;
		m_tagName = null;
		m_refTable = null;
		m_srcElement = srcElement;
		m_cachedDest = null;
	}
	
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setWSDLOperationContext(org.apache.cocoon.processing.soap.config.WSDLOperationContext)
	 */
	public void setWSDLOperationContext(WSDLOperationContext context) {
		m_operationConfig = context;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setXSD(java.lang.String, java.lang.String)
	 */
	public void setXSD(String namespaceURI, String prefix) {
		// The prefix is also used to build the literal "prefix:type" attribute names that are
		// removed from elements.
		m_xsdPrefix = prefix;
		m_xsdURI = namespaceURI;
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#setXSI(java.lang.String, java.lang.String)
	 */
	public void setXSI(String namespaceURI, String prefix) {
		m_xsiPrefix = prefix;
		m_xsiURI = namespaceURI;
	}
}

package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.cocoon.processing.soap.HrefTable;
import org.apache.cocoon.processing.soap.SoapConstants;
import org.apache.cocoon.processing.soap.SoapNS;
import org.apache.cocoon.processing.soap.XMLUtil;
import org.apache.cocoon.processing.soap.config.WSDLOperationContext;
import org.apache.cocoon.processing.soap.conversion.TypeConverter;
import org.apache.cocoon.processing.soap.formation.Formatter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class for SOAP types.
 * It serializes/deserializes data, optionally through a TypeConverter and a Formatter.
 */

public abstract class SoapType implements SoapConstants {

    protected String m_XSIType; // soap type
    protected Class m_primitiveClass; // java class
    protected Object m_data; // data in object form
    protected Node m_inNode; // element in node form
    protected String m_tagName; // tag name
    protected HashMap m_typesMap; // type map
    protected HrefTable m_refTable; // href table for complex-proxy types
    private TypeConverter m_converter = null; // converter to concrete types
    private Formatter m_formatter = null; // text formatter
    // use context to further define config
    protected WSDLOperationContext m_operationConfig = null;
    protected String m_xsiPrefix = XSI;
    protected String m_xsiURI = XSI_NAMESPACE;
    protected String m_xsdPrefix = XSD;
    protected String m_xsdURI = XSD_NAMESPACE;
    protected String m_namespaceURI = null;
    protected SoapNS m_soapNS = null;

    /**
     * Create soap primitive data<br>
     * This constructor initializes the field values.
     * 
     * @param   typesMap - mapping of class <-> SoapType
     * @param   inClass - hint to the primitieve java type (if necessary)
     * @param   inData - Object data
     * @param   objname - tag name
     */

    protected SoapType(HashMap typesMap, Class inClass, Object inData, String objname) {
        m_data = inData;
        m_tagName = objname;
        m_inNode = null;
        m_typesMap = typesMap;
        m_refTable = null;
        m_primitiveClass = inClass;
    }

    /**
     * Create soap primitive data<br>
     * type. From the node we find the TagName.
     * 
     * @param typesMap mapping of class <-> SoapType 
     * @param node  input element
     * @param hrefs table for multi-referenced data
     */

    protected SoapType(HashMap typesMap, Node node, HrefTable hrefs) {
        m_tagName = node.getNodeName();
        m_data = null;
        m_inNode = node;
        m_typesMap = typesMap;
        m_refTable = hrefs;
    }

    /** 
     * Convert to another Java type via a TypeConverter
     * @see TypeConverter
     */

    public SoapType convert() throws TypeException {

        // Without a converter the instance itself is returned, so callers can always use the
        // result of convert() in place of this.
        SoapType st = this;

        if (m_converter != null) {
            st = m_converter.convertToSoapType(); // convert data
        }

        return st;
    }

    /**
     * Convert a value to Node form<br>
     * and set attr=type.
     * @param   type - the SOAP type
     * @param   objname - the name of the object
     * @return  org.w3c.dom.Element - the element
     */

    protected Element createElement(String type, String objname, boolean addType)
            throws ParserConfigurationException {
        Element arg = XMLUtil.createElementNS(null, objname);
        if (addType)
            arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":type", m_xsdPrefix
                    + ":" + type);
        return arg;
    }

    /** Deserialize an Object from Soap form<br>
     * <pre>
     * If m_inNode is not null, then deserialization is done with it. <br>
     * Otherwise, m_data is used.
     * </pre>
     * @return the JAVA Object
     * @exception TypeException - an error occurs
     */
    public Object deserialize() throws TypeException {

        Object res = null;

        // make sure text formatting applied
        if (m_formatter != null && m_inNode != null)
            formatNode(m_inNode);

        // use converter if available
        if (m_converter != null) {
            // The converter receives the operation context on every call, so a context set after
            // setConverter still takes effect here.
            m_converter.setWSDLOperationContext(getWSDLOperationContext());
            res = m_converter.convertToObject();
        } else
            res = getData();

        return res;
    }

    /** 
     * Merge the text children into the first child and apply the formatter to it
     * @param inNode     
     */

    private void formatNode(Node inNode) {
        // Only the first child keeps the merged text. If it is not a text node, setNodeValue on it
        // has no effect on element content and the later text siblings are still removed.
        Node cNode = inNode.getFirstChild();
        String value = "";
        Node next;
        for (Node child = cNode; child != null; child = next) {
            next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE) {
                String text = child.getNodeValue();
                if (text != null)
                    value += text;
                // Text nodes after the first child are removed once their text is merged, so the
                // DOM loses them even if the formatter returns null.
                if (child != cNode)
                    inNode.removeChild(child);
            }
        }
        String ntext = m_formatter.format(value);
        // A node with no children gets no text even when the formatter returns some, since there
        // is no child to hold it.
        if (ntext != null && cNode != null)
            cNode.setNodeValue(ntext);
    }

    /**
     * Get the data in object form<br>
     * @return  Object - JAVA data
     */

    protected Object getData() throws TypeException {
        return m_data;
    }

    /**  
     * Get the data as a Soap Element

     * @param wantType     true OR false
     * @return  org.w3c.dom.Element - the element
     */
    protected Element getElement(boolean wantType) throws TypeException {
        Element arg = null;
        try {
            if (m_inNode != null) {
                // The input node is wrapped as a child of a new element named after the tag, so
                // the element is nested one level deeper than the node.
                arg = createElement(m_XSIType, m_tagName, wantType);
                arg.appendChild(m_inNode);
            } else
                arg = toXMLElement(m_XSIType, m_data, m_tagName, wantType);
        } catch (ParserConfigurationException pce) {
            throw new TypeException(
                    "unable to serialize: " + pce.getLocalizedMessage());
        }
        return arg;
    }

    /**
     * Get the primitive java class
     * @return   the Java class
     */

    public Class getPrimitiveClass() throws TypeException {
        //try converter first

        Class tmpClass = null;

        // A converter takes precedence: each call asks it for a new SoapType, so the stored class
        // is ignored while a converter is set.
        if (m_converter != null)
            tmpClass = m_converter.convertToSoapType().getPrimitiveClass();
        else
            tmpClass = m_primitiveClass;

        return tmpClass;
    }

    /** 
     * Get the tag name for the SOAP instance

      * @return   the Tag
     */

    public String getTagName() {
        return m_tagName;
    }

    /**  
     *
     * Get text of all n (n > 0) siblings
     * @param node 
     * @return The textValue value
     */

    protected String getTextSiblings(Node node) {
        // return firstChild
        return XMLUtil.concatenateTextSiblings(node.getFirstChild());
    }

    /**
     * get use context
     * @return    the WSDL use
     */
    public WSDLOperationContext getWSDLOperationContext() {
        return m_operationConfig;
    }

    /**
     * Get the SOAP XSI type<br>
     * @return      the XSI type
     */

    public String getXSIType() {
        if (m_converter != null)
            return m_converter.getXSIType();
        return m_XSIType;
    }

    /**
     * Is m_inNode deserializable?<br>
     * Try converting the Element to the natural Java type
     * and return true/false<br>
     * Always set m_data to null on entry and exit
     * @return   true OR false
     */

    public boolean isDeserialize() {
        boolean res = true;
        // Clearing m_data forces deserialize() to work from m_inNode or the converter rather than
        // an earlier value. It is cleared again afterwards, so a probe leaves no data behind.
        m_data = null;
        try {
            deserialize();
        } catch (Throwable ce) {
            res = false;
        }
        m_data = null;
        return res;
    }

    /**
     * Make a null arg
     */

    public Element makeNullArg(String name) throws ParserConfigurationException {
        // Both xsi:null and xsi:nil are written so readers of either SOAP schema convention see
        // the value as absent.
        Element arg = XMLUtil.createElementNS(null, name);
        arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":" + "null", "1");
        arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":" + NIL, "1");
        return arg;
    }

    /**
     * Serialize an Object into Soap Text form<br>
     * @return the Soap Text
     * @exception TypeException - occurs if can't serialize
     */

    public String serialize() throws TypeException {
        // This throws NullPointerException when the data is null, because getData() returns m_data
        // unchanged.
        return getData().toString();
    }

    /**
     * Serialize an Object into Soap Element form<br>
     * Use primitiveClass for marshalling
     * @return the Soap Element
     * @exception TypeException - occurs if can't serialize
     */

    public Element serializeAsElement(boolean want) throws TypeException {
        // The default element is always built first, even when the converter's element then
        // replaces it, so serialization errors there still surface.
        Element res = getElement(want);

        // use converter is avilable

        if (m_converter != null)
            res = m_converter.convertToElement(want);

        // make sure text is formatted

        if (m_formatter != null)
            formatNode(res);

        return res;
    }

    /**
     * Set the type converter
     * @param tc     the type converter
     */

    public void setConverter(TypeConverter tc) {

        // A null converter is ignored, so once set, a converter cannot be removed through this
        // method.
        if (tc == null)
            return;

        m_converter = tc;

        // The converter is given the current prefixes and URIs at set time. The later setters
        // forward changes only while a converter is present.
        m_converter.setXSI(m_xsiURI, m_xsiPrefix);

        m_converter.setXSD(m_xsdURI, m_xsdPrefix);

        // setup source for conversion

        if (m_inNode != null)
            m_converter.setSource(m_typesMap, m_inNode, m_refTable);
        else
            m_converter.setSource(
                    m_typesMap,
                    m_primitiveClass,
                    m_data,
                    m_tagName);

    }

    public void setFormatter(Formatter f) {
        // A null formatter is ignored, matching setConverter, so a formatter cannot be cleared
        // through this method.
        if (f == null)
            return;

        m_formatter = f;
    }

    /** SetNamespace URI
     * @param uri     URI for namespace
     */

    public void setNamespaceURI(String uri) {
        m_namespaceURI = uri;
        if (m_converter != null)
            m_converter.setNamespaceURI(m_namespaceURI);
    }

    /**
     * Set the primitive java class
     * @param   cls - the Java class
     */

    public void setPrimitiveClass(Class cls) {
        m_primitiveClass = cls;
    }

    /**
     * Set Prefix->Namesapce URI mapping
     * @param   p
     */

    public void setSoapNS(SoapNS p) {
        m_soapNS = p;
        if (m_converter != null)
            m_converter.setSoapNS(p);
    }

    /**
     * Set WSDL use context
     * @param   context
     */

    public void setWSDLOperationContext(WSDLOperationContext context) {
        m_operationConfig = context;
    }

    /**
     * Set the SOAP XSD prefix and URI
     * @param   pfx - prefix
     * @param   uri - namespace URI
     */

    public void setXSD(String uri, String pfx) {
        m_xsdPrefix = pfx;
        m_xsdURI = uri;
        if (m_converter != null)
            m_converter.setXSD(m_xsdURI, m_xsdPrefix);
    }

    /**
     * Set the SOAP XSI prefix
     * @param   pfx - prefix
     * @param   uri - namespace URI
     */

    public void setXSI(String uri, String pfx) {
        m_xsiPrefix = pfx;
        m_xsiURI = uri;
        if (m_converter != null)
            m_converter.setXSI(m_xsiURI, m_xsiPrefix);
    }

    /**
     * Convert a value to Node form<br>
     * Subclasses override this method
     * @param   type - the SOAP type
     * @param   value - the value to embed
     * @param   objname - the name of the object
     * @return  org.w3c.dom.Element - the element
     */

    protected Element toXMLElement(
            String type,
            Object value,
            String objname,
            boolean addType)
            throws ParserConfigurationException {

        Element arg = createElement(type, objname, addType);

        // null

        if (value == null) {
            // A null value is marked with both xsi:null and xsi:nil, as in makeNullArg. An empty
            // string yields an element with no text child.
            arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":" + "null", "1");
            arg.setAttributeNS(m_xsiURI, m_xsiPrefix + ":" + NIL, "1");
        } else if (!value.toString().equals("")) {
            // make node for unicode string

            arg.appendChild(XMLUtil.createTextNode(value.toString()));
        }
        return arg;
    }
}

package org.apache.cocoon.processing.soap;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.cocoon.processing.soap.config.WSDLOperationContext;
import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.conversion.ElementConverter;
import org.apache.cocoon.processing.soap.conversion.TypeConverter;
import org.apache.cocoon.processing.soap.types.ArrayType;
import org.apache.cocoon.processing.soap.types.BeanType;
import org.apache.cocoon.processing.soap.types.SoapType;
import org.apache.cocoon.processing.soap.types.TypeException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The body of a SOAP-RPC call in SOAP section 5 encoding. Built from a request Body it gives the
 * method, the Java types and the values of its parameters; built from a return value it gives
 * the response element (toDOM). Value types come, in this order, from the xsi:type, the WSDL part
 * type and the Java type, through the type map of the soap-type registry.
 */
public class SoapRPCBody implements SoapConstants {

    /**
     * These are the constructor signatures every SoapType must offer. NODE_ARGS reads a received
     * element. OBJECT_ARGS (type map, Java class, value, tag) writes a value. newType looks both
     * up by reflection.
     */
    private static final Class[] NODE_ARGS = { HashMap.class, Node.class, HrefTable.class };
    private static final Class[] OBJECT_ARGS = { HashMap.class, Class.class, Object.class, String.class };

    private Node m_methodNode = null;
    private String m_methodName = null;
    private SoapNS m_soapNS = null;
    private WSDLOperationContext m_operationContext = null;
    private SoapType[] m_params = null;
    private Class m_returnType = null;
    private Object m_returnValue = null;

    /**
     * Reads a request.
     * @param body the Body element of the request envelope
     * @param config the service configuration, giving the WSDL operation
     * @param soapNS the namespaces of the request
     */
    public SoapRPCBody(Node body, WebServiceConfig config, SoapNS soapNS) throws Exception {
        m_soapNS = soapNS;
        if (body == null)
            throw new Exception("The SOAP envelope has no Body"); // the body dispatcher makes it a Server.SoapBody fault
        // The table is filled from the whole Body before any parameter is read, because translate
        // below resolves against it.
        HrefTable refs = new HrefTable();
        refs.extractRefs(body);
        // the call is the first element that is not a multi-referenced value
        Vector children = XMLUtil.getChildren(body);
        // The loop stops at the first match. For a Body holding <a id="1"/><m:add/>, the call is
        // m:add.
        for (int i = 0; i < children.size() && m_methodNode == null; i++)
            if (!((Element) children.elementAt(i)).hasAttribute("id"))
                m_methodNode = (Node) children.elementAt(i);
        if (m_methodNode == null)
            throw new Exception("The SOAP Body holds no call");
        m_methodName = localName(m_methodNode);

        Vector params = XMLUtil.getChildren(m_methodNode);
        // The lookup uses both name and parameter count, so operations with the same name but
        // different arity are told apart.
        m_operationContext = config.getOperationContext(m_methodName, params.size());
        // Without WSDL validation an unknown operation is still accepted. Names and types then
        // stay null, and each parameter is typed from its xsi:type alone.
        if (m_operationContext == null && config.isWSDLValidation())
            throw new Exception("Operation " + m_methodName + " is not in the WSDL of " + config.getName());
        String[] names = (m_operationContext != null) ? m_operationContext.getInputNames() : null;
        String[] types = (m_operationContext != null) ? m_operationContext.getInputTypes() : null;

        m_params = new SoapType[params.size()];
        for (int i = 0; i < m_params.length; i++) {
            // Parameters are translated first, because createType expects an element whose hrefs
            // are already resolved.
            Element param = refs.translate((Element) params.elementAt(i));
            // the WSDL part of the same name, else of the same position
            int part = -1;
            for (int j = 0; names != null && j < names.length && part < 0; j++)
                if (names[j].equals(localName(param)))
                    part = j;
            // A name match wins over position. With parts (a, b) and unmatched parameters (x, y,
            // z), x takes a, y takes b and z takes none.
            if (part < 0 && names != null && i < names.length)
                part = i;
            // The WSDL type is only a fallback after xsi:type. A received parameter gets no Java
            // hint.
            SoapType type = createType(WebServiceConfig.getTypesMap(), param, refs, (part >= 0) ? types[part] : null, null);
            if (part >= 0) {
                // part >= 0 means names, and so m_operationContext, are non-null. An unmatched
                // parameter keeps whatever converter and formatter its type already had.
                TypeConverter converter = m_operationContext.getInputConverter(names[part]);
                if (converter != null)
                    converter.setWSDLOperationContext(m_operationContext);
                type.setConverter(converter);
                type.setFormatter(m_operationContext.getInputFormatter(names[part]));
            }
            // Request parameters get a null namespace URI. Only the response value takes the
            // call's namespace.
            setup(type, null);
            m_params[i] = type;
        }
    }

    /**
     * Prepares a response.
     * @param returnType the declared return type of the method called (void.class for none)
     * @param returnValue the value returned
     * @param methodNode the call element of the request
     * @param soapNS the namespaces of the request
     */
    public SoapRPCBody(Class returnType, Object returnValue, Node methodNode, SoapNS soapNS) {
        m_returnType = returnType;
        m_returnValue = returnValue;
        m_methodNode = methodNode;
        m_methodName = localName(methodNode);
        m_soapNS = soapNS;
    }

    public String getMethodName() {
        return m_methodName;
    }

    public Node getMethodNode() {
        return m_methodNode;
    }

    public SoapNS getSoapNS() {
        return m_soapNS;
    }

    public WSDLOperationContext getWSDLOperationContext() {
        return m_operationContext;
    }

    public void setWSDLOperationContext(WSDLOperationContext context) {
        m_operationContext = context;
    }

    /**
     * @return the Java types of the parameters
     */
    public Class[] getTypes() throws TypeException {
        // Only valid on a body read from a request; for a response, m_params is null.
        Class[] types = new Class[m_params.length];
        for (int i = 0; i < types.length; i++)
            types[i] = m_params[i].getPrimitiveClass();
        return types;
    }

    /**
     * @return the values of the parameters
     */
    public Object[] deserialize() throws TypeException {
        Object[] values = new Object[m_params.length];
        for (int i = 0; i < values.length; i++)
            values[i] = m_params[i].deserialize();
        return values;
    }

    /**
     * @return a document whose element is the response: "m:methodResponse" in the call's
     * namespace, holding the return value (none for void) under the WSDL output part name or
     * "return"
     */
    public Document toDOM() throws Exception {
        Document doc = XMLUtil.newDocument();
        String ns = m_methodNode.getNamespaceURI();
        String xmlns = "http://www.w3.org/2000/xmlns/";
        // For method add in a namespace this gives <RESULT_METHOD_PREFIX>:addResponse. With no
        // namespace it gives plain addResponse.
        Element response = doc.createElementNS(ns, ((ns != null) ? RESULT_METHOD_PREFIX + ":" : "") + m_methodName + "Response");
        // The prefix is declared only when there is a namespace to bind it to.
        if (ns != null)
            response.setAttributeNS(xmlns, XMLNS + ":" + RESULT_METHOD_PREFIX, ns);
        // The request's xsi, xsd and encoding prefixes are declared here, and setup gives the same
        // prefixes to the SoapType that writes the value.
        response.setAttributeNS(xmlns, XMLNS + ":" + m_soapNS.getXSIPrefix(), m_soapNS.getXSIURI());
        response.setAttributeNS(xmlns, XMLNS + ":" + m_soapNS.getXSDPrefix(), m_soapNS.getXSDURI());
        response.setAttributeNS(xmlns, XMLNS + ":" + m_soapNS.getENCPrefix(), m_soapNS.getENCURI());
        doc.appendChild(response);

        WSDLOperationContext ctx = m_operationContext;
        // A void method gets an empty response element.
        if (m_returnType != Void.TYPE) {
            String[] names = (ctx != null) ? ctx.getOutputNames() : null;
            // Only the first output part is used; any further parts are ignored.
            boolean described = names != null && names.length > 0;
            String tag = described ? names[0] : RETURN_TAG;
            // The Java return type decides. The WSDL type is kept only if its SoapType handles
            // exactly that class.
            SoapType type = createType(WebServiceConfig.getTypesMap(), m_returnType, m_returnValue, tag,
                                       described ? ctx.getOutputTypes()[0] : null);
            if (described) {
                TypeConverter converter = ctx.getOutputConverter(tag);
                if (converter != null)
                    converter.setWSDLOperationContext(ctx);
                type.setConverter(converter);
                type.setFormatter(ctx.getOutputFormatter(tag));
            }
            setup(type, ns);
            // The serialized element belongs to another document, and appending it without
            // importNode would throw WRONG_DOCUMENT_ERR.
            response.appendChild(doc.importNode(type.serializeAsElement(true), true));
        }
        ElementConverter converter = (ctx != null) ? ctx.getResultConverter() : null;
        // A result converter replaces the whole response element after the return value has been
        // added.
        if (converter != null)
            doc.replaceChild(doc.importNode(converter.convert(response), true), response);
        return doc;
    }

    private void setup(SoapType type, String namespaceURI) {
        type.setXSI(m_soapNS.getXSIURI(), m_soapNS.getXSIPrefix());
        type.setXSD(m_soapNS.getXSDURI(), m_soapNS.getXSDPrefix());
        type.setSoapNS(m_soapNS);
        type.setNamespaceURI(namespaceURI);
        type.setWSDLOperationContext(m_operationContext);
    }

    private static String localName(Node node) {
        // getLocalName is null for nodes made without namespace support. Any prefix is then cut
        // from the node name, e.g. "m:add" gives "add", and "add" stays whole.
        String name = (node.getLocalName() != null) ? node.getLocalName() : node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * @return the local part of a type name: "xsd:int" and "http://www.w3.org/2001/XMLSchema:int"
     * give "int"
     */
    private static String typeName(String type) {
        return (type == null) ? null : type.substring(type.lastIndexOf(':') + 1);
    }

    /**
     * @return the SoapType class for values of a Java class: the mapped one, else ArrayType for
     * arrays and BeanType for the others
     */
    private static Class soapClass(HashMap typesMap, Class cls) {
        // A mapping that is not a Class is ignored.
        Object mapped = typesMap.get(cls);
        if (mapped instanceof Class)
            return (Class) mapped;
        return cls.isArray() ? ArrayType.class : BeanType.class;
    }

    private static SoapType newType(Class soapClass, Class[] argTypes, Object[] args) throws TypeException {
        try {
            // InvocationTargetException is unwrapped so that TypeException carries the
            // constructor's own exception. A missing constructor or an access failure is wrapped
            // as is.
            return (SoapType) soapClass.getConstructor(argTypes).newInstance(args);
        } catch (InvocationTargetException ite) {
            throw new TypeException(ite.getTargetException());
        } catch (Exception e) {
            throw new TypeException(e);
        }
    }

    /**
     * Builds the SoapType of a received value.
     * @param typesMap the type map
     * @param node the value element (hrefs already resolved)
     * @param refs the multi-reference table
     * @param typeName the type the WSDL gives the value, or null
     * @param hint the Java type the value must have, or null
     * @exception TypeException when no type is known for the value
     */
    public static SoapType createType(HashMap typesMap, Node node, HrefTable refs, String typeName, Class hint)
            throws TypeException {
        Attr xsiType = XMLUtil.getNamedAttribute((Element) node, "type");
        // An empty xsi:type counts as absent. xsi:type is tried before the WSDL type.
        String[] names = { (xsiType != null && xsiType.getValue().length() > 0) ? xsiType.getValue() : null, typeName };
        Class soapClass = null;
        Class javaClass = null;
        for (int i = 0; i < names.length && soapClass == null; i++) {
            // The registry is keyed by local name, so "xsd:int" and a namespaced "int" both look
            // up "int".
            Object mapped = typesMap.get(typeName(names[i]));
            if (mapped instanceof Class) {
                // a registry name maps to a SoapType, or to a bean class held by a BeanType
                boolean soap = SoapType.class.isAssignableFrom((Class) mapped);
                soapClass = soap ? (Class) mapped : BeanType.class;
                javaClass = soap ? null : (Class) mapped;
            }
        }
        // A hint of Object tells nothing about the value, so it is skipped.
        if (soapClass == null && hint != null && hint != Object.class)
            soapClass = soapClass(typesMap, javaClass = hint);
        // An arrayType attribute alone marks an array. javaClass may then be null, leaving the
        // item type to ArrayType.
        if (soapClass == null && XMLUtil.getNamedAttribute((Element) node, ARRAY_TYPE) != null)
            soapClass = ArrayType.class;
        // an untyped simple value is a string
        if (soapClass == null && names[0] == null && XMLUtil.getChildren(node).isEmpty())
            soapClass = (Class) typesMap.get("string");
        if (soapClass == null)
            throw new TypeException("Unknown type " + (names[0] != null ? names[0] : typeName) + " of " + node.getNodeName());
        SoapType type = newType(soapClass, NODE_ARGS, new Object[] { typesMap, node, refs });
        // BeanType always gets its Java class here. ArrayType gets it only when that class is an
        // array class.
        if (soapClass == BeanType.class || (soapClass == ArrayType.class && javaClass != null && javaClass.isArray()))
            type.setPrimitiveClass(javaClass);
        return type;
    }

    /**
     * Builds the SoapType that writes a value.
     * @param typesMap the type map
     * @param cls the declared Java type of the value (may be null when typeName is given)
     * @param value the value
     * @param tag the element name
     * @param typeName the type the WSDL gives the value, or null; used when its Java class is cls
     */
    public static SoapType createType(HashMap typesMap, Class cls, Object value, String tag, String typeName)
            throws TypeException {
        // An undeclared or Object-typed value is written by its runtime class. A null value keeps
        // cls, which may itself be null.
        if (value != null && (cls == null || cls == Object.class))
            cls = value.getClass();
        Object[] args = { typesMap, cls, value, tag };
        Object named = typesMap.get(typeName(typeName));
        SoapType type = null;
        if (named instanceof Class && SoapType.class.isAssignableFrom((Class) named))
            type = newType((Class) named, OBJECT_ARGS, args);
        // The WSDL-named type is kept only if it handles exactly cls. For example, a part typed
        // int on a method returning long falls back to the type mapped for long.
        if (type == null || (cls != null && type.getPrimitiveClass() != cls))
            type = newType(soapClass(typesMap, cls), OBJECT_ARGS, args);
        return type;
    }
}

/*
 * A converter is given one of three sources: a Java object with its class and tag name, a received
 * node with its href table, or a bare element. It then converts that source to an element, a Java
 * object or a SoapType. The other setters supply what a conversion may need: the xsi and xsd
 * namespace and prefix pairs, the SoapNS, a namespace URI and the operation context.
 */
package org.apache.cocoon.processing.soap.conversion;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.apache.cocoon.processing.soap.SoapNS;
import org.apache.cocoon.processing.soap.TypeComposer;
import org.apache.cocoon.processing.soap.config.WSDLOperationContext;
import org.apache.cocoon.processing.soap.types.SoapType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Converts a value between DOM elements, Java objects and SoapTypes. It is plugged into a
 * SoapType, which hands it its source with one of the setSource methods.
 */
public interface TypeConverter extends TypeComposer {

    public Element convertToElement(boolean includeTypeAttribute) throws ConversionException;

    public Object convertToObject() throws ConversionException;

    public SoapType convertToSoapType() throws ConversionException;

    public HashMap getProperties();

    public WSDLOperationContext getWSDLOperationContext();

    public String getXSIType();

    public void setNamespaceURI(String namespaceURI);

    public void setSoapNS(SoapNS soapNS);

    public void setSource(HashMap typesMap, Class srcClass, Object srcObject, String tagName);

    /**
     * In ArrayType and BeanType, the href table is used to translate each received child element
     * before a value is built from it.
     */
    public void setSource(HashMap typesMap, Node srcNode, HrefTable refTable);

    public void setSource(Element srcElement);

    public void setWSDLOperationContext(WSDLOperationContext context);

    public void setXSD(String namespaceURI, String prefix);

    public void setXSI(String namespaceURI, String prefix);
}

package org.apache.cocoon.processing.soap.types;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * StructType is a SOAP compound struct data type
 */
public class StructType extends SoapType {
	/** struct<br>
	 * Use this constructor to build structs for clients and refs for servers
	 * @param typesMap    mapping of class <-> SoapType
	 * @param inClass     hint to the primitieve java type (if necessary)
	 * @param inData      Object data
	 * @param objName     tag name 
	 */

	public StructType(HashMap typesMap, Class inClass, Object inData,
			String objName) {

		super(typesMap, inClass, inData, objName);

		if (inData != null) {
			// The runtime class of the data overrides the inClass hint whenever data is present.
			m_primitiveClass = inData.getClass();
		} else {
			m_primitiveClass = Object.class; // a generic class
		}

		m_XSIType = "struct";
	}

	/** struct<br>
	 * Use this constructor to convert a DOM struct Node to a Java
	 * @param typesMap    mapping of class <-> SoapType
	 * @param inNode      a struct node
	 * @param hrefs       hrefTable for multi-ref resolution
	 */

	public StructType(HashMap typesMap, Node inNode, HrefTable hrefs) {
		super(typesMap, inNode, hrefs);
		// no Java class at this point

		m_primitiveClass = null;
		m_XSIType = "struct";
	}

	/**
	 * Change the prefix used for the attribute values and keys <br>
	 * of the type and arrayType attributes, recursively.
	 */

	protected void fixAttributePrefix(Node node) {
		NodeList nodelist = node.getChildNodes();

		for (int j = 0; j < nodelist.getLength(); j++) {
			Node cnode = nodelist.item(j);
			if (cnode.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attrs = cnode.getAttributes();
				boolean succ = false;
				for (int q = 0; q < attrs.getLength() && !succ; q++) {
					String qualifiedName = attrs.item(q).getNodeName();
					if (qualifiedName != null) {
						// The local part after the last colon is matched, so "xsi:type",
						// "foo:type" and an unprefixed "type" are all treated alike.
						String key = qualifiedName.substring(qualifiedName.lastIndexOf(":") + 1);
						// fix up xsd:type

						if (key.equals("type")) {
							String value = attrs.item(q).getNodeValue();
							// ensure we deal with this key

							attrs.removeNamedItem(qualifiedName);

							// A value with no colon, such as "string", has the empty prefix.
							String prefix = value.substring(0, Math.max(value.lastIndexOf(":"), 0));

							// foreign xsd prefix

							if (prefix.equals("xsd"))
								value = m_xsdPrefix
										+ ":"
										+ value
												.substring(value
														.lastIndexOf(":") + 1);

							// reset the keys

							((Element) cnode).setAttribute(m_xsiPrefix + ":type", value);

							// succ stops the attribute scan after a match. This matters because
							// removeNamedItem shifts the indices of the map.
							succ = true;
						}

						// fix up soap-enc:arrayType

						if (key.equals("arrayType")) {
							String value = attrs.item(q).getNodeValue();

							//  we always do this !!

							value = m_xsdPrefix
									+ ":"
									+ value.substring(value.lastIndexOf(":") + 1);

							((Element) cnode).setAttribute(qualifiedName, value);

							succ = true;
						}
					}
				}
				// Recursion handles nested structs. The element passed in first is not rewritten
				// itself, only its descendants.
				fixAttributePrefix(cnode);
			}
		}
	}

	/**
	 * override serializeAsElement<br> 
	 * fix up attribute prefixes
	 * @return      Element
	 */

	public Element serializeAsElement(boolean addType) throws TypeException {
		Element res = super.serializeAsElement(addType);
		// This runs after converter and formatter output, so the prefixes reflect the setXSI and
		// setXSD values current at serialization time.
		fixAttributePrefix(res);
		return res;
	}
}

package org.apache.cocoon.processing.soap.conversion;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.apache.cocoon.processing.soap.XMLUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reshapes SOAP arrays between a nested form (arrays of arrays, one dimension per level) and a
 * single multi-dimensional arrayType such as "int[2,3]"; arrays with one dimension pass through
 * unchanged in both directions.
 */
public class ArrayRowMajorConverter extends BaseTypeConverter {
	public final static String DEST_SOAP_TYPE = "org.apache.cocoon.processing.soap.types.ArrayType";

	private String m_itemType = null;
	private String m_xsiTypeAttr = null;
	private int[] m_dimension = null;
	private LinkedList m_items = new LinkedList();
    private Attr m_arrayAttr;

	public ArrayRowMajorConverter() {
		try {
			m_destSoapType = Class.forName(DEST_SOAP_TYPE);
		} catch (ClassNotFoundException e) {
		}
	}
	protected Element convertSourceElement(boolean includeTypeAttribute) throws ConversionException  {
		if (!includeTypeAttribute) {
			m_srcElement.removeAttribute(m_xsiPrefix+":type");
		}

		// retrieve the arrayType plus dimension; if there is only one
		//    dimension, the element is returned as is
	    m_arrayAttr = XMLUtil.getNamedAttribute(m_srcElement, "arrayType");
	    String arrayType = (m_arrayAttr!=null)?m_arrayAttr.getValue():m_srcElement.getAttribute("arrayType");
		int numOfDim= 0;
		// Counts every '[' from the first one on, so "int[2][3]" gives 2 dimensions; a value with no
		// '[' gives 0 because the loop then starts at the beginning and finds none.
		for(int i=Math.max(arrayType.indexOf("["), 0); i < arrayType.length(); i++) {
			if (arrayType.charAt(i) == '[') numOfDim++;
		}

		// A single dimension (or none) needs no flattening, so the element goes back untouched
		// apart from the type attribute removal above.
		if (numOfDim <= 1) return m_srcElement;
		if (numOfDim > 0) {
			m_items = new LinkedList();
			m_dimension = new int[numOfDim];
			for(int i=0; i<m_dimension.length; i++) {
				// -1 marks a dimension whose length is not yet known; extractItems fills it from
				// the first array it meets at that depth and checks every later one against it.
				m_dimension[i] = -1;
			}
			extractItems(m_srcElement, 0, includeTypeAttribute);
		}
		
		// now setup arrayType
		arrayType = arrayType.substring(0, arrayType.indexOf("[")+1);
		// Builds the multi-dimensional form from the lengths collected, for example "int[" plus 2
		// and 3 gives "int[2,3]".
		for (int i = 0; i < m_dimension.length; i++) {
			arrayType += m_dimension[i] + ",";
		}
		arrayType = arrayType.substring(0, arrayType.length()-1) + "]";
		if (m_arrayAttr!=null) {
		    m_arrayAttr.setValue(arrayType);
		} else {
			m_srcElement.setAttribute("arrayType", arrayType);
		}
		// The leaf items were detached in row-major order by extractItems, so appending them keeps
		// the first index varying slowest.
		for(Iterator i = m_items.iterator(); i.hasNext(); ) {
			m_srcElement.appendChild((Node)i.next());
		}

		return m_srcElement;
	}

	/**
	 * Reverse of convertSourceElement: splits a flat "T[a,b,...]" array into nested "array-item"
	 * elements, one level per dimension.
	 */
	protected Node convertSourceNode() throws ConversionException {
		Element src = (Element)m_srcNode;
	    m_arrayAttr = XMLUtil.getNamedAttribute(src, "arrayType");
        String arrayType = (m_arrayAttr!=null)?m_arrayAttr.getValue():src.getAttribute("arrayType");
		m_xsiTypeAttr = src.getAttribute(m_xsiPrefix + ":type");
		if (m_xsiTypeAttr == null || m_xsiTypeAttr.trim().length() == 0) {
			m_xsiTypeAttr = src.getAttribute("type");
		}

		// get the original number of dimension, and produce a
		// new array arrayType
		String lens = arrayType.substring(arrayType.indexOf("[")+1, Math.max(arrayType.indexOf("]"), 0));
		// A leading comma (index 0), or no arrayType at all, is also treated as one dimension here.
		if (lens.indexOf(",") <= 0) { // only one dimension (no ",")
			return m_srcNode;
		}
	
		StringTokenizer lenTokenizer = new StringTokenizer(lens, ",");
		m_dimension = new int[lenTokenizer.countTokens()];
		for (int i=0; i<m_dimension.length; i++) {
			m_dimension[i] = Integer.parseInt(lenTokenizer.nextToken());
		}

		// get the elemental data type (with no dimension markers)
		m_itemType = arrayType.substring(0, arrayType.indexOf("["));

		// collect all the element children into a linear list
		// and detach them from the source node.
		m_items = new LinkedList();
		NodeList nodes = m_srcNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				m_items.addLast(node);
			}
		}
		// The product of the lengths is checked after each step, so it stops as soon as it passes
		// the item count; for example 2 x 3 needs at least 6 items. Having more items than that is
		// rejected after the loop, since the surplus would be lost.
		long count = 1;
		for (int i = 0; i < m_dimension.length; i++) {
			if (m_dimension[i] < 0) {
				throw new ConversionException("Invalid array length in " + i + "-th dimension");
			}
			count *= m_dimension[i];
			if (count > m_items.size()) {
				throw new ConversionException("Array dimensions exceed the number of array items");
			}
		}
		if (count != m_items.size()) {
			throw new ConversionException("Array has more items than its dimensions hold");
		}
		// Items are detached only after validation, so a failed check leaves the source node
		// intact.
		for(Iterator i = m_items.iterator(); i.hasNext(); ) {
			m_srcNode.removeChild((Node)i.next());
		}
		// propagate the linearized items to all children
		propagate(src, 0);
		return m_srcNode;
	}

	/**
	 * Walks one nesting level, recording its length in m_dimension[dimIndex] and rejecting ragged
	 * arrays, then recurses into sub-arrays or collects leaf items in document order.
	 */
	private void extractItems(Element parent, int dimIndex, boolean includeTypeAttribute) throws ConversionException {
		Attr attr = XMLUtil.getNamedAttribute(parent, "arrayType");
		String arrayType = (attr!=null)?attr.getValue():parent.getAttribute("arrayType");
		int len = Integer.parseInt(arrayType.substring(arrayType.indexOf("[")+1, arrayType.indexOf("]")));
		if (m_dimension[dimIndex] == -1) {
			m_dimension[dimIndex] = len;
		} else if (m_dimension[dimIndex] != len) {
			throw new ConversionException("Array is ragged in " + dimIndex + "-th dimension");
		}
		NodeList childList = parent.getChildNodes();
		// Children are copied out first because removeChild alters the live NodeList while it is
		// being walked.
		Node[] children = new Node[childList.getLength()];
		for(int i=0; i<childList.getLength(); i++) {
			children[i] = childList.item(i);
		}

		// go through all the children of the array node.
		if (arrayType.indexOf("[") != arrayType.lastIndexOf("[")) {
			for(int i=0; i<children.length; i++) {
				Node node = children[i];
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parent.removeChild(node);
					extractItems((Element)node, dimIndex+1, includeTypeAttribute);
				}
			}
		} else {
			for(int i=0; i<children.length; i++) {
				Node node = children[i];
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parent.removeChild(node);
					if (!includeTypeAttribute) {
						((Element)node).removeAttribute(m_xsiPrefix+":type");
					}
					m_items.addLast(node);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#getXSIType()
	 */
	public String getXSIType() {
		return "Array";
	}

	/**
	 * Rebuilds the nesting top-down. Each inner level is typed like "T[len][][]", and leaves
	 * consume m_items from the front, so the total consumed equals the product of the dimensions.
	 */
	private void propagate(Element parent, int dimIndex) {
		int length = m_dimension[dimIndex];
		if (dimIndex < m_dimension.length - 1) {
			String arrayType = m_itemType + "[" + length + "]";
			for(int i=dimIndex+1; i<m_dimension.length; i++) {
				arrayType += "[]";
			}
			Attr attr = XMLUtil.getNamedAttribute(parent, "arrayType");
			if (attr!=null) {
			    attr.setValue(arrayType);
			} else {
			    attr = parent.getOwnerDocument().createAttribute("arrayType");
			    attr.setValue(arrayType);
			    parent.setAttributeNode(attr);
			}
			for(int i=0; i<length; i++) {
				Element e = parent.getOwnerDocument().createElementNS(null, "array-item");
				// Each generated wrapper carries the type read from the source node, either the
				// xsi:type or the plain "type" attribute.
				e.setAttribute(m_xsiPrefix+":type", m_xsiTypeAttr);
				propagate(e,dimIndex+1);
				parent.appendChild(e);
			}
		} else {
			String arrayType = m_itemType + "[" + length + "]";
			Attr attr = XMLUtil.getNamedAttribute(parent, "arrayType");
			if (attr!=null) {
			    attr.setValue(arrayType);
			} else {
			    attr = parent.getOwnerDocument().createAttribute("arrayType");
			    attr.setValue(arrayType);
			    parent.setAttributeNode(attr);
			}
			for(int i=0; i<length; i++) {
				Element e = (Element)m_items.removeFirst();
				parent.appendChild(e);
			}
		}
	}
}

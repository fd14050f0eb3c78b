package com.hp.mwlabs.soap;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * Static helpers for copying SAAJ elements.
 */
public class SOAPMessageUtils {

	//copies source into dest
	public static void copySOAPElement(SOAPElement source, SOAPElement dest, boolean recursive) throws SOAPException{
		Iterator iterator = null;	
		SOAPElement sourceChildEle = null;
		SOAPElement destChildEle = null;
		String prefix = null;
		
		Name name = null;
		String value = null;
		String encodingStyle = null;
		
		/*If the source has an encoding style, set it in the target*/
		encodingStyle =  source.getEncodingStyle();
		if ( (encodingStyle != null) && (encodingStyle.length() > 0) ){
			dest.setEncodingStyle(source.getEncodingStyle());
		}
		
		/*Copy the namespaces of the source*/
		iterator = source.getNamespacePrefixes();
		// Namespace declarations are copied before attributes, so prefixed attribute names can
		// resolve in the target.
		while(iterator.hasNext()){				
			prefix = (String)iterator.next();
			dest.addNamespaceDeclaration(prefix, source.getNamespaceURI(prefix));
		}
			
		/*Copy the text node*/
		value = source.getValue();
		if (value != null){
			dest.addTextNode(value);
		}

		
		/*Copy Attributes*/
		iterator = source.getAllAttributes();
		while(iterator.hasNext()){
			name = (Name)iterator.next();
			dest.addAttribute(name, source.getAttributeValue(name));
		}

		//If recursive is set, copy the child elements also
		if (recursive == true){
			/*Copy nested elements*/
			iterator = source.getChildElements();
			while(iterator.hasNext()){
				Object child = iterator.next();
				// SAAJ returns the text children here too; the element's text was copied above.
				if (!(child instanceof SOAPElement))
					continue;
				sourceChildEle =(SOAPElement)child;
				// Each child is created under the same qualified name, then filled recursively.
				// The recursion depth follows the source tree.
				destChildEle = dest.addChildElement(sourceChildEle.getElementName());
				copySOAPElement(sourceChildEle,destChildEle, recursive);
			}
		}
		return; 
	}

}

package org.apache.cocoon.processing.soap.config;

import java.util.HashMap;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.cocoon.processing.soap.TypeComposer;
import org.apache.cocoon.processing.soap.conversion.ElementConverter;
import org.apache.cocoon.processing.soap.conversion.ResultConverterFactory;
import org.apache.cocoon.processing.soap.conversion.TypeConverter;
import org.apache.cocoon.processing.soap.conversion.TypeConverterFactory;
import org.apache.cocoon.processing.soap.formation.Formatter;
import org.apache.cocoon.processing.soap.formation.FormatterFactory;

/**
 * <p>
 * <code>WSDLOperationConfig</code>
 * </p>
 *
 * This class is designed to store short cut access for WSDL
 * operation info
 * It is a wrapper around Configuration which is injected into.
 * It provides just quick access reorganized data.
 * WSDLOperationConfig presumes that each operation has single
 * input object (composed of multiple parts).
 * the output structure is similar  
 * WSDL operation is designed to access a method. This wrapper
 * refers on method data.
 */
public class WSDLOperationConfig implements WSDLOperationContext {
    
    private String m_name;

    private String[] m_inputNames;
    private String[] m_inputTypes;
    private String[] m_prefixedInputTypes;
    private String[] m_outputNames;
    private String[] m_outputTypes;
    private String[] m_prefixedOutputTypes;
    private String[] m_elementTypes;
    private String[] m_fieldNames;
	
	
    private HashMap m_inFormatters;
    private HashMap m_inConverters;
    private HashMap m_outFormatters;
    private HashMap m_outConverters;
    private HashMap m_namespaceMap;
    private ResultConverterFactory m_resultConverter;

    /**
     * 	@param operationName the name of the operation
     * 	@param nsMap a map that associates namespace names with their prefixes
     * 	@param input the input message configuration, may be null
     * 	@param output the output message configuration, may be null
     *  @param complexTypes the complex type definitions of the schema
     * 	@throws ConfigurationException if a part has no name
     */
    public WSDLOperationConfig(String operationName, HashMap nsMap, Configuration input, Configuration output, 
    		HashMap inFormatters, HashMap  outFormatters, HashMap inConverters, HashMap outConverters, ResultConverterFactory resultConverter, Configuration[] complexTypes) throws ConfigurationException {
  	  
    	m_name = operationName;
    	m_namespaceMap = nsMap;
    	m_inFormatters = inFormatters;
    	m_inConverters = inConverters;
    	m_outFormatters = outFormatters;
    	m_outConverters = outConverters;
    	
    	 // Input and output are parsed independently; with a null message the matching name and
    	 // type arrays stay null.
    	 Configuration[] parts=null;
    	 if(input!=null){
    		 parts= input.getChildren("part");
    		 m_inputNames = new String[parts.length];
    		 m_inputTypes = new String[parts.length];
    		 m_prefixedInputTypes = new String[parts.length];
    		 m_elementTypes = new String[parts.length]; 
  			// The part arrays are index aligned: entry i of names, types, prefixed types and
  			// element types all describe the same part.
  			for(int i = 0; i < parts.length; i++){
  		    	 // A part without a name attribute throws out of the constructor, unlike a missing
  		    	 // type, which is caught below.
  		    	 m_inputNames[i] = parts[i].getAttribute("name");
  		    	 //this can be a prefixed type if it refers an inner complex type
  				 //or if it is pointing a custom/derived type if will be a type
  		    	 try {
					m_prefixedInputTypes[i] = parts[i].getAttribute("type");
					// The prefix is swapped for its namespace, e.g. with tns mapped to urn:calc,
					// "tns:ArrayOfInt" becomes "urn:calc:ArrayOfInt".
					m_inputTypes[i] = getNSType(m_namespaceMap, m_prefixedInputTypes[i] );
					//somehow defaul to null to be sure
					m_elementTypes[i]=null;
		  			//try to discover if this type is an ARRAY so the element type will be discovered
		  			
		  			 for(int j=0; j< complexTypes.length && m_elementTypes[i]==null; j++){
		   	    		 String typeName = complexTypes[j].getAttribute("name");
		   	    		typeName = typeName.substring(typeName.lastIndexOf(":")+1);
		   	    		// Names are compared without any prefix or namespace, so same named types
		   	    		// from different namespaces match each other.
		   	    		String tmpName = m_inputTypes[i].substring(m_inputTypes[i].lastIndexOf(":")+1);
		   	    		if(tmpName.equals(typeName)){
		   	    			Configuration[] typeconfig = complexTypes[j].getChildren();
		   	    			for(int k=0;k< typeconfig.length;k++){
		   	    				String typechild = typeconfig[k].getName();
		   	    				typechild = typechild.substring(typechild.lastIndexOf(":")+1);
	    	    			 // check to see if type is complexContent
	    	    			 if(typechild.equals("complexContent"))
	    	    			 {
	    	    				Configuration[] contentconfig = typeconfig[k].getChildren();
	    	    				for(int l=0;l< contentconfig.length;l++){
	    	    					String contentchild = contentconfig[l].getName();
	    	    					contentchild = contentchild.substring(contentchild.lastIndexOf(":")+1);
	    	    					
	    	    					// check to see if it is restricted
	    	    					if(contentchild.equals("restriction"))
	    	    					{
	    	    						try {
	    	    			    			String base = contentconfig[l].getAttribute("base");
	    	    				    		// A restriction base replaces the resolved input type,
	    	    				    		// while the prefixed type keeps the value written on
	    	    				    		// the part.
	    	    				    		m_inputTypes[i]= getNSType(m_namespaceMap,base);
	    								} catch (Exception e) {
	    									// do nothing here
	    								}
	    	    			    		Configuration[] restrictionconfig = contentconfig[l].getChildren();
	    	    			    		for(int m=0;m< restrictionconfig.length; m++){
	    		    	    				String restrictionchild = restrictionconfig[m].getName();
	    		    	    				restrictionchild = restrictionchild.substring(restrictionchild.lastIndexOf(":")+1);
	    		    	    				
	    		    	    				if(restrictionchild.equals("attribute")){
	    		    	    					// we got the attributes 
	    		    	    					String[] atts = restrictionconfig[m].getAttributeNames();
	    		    	    					for(int attidx=0;attidx<atts.length ;attidx++){
	    		    	    						
	    		    	    						// Any attribute whose name contains arrayType
	    		    	    						// counts, whatever its namespace prefix.
	    		    	    						if(atts[attidx].indexOf("arrayType")!=-1){
	    		    	    							String arrayType = restrictionconfig[m].getAttribute(atts[attidx]);
	    		    	    							// The text before the first bracket is kept, e.g.
	    		    	    							// "xsd:int[]" gives "xsd:int"; a value without a
	    		    	    							// bracket throws StringIndexOutOfBoundsException,
	    		    	    							// which is not caught.
	    		    	    							m_elementTypes[i] = arrayType.substring(0,arrayType.indexOf("["));
	    		    	    						}
	    		    	    					}
	    		    	    				}
	    	    			    		}
	    	    					}
	    	    				}
	    	    			 }
		   	    		}
		   	    	}
				}
			} catch (ConfigurationException e) {
			}
         } 
    	} 
    	// Output parsing gathers field names instead of element types.
    	if (output!=null){
	    	 parts= output.getChildren("part");
	    	 m_outputNames = new String[parts.length];
			 m_outputTypes = new String[parts.length]; 
			 m_prefixedOutputTypes = new String[parts.length];
			 
	    	 for(int i = 0; i < parts.length; i++){
		    	 m_outputNames[i] = parts[i].getAttribute("name");	    	 
		    	 //this can be a prefixed type if it refers an inner complex type
				 //or if it is pointing a custom/derived type if will be a type
        	 	try {
        	 		m_prefixedOutputTypes[i] = parts[i].getAttribute("type");
		    		m_outputTypes[i] = getNSType( m_namespaceMap, m_prefixedOutputTypes[i]);
		    		//try to discover if this type is a complex one and collect its field names
		    		m_fieldNames=null;
		    		 // The loop stops at the first matching type that has an all group; a match
		    		 // without one lets the search go on to later types.
		    		 for(int j=0; j< complexTypes.length && m_fieldNames==null; j++){
		      	    		 String typeName = complexTypes[j].getAttribute("name");
		      	    		typeName = typeName.substring(typeName.lastIndexOf(":")+1);
		      	    		String tmpName = m_outputTypes[i].substring(m_outputTypes[i].lastIndexOf(":")+1);
		      	    		if(tmpName.equals(typeName)){
		      	    			//we got it!!
		    	    			Configuration[] typeconfig = complexTypes[j].getChildren();
		    	    			for(int k=0;k< typeconfig.length;k++){
		    	    				String typechild = typeconfig[k].getName();
		    	    				typechild = typechild.substring(typechild.lastIndexOf(":")+1);
		    	    				// check to see if type is complexContent
		    	    				
		    	    				if(typechild.equals("complexContent"))
		    	    				{
		    	    					Configuration[] contentconfig = typeconfig[k].getChildren();
		    	    					for(int l=0;l< contentconfig.length;l++){
		    	    						String contentchild = contentconfig[l].getName();
		    	    						contentchild = contentchild.substring(contentchild.lastIndexOf(":")+1);
		    	    						// check to see if it is restricted
		    	    						
		    	    						if(contentchild.equals("restriction"))
		    	    						{
		    	    							try {
			    	    			    			String base = contentconfig[l].getAttribute("base");
			    	    				    		// A restriction base replaces the resolved output
			    	    				    		// type; a failing lookup leaves the earlier value in
			    	    				    		// place.
			    	    				    		m_outputTypes[i]= getNSType(m_namespaceMap,base);
		    	    			    		} catch (Exception e) {
	    											// do nothing here
		    	    			    		}
		    	    			    		}
		    	    					}
		    	    				}
		    	    				
		    	    				if(typechild.equals("all"))
		    	    				{
		    	    					Configuration[] contentconfig = typeconfig[k].getChildren();
		    	    					// Field names come from the all group's child elements in
		    	    					// document order; a child without a name throws and is
		    	    					// caught further out, leaving the rest unset.
		    	    					m_fieldNames = new String[contentconfig.length];
		    	    					for(int l=0;l< contentconfig.length;l++){
		    	    			    		String fieldName = contentconfig[l].getAttribute("name");
		    	    			    		m_fieldNames[l]=fieldName;
		    	    			    	}
		    	    				}
		    	    			}
		      	    			//found
		      	    		}
		      				//end complex discovery
		      			}
		    		
        	 	} catch (ConfigurationException e) {
	    			//do nothing
	    		}
        	 	
			}
    	 }
    	// Stored as a factory; each getResultConverter call creates a new converter from it.
    	m_resultConverter = resultConverter;
    } 

    
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getElementTypes()
	 */
	public String[] getElementTypes() {
		return m_elementTypes;
	}
	
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getFieldNames()
	 */
	public String[] getFieldNames() {
		return m_fieldNames;
	}


	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getInputConverter(java.lang.String)
	 */
	public TypeConverter getInputConverter(String name) {
        TypeComposer converter = null;
        // A new converter is created on every call, so callers do not share converter state; an
        // unknown part name gives null.
        Object factory = m_inConverters.get(name);
        if (factory!=null) {
           
	        converter = ((TypeConverterFactory)factory).create();
	        
        }
        if (converter !=null) return (TypeConverter)converter;
        else  return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getInputFormatter(java.lang.String)
	 */
	public Formatter getInputFormatter(String name) {
       TypeComposer formatter = null;
       Object factory = m_inFormatters.get(name);
       if (factory!=null) {
       
	        formatter = ((FormatterFactory)factory).create();
       
       }
       if (formatter !=null) return (Formatter)formatter;
       else  return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getInputNames()
	 */
	public String[] getInputNames() {
		return m_inputNames;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getInputTypes()
	 */
	public String[] getInputTypes() {
		return m_inputTypes;
	}

    
    /**
     * classe-specific method that replaces the prefix of a type
     * with the namespace mapped to it.
     * @param map the map from prefixes to namespaces
     * @param type the possibly prefixed type name
     * @return String the type with its prefix replaced by the namespace,
     * the unchanged type if it has no known prefix, or null if map is null
     */
    private String getNSType(HashMap map, String type) {
        // A null map yields null even for an unprefixed type, which then fails the substring calls
        // in the constructor.
        if(map==null) return null;
        if(type.indexOf(":")==-1 )return type;
       // Only text before the first colon is taken as the prefix.
       Object ns = map.get(type.substring(0,type.indexOf(":")));
       if(ns==null) return type;
       // The colon is kept, so "xsd:int" with xsd mapped to N gives N + ":int".
       return (String)ns+type.substring(type.indexOf(":"));       
    }

    /* (non-Javadoc)
     * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getName()
     */
    public String getName() {
        return m_name;
    }

    /* (non-Javadoc)
     * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getNamespace(java.lang.String)
     */
    public String getNamespace(String prefix) {
        return (String)m_namespaceMap.get(prefix);
    }

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getOutputConverter(java.lang.String)
	 */
	public TypeConverter getOutputConverter(String name) {
        TypeComposer converter = null;
        Object factory = m_outConverters.get(name);
        if (factory!=null) {
           
	        converter = ((TypeConverterFactory)factory).create();
	        
        }
        if (converter !=null) return (TypeConverter)converter;
        else  return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getOutputFormatter(java.lang.String)
	 */
	public Formatter getOutputFormatter(String name) {
        TypeComposer formatter = null;
        Object factory = m_outFormatters.get(name);
        if (factory!=null) {
        
	        formatter = ((FormatterFactory)factory).create();
        
        }
        if (formatter !=null) return (Formatter)formatter;
        else  return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getOutputNames()
	 */
	public String[] getOutputNames() {
		return m_outputNames;
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getOutputTypes()
	 */
	public String[] getOutputTypes() {
		return m_outputTypes;
	}
	
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getPrefixedInputTypes()
	 */
	public String[] getPrefixedInputTypes() {
		return m_prefixedInputTypes;
	}


	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getPrefixedOutputTypes()
	 */
	public String[] getPrefixedOutputTypes() {
		return m_prefixedOutputTypes;
	}


	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.config.WSDLOperationContext#getResultConverter()
	 */
	public ElementConverter getResultConverter() {
        if (m_resultConverter!=null) {
        	return m_resultConverter.create();
        }
        return null;
	}

   
}

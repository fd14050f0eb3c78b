/*
 * Dispatches the header blocks of an incoming SOAP message to configured processor classes.
 * processMessage uses the service-specific header configuration if one exists, else the global
 * one, settles the actor name, and calls processActor once for that actor and once for the
 * next-actor role. In each pass a SOAPActor wraps the configured header groups, and each extracted
 * element is assigned to the first HeaderGroupExt whose header blocks match it. Only after every
 * element has been mapped without meeting an unmapped mustUnderstand element does each group load
 * its processor class and receive its collected elements.
 */
package com.hp.mwlabs.soap.handler;

import com.hp.mw.soap.handler.AbstractSOAPMessageHandler;
import com.hp.mw.soap.handler.HeaderElementProcessor;
import com.hp.mwlabs.soap.config.ConfigConstants;
import com.hp.mwlabs.soap.config.HeaderConfig;
import com.hp.mwlabs.soap.config.header.HeaderAdapter;
import com.hp.mwlabs.soap.config.header.HeaderBlock;
import com.hp.mwlabs.soap.config.header.HeaderGroup;
import com.hp.mwlabs.soap.config.header.Service;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.SoapFaultException;
import org.apache.cocoon.processing.soap.config.WebServiceConfig;
import org.apache.cocoon.processing.soap.config.WebServiceContext;

/**
 * Manages the processing of SOAP header blocks
 */
public class
    SOAPMessageHeaderHandler
    extends
        AbstractSOAPMessageHandler
{
    HashMap m_headerProcessors = null;


    /**
     * Pairs one configured header group with the elements mapped to it during a single actor pass,
     * and with its processor, which is created lazily and then reused by this wrapper.
     */
    protected class HeaderGroupExt {
        HeaderGroup m_group = null;           
        ArrayList m_elements = null;          
        HeaderElementProcessor m_processor = null;
                                              
         public HeaderGroupExt (HeaderGroup group) {
            m_group = group;                  
         }                                    
        /**
         * Loads an instance of the header element processor.
         * There must be a proper Java class specified in
         * the configuration data.
         * @return Abstract class instance for header element
         * processing.
         */
      protected HeaderElementProcessor getHeaderElementProcessor()
          throws Exception {
        Object instance = null;
        String className = null;

        // The processor is loaded at most once per wrapper. SOAPActor builds new wrappers on every
        // processActor call, so the class is instantiated again on each actor pass.
        if (m_processor == null) {
           className = m_group.getClassName();
             	try {
             		// The class named in the group configuration is loaded by name and created
             		// through its no-argument constructor. Any failure is printed and rethrown
             		// with the class name added.
             		Class instanceClass = Class.forName(className);
	             	if (instanceClass != null)
             		instance = instanceClass.newInstance();
             	} catch (Exception ce) {
             		ce.printStackTrace(System.err);
             		throw new Exception(
                             "SOAPMessageHeaderHandler:  Error loading class '" +
                             className + "': " +
                             ce.getMessage());
            	}

			// Also catches a null instance, because instanceof is false for null.
			if (!(instance instanceof HeaderElementProcessor))
                   throw new Exception( "SOAPMessageHeaderHandler:  Class '" +
                        className + "' is not an instance of HeaderElementProcessor!!");
			m_processor = (HeaderElementProcessor) instance;
            }
        return m_processor;
        }

		/**
		 * Determine if this instance wants to process the specified header element.
		 * @param element Header element to be processed.
		 * @return True if this instance can process the header element, otherwise false.
		 */
		public boolean mapHeaderElement (SOAPHeaderElement element) {
			boolean status = false;
			HeaderBlock block = null;
			Enumeration blocks = null;
			String localName = null, uri = null;
			Name elementName = element.getElementName();
 			
      if (isDebug())
				System.out.println("SOAPMessageHeaderHandler->Checking group "+m_group.getClassName());       
     
			// Blocks are tried in configuration order and the loop stops at the first match, so
			// one call adds an element to this group at most once.
			blocks = m_group.enumerateHeaderBlock();
  
			while (blocks.hasMoreElements()) {
				block = (HeaderBlock)blocks.nextElement();
      if (isDebug())
				System.out.println("SOAPMessageHeaderHandler->Checking block "+block.getName());       
				localName = elementName.getLocalName();
				// An element with a local name matches only when both its local name and a
				// non-empty namespace URI equal the block's name and URI. For example,
				// {urn:tx}Context matches a block named Context with URI urn:tx, but an element
				// without a namespace never matches on this branch.
				if (localName != null && localName.length() > 0) {
					if (localName.equals(block.getName())) {
						uri = elementName.getURI();
						if (uri != null && uri.length() > 0) {
							if (uri.equals(block.getUri())) {
								status = true;
								break;
							}
						}
					}
				}
        else
        { 
			// Without a local name, the element's qualified name is compared to the block name
			// instead.
			String qName = elementName.getQualifiedName();
				if (qName.equals(block.getName())) {
					status = true;
					break;
				}
        }
			}

			// Add this element for processing by this processor
			if (status) {
				// The list is created on the first match, so a group that matched nothing keeps
				// m_elements null.
				if (m_elements == null)
					m_elements = new ArrayList();
      if (isDebug())
				System.out.println("SOAPMessageHeaderHandler:HeaderGroupExt:mapHeaderElement->Mapping '"+
                                   element.getElementName().getQualifiedName()+
                                   "' to Block->"+m_group.getClassName() );
				m_elements.add(element);
			}
			
			return status;
		}


		public void processHeaderBlocks (SOAPMessage in, SOAPMessage out, WebServiceContext webServiceContext) 
            throws Exception {
			// The processor is loaded before the null check. A group whose class cannot be loaded
			// therefore fails the pass even when no element was mapped to it.
			HeaderElementProcessor processor = getHeaderElementProcessor();
			if (m_elements != null)
				processor.processHeaderGroup (m_elements, in, out, webServiceContext );
		}
    } // Class HeaderGroupExt


    /**
     * Represents one actor pass. It wraps every configured header group for this actor name,
     * together with the two messages and the context that the groups' processors receive.
     */
    protected class SOAPActor {
       String m_actorName = null;
       ArrayList m_headerGroups = null;
       SOAPMessage m_in = null;
       SOAPMessage m_out = null;
       WebServiceContext m_webServiceContext = null;

        /**
         * Wrapping the groups reads the enumeration to its end, so a caller needs a fresh
         * enumeration for each SOAPActor.
         */
        public SOAPActor( String name, Enumeration groups, SOAPMessage in, SOAPMessage out, WebServiceContext webServiceContext ) {
            m_actorName = name;
            m_in = in;
            m_out = out;
            m_webServiceContext = webServiceContext;
            m_headerGroups = new ArrayList();
            while (groups.hasMoreElements()) 
                m_headerGroups.add (new HeaderGroupExt ((HeaderGroup)groups.nextElement()));               
        }

      public boolean mapHeaderElement (SOAPHeaderElement element) {
         boolean status = false;
							Iterator groups = m_headerGroups.iterator ();
      if (isDebug())
      System.out.println("SOAPMessageHeaderHandler->Attempting to map element: "+
						"qName->"+element.getElementName().getQualifiedName()+
						", localName->"+element.getElementName().getLocalName()+
						", uri->"+element.getElementName().getURI());

         // Groups are asked in configuration order and the first one that accepts the element
         // wins, so an element reaches at most one processor.
         while (groups.hasNext ()) {
            HeaderGroupExt group = (HeaderGroupExt) groups.next ();
            status = group.mapHeaderElement (element);
            if (status)
               break;
         }
         return status;
      }


      public void processHeaderBlocks () throws Exception {
         try {
            Iterator it = m_headerGroups.iterator ();

            // Groups run in configuration order. A group with no mapped elements still loads its
            // processor but is not called.
            while (it.hasNext ()) 
               ((HeaderGroupExt) it.next ()).processHeaderBlocks (m_in, m_out, m_webServiceContext);
         } catch (Exception e) {
            if (isDebug()) {
               System.out.println("SOAPMessageHeaderHandler: Exception in header block processing.");
               e.printStackTrace (System.err);
            }
            // A failure in any group becomes a SoapFaultException carrying only the original
            // message, with the fault actor set to this pass's actor name.
            SoapFaultException ex = new SoapFaultException ("SOAPMessageHeaderHandler: Exception in header block processing. Message: "+e.getMessage());
            ex.setFaultActor(m_actorName);
            throw ex;
         }

      }
    } // Class SOAPActor


   /**
   	 * Processes the header blocks addressed to the given actor.
   	 *
   	 * @param in Message object containing the SOAP request.
   	 * @param out Message object to contain the SOAP response.
   	 */
	protected void processActor( String actorName,                                                      
                                         SOAPHeader header,                                             
                                         Enumeration headerGroups,                                      
                                         SOAPMessage in,                                                
                                         SOAPMessage out,                                               
                                         WebServiceContext webServiceContext )                          
    throws Exception {
        Iterator headerElements = null;
        SOAPHeaderElement headerElement = null;
        boolean mappingsExist = false;

      SOAPActor actor = null;
      HeaderElementProcessor headerProcessor = null;

      if (isDebug())
		System.out.println(" CALLING examine with actorName->"+actorName);
                // examineHeaderElements only looks at the header, so nothing is built or extracted
                // when no element is addressed to this actor.
                if (header.examineHeaderElements (actorName).hasNext()) {
                   actor = new SOAPActor( actorName,                                                    
                                          headerGroups,                                                 
                                          in,                                                           
                                          out,                                                          
                                          webServiceContext );                                          
                   // extractHeaderElements detaches the matching elements from the request header.
                   // An element handled here is gone for later passes, and one that no group maps
                   // and that is not mustUnderstand is simply dropped.
                   headerElements = header.extractHeaderElements (actorName);
                   if (isDebug())
                   	System.out.println(" EXTRACT RESULT----->"+headerElements.hasNext() + " for actorName->"+actorName);


	            mappingsExist = false;
			while (headerElements.hasNext()) {
	               // Mapping only collects elements into their groups; no processor runs until
	               // every element has been checked.
	               headerElement = (SOAPHeaderElement) headerElements.next ();
      if (isDebug())
				System.out.println("HEADER HANDLER: Header Element->"+headerElement.getElementName().getQualifiedName() );
	
					// Use SOAP Actor wrapper to find header processor
	  		       if (actor.mapHeaderElement (headerElement))
                               		mappingsExist = true;
    			else 
                            if (headerElement.getMustUnderstand()) {
                              	   // An unmapped mustUnderstand element stops the pass at once
                              	   // with a MustUnderstand fault naming the element's local name,
                              	   // prefix and URI and this actor. Because processing is
                              	   // deferred, no processor has run yet for elements mapped before
                              	   // it.
                              	   SoapFaultException ex = new SoapFaultException ("SOAPMessageHeaderHandler: No header processor for a must understand header block!!");
                                   ex.addMisunderstoodHeader( headerElement.getElementName().getLocalName(),
                                                              headerElement.getElementName().getPrefix(),
                                                              headerElement.getElementName().getURI() );	
                                   ex.setFaultActor(actorName);
                                   ex.setCode("MustUnderstand");
						      throw ex;
						}
					
	   		}
	   		// Processors are invoked only if at least one element was mapped; then every group of
	   		// the actor runs.
	   		if (mappingsExist) {
	      		actor.processHeaderBlocks ();
	   		}
			} else {
    			if (isDebug())
       			System.out.println("SOAPMessageHeaderHandler: No header elements to process!!");
			}
						
	}

      

	public void processMessage(SOAPMessage in,  SOAPMessage out) throws Exception {
		String actorName = null;
		HeaderAdapter headerConfig = null;
		Service hdrServiceConfig = null;
		Enumeration headerGroups = null;
		SOAPActor  actor = null;
		String serviceName = null;
		SOAPHeader header = null;
		WebServiceContext webServiceContext = null;
		WebServiceConfig webServiceConfig = null;

  	 	try {

			// The header configuration is read from the web service context under SOAP_HDR_CONFIG,
			// and the name from the service configuration selects a service-specific override from
			// it.
			webServiceContext = getWebServiceContext();

			webServiceConfig = getWebServiceConfig();

			// Enumerate all the header mappings to
			// processor classes.
			headerConfig = (HeaderAdapter) webServiceContext.get(ConfigConstants.SOAP_HDR_CONFIG);

			// Get the service configuration information
			serviceName = webServiceConfig.getName();

			// See if there is a service specific header configuraton.
			hdrServiceConfig = HeaderConfig.getServiceConfiguration( headerConfig, 
                                                                                 serviceName );
			// A service-specific configuration replaces both the actor name and the header groups
			// of the global one.
			if (hdrServiceConfig != null) {
                                actorName = hdrServiceConfig.getSoapActor().getName();
                                headerGroups = hdrServiceConfig.enumerateHeaderGroup();

			} else {
                       		actorName = headerConfig.getSoapActor().getName();
                       		headerGroups = headerConfig.enumerateHeaderGroup();
			}
  
			//Stores the actor name in the context.

			if ( actorName != null && actorName.length() >= 1 ) {
				// The none-actor URI is rejected, compared case-insensitively; any other non-empty
				// name is stored in the context.
				if ( actorName.equalsIgnoreCase("http://www.w3.org/2001/09/soap-envelope/actor/none") ) {
					throw new Exception ("Invalid actor name: http://www.w3.org/2001/09/soap-envelope/actor/none");
				}
				webServiceContext.setSOAPActor( actorName );
			} else {
				// An empty or missing actor name falls back to the next-actor URI, which is not
				// stored in the context.
				actorName = SOAPConstants.URI_SOAP_ACTOR_NEXT;
			}

			// Process header block for this actor
			header = in.getSOAPPart().getEnvelope().getHeader ();
                	// A request without a header skips both passes.
                	if (header != null) {
				// The first pass handles blocks addressed to this service's actor. The enumeration
				// is then fetched again, because building the SOAPActor used it up. A second pass
				// handles the next-actor role, passing null instead when the service's own actor
				// already is that URI, so the same role is not examined twice.
				processActor( actorName, 
                                              header, 
                                              headerGroups, 
                                              in, 
                                              out, 
                                              webServiceContext );
				// The first pass used up the enumeration, so the next-actor pass gets a fresh one.
				headerGroups = (hdrServiceConfig != null) ? hdrServiceConfig.enumerateHeaderGroup() : headerConfig.enumerateHeaderGroup();

      		// Process the header blocks as the next actor
				if (actorName.equals (SOAPConstants.URI_SOAP_ACTOR_NEXT))
					processActor( null, 
                                                      header, 
                                                      headerGroups, 
                                                      in, 
                                                      out,
                                                      webServiceContext  );
				else
					processActor( SOAPConstants.URI_SOAP_ACTOR_NEXT, 
                                                      header, 
                                                      headerGroups, 
                                                      in, 
                                                      out, 
                                                      webServiceContext  );
			}
		}
		catch (Exception t) {
			// Every failure is printed to standard error and rethrown unchanged, so faults built
			// above reach the caller as they are.
			t.printStackTrace(System.err);
                        throw t;
		}
	}
      
} // Class SOAPMessageHeaderHandler

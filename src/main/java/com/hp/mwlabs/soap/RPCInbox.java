/*
 * Routes HTTP requests for SOAP RPC services into Cocoon pipelines through the servlet container's
 * request dispatcher. service parses the path info into a service name and an optional
 * configuration path, and stores both as request attributes before branching on the HTTP method. A
 * POST loads the service's WSDL into another request attribute and then goes to the post pipeline.
 * A GET returns the WSDL, streams an image or stylesheet, or dispatches to the get pipeline when a
 * discovery file exists. Parsed WSDL definitions and found discovery files are kept in static maps
 * shared by every instance, and any Throwable raised while serving becomes a SOAP fault with
 * status 500.
 */
package com.hp.mwlabs.soap;

import com.hp.mw.soap.DefaultInbox;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import javax.servlet.GenericServlet;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;

import org.apache.cocoon.processing.soap.config.RPCProxy;
import org.xml.sax.InputSource;

/*
 * The RPCInbox class parses an HTTP request and routes the request to a
 * cocoon pipeline configured in the servlet's init parameters.
 * 
 * The last component of the request path names the service; any components
 * before it form the configuration path below the web service descriptor
 * directory.
 * 
 * The RPCInbox class also looks up the WSDL of the service from that
 * descriptor directory.
 * 
 */
public class RPCInbox extends DefaultInbox {

	/**
	 * Init parameter naming the root directory of the service descriptors; getServicePath prefixes
	 * every WSDL and discovery path with its value, so it must be set before any request that
	 * names a service.
	 */
	protected static final String WEB_SERVICE_DESCRIPTOR_PATH = "web-service-descriptor-path";

	/**
	 * Init parameter for the image and stylesheet directory; readConfig falls back to /resources
	 * plus the separator plus images when it is absent.
	 */
	protected static final String IMAGE_LOCATION = "image-location";

	/**
	 * Extensions are compared case-insensitively in doGet, and each one maps to the content type
	 * declared beside it through m_MediaType.
	 */
	protected static final String GIF = "gif";
	protected static final String CONTENT_GIF = "image/gif";
	
	protected static final String JPG = "jpg";
	protected static final String CONTENT_JPG = "image/jpeg";

	protected static final String PNG = "png";
	protected static final String CONTENT_PNG = "image/png";

	protected static final String CSS = "css";
	protected static final String CONTENT_CSS = "text/css";

	protected static final String WSDL = "wsdl";
	/**
	 * Used only as the marker value stored in the discovery cache; the map's keys carry the
	 * information.
	 */
	protected static final String XSP = "xsp";
	protected static final String CONTENT_XML = "text/xml";

	/**
	 * Pipeline names come from init parameters in readConfig; only the post and get pipelines are
	 * dispatched to in this class.
	 */
	String m_postPipeline = null; 
	String m_getPipeline = null; 
	
	String m_defaultDiscoPipeline = null;
	String m_wsdlPipeline = null; 
	
	/**
	 * Prefix joined directly to a pipeline name to form the dispatcher path, so a prefix of
	 * /cocoon/ and a pipeline of rpc give /cocoon/rpc with no separator added.
	 */
	String m_RequestDispatcherPath = null; 
	String m_webServiceDescriptorPath = null;
	String m_imageLocation = null;

	/**
	 * Platform file separator used to join descriptor and resource paths, so on Windows these
	 * paths are built with backslashes.
	 */
	String m_Separator = System.getProperty("file.separator");

	/**
	 * Parsed WSDL definitions keyed by the full .wsdl path; entries are never removed here, so a
	 * file is parsed once per class load.
	 */
	private static HashMap m_WSDLConfigCache = new HashMap();
	
	/**
	 * Holds .xsp paths already found to exist; misses are not stored, so a missing discovery file
	 * is looked up again on every request.
	 */
	private static HashMap m_DiscoveryExistCache = new HashMap();
	
	/**
	 * Maps an extension to its response content type; filled in doInit.
	 */
	private static HashMap m_MediaType = new HashMap();
	
	protected String m_rpcLogDir = null;
	

	/**
	 * Both are created once in doInit from one WSDLFactory and then used by every request.
	 */
	protected WSDLReader m_wsdlReader = null;
	protected WSDLWriter m_wsdlWriter = null;
	

	/**
	 * Forwards the request, so the target pipeline writes the whole response; when no dispatcher
	 * is found for the joined path, fault 101 is raised instead.
	 */
	protected void DispatchRequest(String destination, HttpServletRequest req,
			HttpServletResponse resp) throws ServletException, IOException {
		// Dispatch to cocoon servlet
		RequestDispatcher dispatch = getDispatcher(destination);

		if (dispatch != null ) {
			if (isDebug() == true){
				getServletContext().log("RPCInbox:before forward");
			}
			dispatch.forward(req, resp);
			if (isDebug() == true){
				getServletContext().log("RPCInbox:after forward");
			}
		} else {
			//no request dispatcher found
			throw new ServletException((String)m_FaultCodeToReasonMap.get("101"));
		}
	}

	/**
	 * Wraps the message in an env:Server SOAP fault envelope; a null message is replaced by the
	 * default error message so the faultstring is never the text null.
	 */
	protected String createFaultString(String message){
		String faultDescription = null;

		String faultPrefix = "<env:Envelope xmlns:env='http://www.w3.org/2001/06/soap-envelope' >\n" + 
			"<env:Body>\n" + 
			"<env:Fault>\n" + 
			"<faultcode>env:Server</faultcode>\n" + 
			"<faultstring>";

		String faultStringEnd = "</faultstring>\n";
		
			
		String faultPostfix = "</env:Fault>\n" + 
			"</env:Body>\n" + 
			"</env:Envelope>";

		faultDescription = message;
		if (faultDescription == null){
			faultDescription = m_defaultErrorMessage;
		}

		return faultPrefix + faultDescription + faultStringEnd + faultPostfix;
	}
	

	/**
	 * This method is invoked when a GET request is made to the RPCInbox.
	 * 
	 * Depending on the extension of the service name it returns the WSDL
	 * or a resource file; without an extension it dispatches to the
	 * discovery pipeline.
	 * 
	 * @param serviceName
	 *            - service name parsed from the request path
	 * @exception ServletException
	 *                thrown if exception occurs
	 * @exception IOException
	 *                thrown if exception occurs
	 */

	protected void doGet(String serviceName,HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
			
		if (isDebug() == true){
			getServletContext().log("doGet");
		}
		
		String destination = null;
		/*Get request path*/
		String strPathInfo = req.getPathInfo();
        
		// Requests with no path, an empty path, or exactly /Default.disco are refused with fault
		// 111 before any file lookup.
		if(  ( serviceName == null )  
				|| ( strPathInfo == null ) 
				|| ( "".equals(strPathInfo) )
                || ( "/Default.disco".equals(strPathInfo) )
			){
			throw new NotSupportedException((String)m_FaultCodeToReasonMap.get("111"));
		}
		/*Check for specific requests here ex wsdl, images, css*/
		int index = serviceName.indexOf(".");
		if ( index != -1){
			String ext = serviceName.substring(index+1);
			if (WSDL.equalsIgnoreCase(ext)) {
				try{
					// Any failure while loading or writing the WSDL, and a service with no WSDL,
					// all end as fault 101.
					Definition definition = getWSDL(req);
					if (definition != null) {
					     resp.setContentType(CONTENT_XML);
						 m_wsdlWriter.writeWSDL(definition, resp.getOutputStream());
					}
					else{
						throw new NotSupportedException((String)m_FaultCodeToReasonMap.get("101"));
					}
				}catch(Exception e){
					throw new NotSupportedException((String)m_FaultCodeToReasonMap.get("101"));
				}			
				return;
			}
			else if ( GIF.equalsIgnoreCase(ext) )	{
				getResource(serviceName,resp, GIF);
				return;
			}else if ( JPG.equalsIgnoreCase(ext) )	{
				getResource(serviceName,resp, JPG);
				return;
			}else if ( PNG.equalsIgnoreCase(ext) )	{
				getResource(serviceName,resp, PNG);
				return;
			}else if ( CSS.equalsIgnoreCase(ext) )	{
				getResource(serviceName,resp, CSS);
				return;
			}
		}
		else{
            // Without an extension, the get pipeline is used only when a discovery .xsp exists for
            // the service; otherwise fault 110 is raised.
            if (isDiscovery(req) == true){
		    //get the discovery pipeline
		    destination = m_getPipeline;
		    }
			else{
				throw new NotSupportedException((String)m_FaultCodeToReasonMap.get("110"));
			}
		}
		
		
		// Destination is still null when the extension matched none of the known types or when the
		// get pipeline parameter was not set, giving fault 103.
		if ( destination != null){
			if (isDebug() == true){
				getServletContext().log("RPCInbox:" + "doGet destination:" + destination);
			}
			DispatchRequest(destination,req,resp);
		}
		else{
			throw new NotSupportedException((String)m_FaultCodeToReasonMap.get("103"));
		}
		return;
	}

	/**
	 * Called from init() of the servlet. Reads the configuration and sets up
	 * the fault messages, media types and WSDL reader and writer.
	 * 
	 * @param config
	 *            - servlet configuration
	 * @exception ServletException
	 *                thrown if exception occurs
	 */
	protected void doInit(ServletConfig config) throws ServletException {
		
		try {
			if (isDebug() == true){
				getServletContext().log("RPCInbox: doInit begin");
			}
	
			// Runs first so the debug flag and paths are set before anything below logs or builds
			// paths.
			readConfig(config);

			//valid action
			m_FaultCodeToReasonMap.put("100", "Service is not supported.");
			// Fault reasons are looked up by these codes throughout the class; they are only
			// present once this part of doInit has run.
			m_FaultCodeToReasonMap.put("101", "Cannot acquire RequestDispatcher.");
			m_FaultCodeToReasonMap.put("103", "Get method not supported.");
			m_FaultCodeToReasonMap.put("104", "Method is not supported.");
			m_FaultCodeToReasonMap.put("105", "Service Configuration is not specified.");
			m_FaultCodeToReasonMap.put("106", "Cannot create SOAPMessage.");
			m_FaultCodeToReasonMap.put("107", "Processing Exception");
			m_FaultCodeToReasonMap.put("108", "Reading configuration exception");
			m_FaultCodeToReasonMap.put("109", "Writing WSDL exception");
			m_FaultCodeToReasonMap.put("110", "Client form for the service is not supported");
			m_FaultCodeToReasonMap.put("111", "Default.disco service is not supported");
						
			// The static map is filled again on each init; putting the same keys again just
			// replaces the values.
			m_MediaType.put(GIF, CONTENT_GIF);
			m_MediaType.put(JPG, CONTENT_JPG);
			m_MediaType.put(PNG, CONTENT_PNG);
			m_MediaType.put(CSS, CONTENT_CSS);
			m_MediaType.put(WSDL, CONTENT_XML);
			
			WSDLFactory wsdlFactory = WSDLFactory.newInstance();
			m_wsdlReader = wsdlFactory.newWSDLReader();
			m_wsdlWriter = wsdlFactory.newWSDLWriter();

			
			if (isDebug() == true){
				getServletContext().log("RPCInbox:End init");
			}
		} catch (Throwable e) {
			// Any Throwable during init, including one from readConfig, stops servlet startup as a
			// ServletException.
			throw new ServletException((String)m_FaultCodeToReasonMap.get("107"), e);
		}
	}

	/**
	 * This method handles a post to the RPCInbox.
	 * 
	 * This method sends the request to the cocoon RPC pipeline for processing.
	 * 
	 * @param req
	 *            HttpServletRequest - the request
	 * @param resp
	 *            HttpServletResponse - the response
	 * @exception ServletException
	 *                thrown if exception occurs
	 * @exception IOException
	 *                thrown if exception occurs
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String destination = m_postPipeline;
		if (isDebug() == true){
			getServletContext().log("RPCInbox:" + "service destination:" + destination);
		}
		// Called for its side effect: it stores the parsed definition as a request attribute for
		// the pipeline, and returns null without error when no service name was parsed.
		getWSDL(req);
		DispatchRequest(destination,req,resp);
	}

	/**
	 * Gets a dispatcher for given cocoon pipeline dispatch path
	 * 
	 * @param pipeline -
	 *            The cocoon pipeline
	 * @return The dispatcher
	 */
	private RequestDispatcher getDispatcher(String pipeline) {
		ServletContext servletContext = getServletContext();
		
		if (isDebug() == true){
			getServletContext().log("dispatch Path: " + m_RequestDispatcherPath + pipeline);
		}
		// The container resolves the path relative to this web application; it can return null,
		// which DispatchRequest reports as fault 101.
		return servletContext.getRequestDispatcher(
				m_RequestDispatcherPath + pipeline);
	}

	/**
	 * Streams a file from the image location to the response, with the content type looked up from
	 * the extension; every failure, including a missing file, becomes fault 100.
	 */
	protected void getResource(String imageName,HttpServletResponse resp, String mediaType)
			throws ServletException {
		String imageLocation = null;
		imageLocation = m_imageLocation;
		if (imageLocation == null){
			imageLocation = "";
		}
		// Ensures exactly one separator before the name, so images and logo.gif give images
		// followed by the separator and logo.gif.
		if (imageLocation.endsWith(m_Separator) == false){
			 imageLocation += m_Separator;
		}
		// Names containing a .. segment are refused before the path is built, keeping lookups
		// inside the image location.
		if (hasParentReference(imageName)){
			throw new ServletException((String)m_FaultCodeToReasonMap.get("100"));
		}
		imageLocation += imageName;

		String Urlpath = null;
		try {
			URL templateUrl = null;
			
			templateUrl = getConfigFile(imageLocation);
							
			Urlpath = templateUrl.getPath();
			if (isDebug() == true){
				getServletContext().log("RPCInbox:getGif URL getPath= " + Urlpath);
			}

			InputStream imageStream = templateUrl.openStream();		
			try {
				// Copies in 4096-byte chunks until read returns -1; the finally block closes the
				// input even when a write fails.
				byte buffer[] = new byte[4096];
				int len = 0;

				resp.setContentType((String)m_MediaType.get(mediaType));
				ServletOutputStream out = resp.getOutputStream();

				while( (len = imageStream.read(buffer, 0, buffer.length)) != -1 ) {
					out.write(buffer,0,len);
				}
			} finally {
				imageStream.close();
			}
		} catch (Throwable e) {
			getServletContext().log("RPCInbox:getResource error " + e.getMessage());
			throw new ServletException((String)m_FaultCodeToReasonMap.get("100"), e);
		} 
	}
	
	/**
	 * Builds the descriptor path without extension from the request attributes set by
	 * parseRequest, or returns null when no service name was stored.
	 */
	protected String getServicePath(HttpServletRequest req) throws ServletException {
		String pathPrefix = m_webServiceDescriptorPath;
		String servicePath = null;
		if (pathPrefix.endsWith(m_Separator) == false){
			pathPrefix += m_Separator;
		}

		String url = null;
		String path = null;

		url = (String)req.getAttribute(RPCProxy.RPC_URL);
		path = (String)req.getAttribute(RPCProxy.SERVICE_PATH);

		if (url == null){
			return null;
		}

		// Both parts come from the client's path, so any .. segment is rejected with fault 100.
		if (hasParentReference(url) || hasParentReference(path)){
			throw new ServletException((String)m_FaultCodeToReasonMap.get("100"));
		}

		// The service name is used twice, as directory and file name: with prefix /ws, path
		// finance/quotes and name Stock, the result is /ws/finance/quotes/Stock/Stock.
		if (path != null){
			servicePath = pathPrefix + path + m_Separator + url + m_Separator + url;
		}
		else{
			servicePath = pathPrefix + url + m_Separator + url;
		}
		return servicePath;
	}

	/**
	 * True when any segment split on forward or back slashes trims to exactly two dots; a/../b is
	 * true, while a..b and null are false.
	 */
	private boolean hasParentReference(String path) {
		if (path == null){
			return false;
		}
		String[] parts = path.split("[/\\\\]");
		for (int i = 0; i < parts.length; i++){
			if ("..".equals(parts[i].trim())){
				return true;
			}
		}
		return false;
	}
	
	

	/**
	 * Returns the parsed WSDL for the request's service, or null when no service name was parsed,
	 * and also stores the definition in the request attribute RPCProxy.WSDL.
	 */
	protected Definition getWSDL(HttpServletRequest req) throws ServletException {
		if (isDebug() == true){
			getServletContext().log("RPCInbox:getWSDL begin ");
		}

		Definition definition = null;

		String wsdl = getWSDLPath(req);
		
		if (wsdl != null){
			if (isDebug() == true){
				getServletContext().log("RPCInbox:getWSDL wsdl= " + wsdl);
			}

			
			try {
				// Reading and parsing happen inside the lock, so concurrent first requests for one
				// file parse it only once, at the cost of serializing all WSDL lookups.
				synchronized(m_WSDLConfigCache){
					definition = (Definition)m_WSDLConfigCache.get(wsdl);
					if (definition == null){
						URL templateUrl = getConfigFile(wsdl);
										
						InputStream in = templateUrl.openStream();
						try {
							definition = m_wsdlReader.readWSDL(null, new InputSource(in));
						} finally {
							in.close();
						}
						m_WSDLConfigCache.put(wsdl, definition);
					}
				}

				if (definition != null) {
					req.setAttribute(RPCProxy.WSDL, definition);
				}
			} catch (Throwable e) {
				getServletContext().log("RPCInbox:getWSDL error " + e.getMessage());
				throw new ServletException((String)m_FaultCodeToReasonMap.get("100"), e);
			}
		}
		return definition;
	}

	/**
	 * Appends .wsdl to the service path, so /ws/Stock/Stock becomes /ws/Stock/Stock.wsdl; null
	 * passes through unchanged.
	 */
	protected String getWSDLPath(HttpServletRequest req) throws ServletException {
		String wsdl = getServicePath(req);
		if (wsdl != null){
			wsdl += ".wsdl";
		}
		return wsdl;
	}

	protected void handleException(HttpServletRequest req, HttpServletResponse resp, Throwable ex)
			throws ServletException, IOException{
		// The superclass handler runs first; the fault envelope is then written after it.
		super.handleException(req, resp, ex);
		try{
			resp.setContentType(CONTENT_XML);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			
			String faultString = createFaultString(ex.getMessage());
			if ( isDebug() == true ){
				getServletContext().log("FAULT: " + faultString);
			}
			resp.getWriter().println(faultString);
		}
		catch(Exception e){
			// If setting the type or status fails, the fault text is still written without them.
			String faultString = createFaultString(ex.getMessage());
			resp.getWriter().println(faultString);
		}
		return;
	}

	/**
	 * Answers whether a discovery .xsp exists for the service; every exception, including path
	 * errors from getServicePath, is reported as false rather than thrown.
	 */
	protected boolean isDiscovery(HttpServletRequest req){
		try{		
			String discovery = getServicePath(req);
			
			if (discovery == null){
				return false;
			}

			discovery += ".xsp";
			//Look at cache
			synchronized(m_DiscoveryExistCache){
				String exist = (String)m_DiscoveryExistCache.get(discovery);
				// On a cache miss the file is looked up; a found file is cached and a null URL or
				// exception returns false without caching.
				if (exist == null){
					try {
						URL discoveryUrl = getConfigFile(discovery);
					
						if (discoveryUrl == null){
							return false;
						}
					
						m_DiscoveryExistCache.put(discovery, XSP);
					
						return true;
					} catch (Exception e) {
						return false;
					} 
				}

				// A cached entry means the file was found before, so no new lookup is made.
				return true;
			}
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * Splits the path info into an optional configuration path and a service name, stores both as
	 * request attributes, and returns the last component with its extension.
	 */
	protected String parseRequest(HttpServletRequest req) throws ServletException {

		String strServiceRaw = null;
		String strServiceName = null;
		String strConfigPath = null;

		int index;

		String strServletPath = req.getServletPath();
		String strContext = req.getContextPath();
		String strRequestURI = req.getRequestURI();
		String strPathInfo = req.getPathInfo();

		if (strPathInfo == null){
			return null;
		}
		if (isDebug() == true){
			getServletContext().log("RPCInbox:parseRequest getServletPath= " + strServletPath
					+ " getContextPath= " + strContext 
					+ " getRequestURI= " + strRequestURI
					+ " getPathInfo= " + strPathInfo);
		}

		//Remove trailing /
		if (strPathInfo.endsWith("/")){
			// Only one trailing slash is removed, so /Stock/ is handled like /Stock.
			strPathInfo = strPathInfo.substring(0,strPathInfo.length() -1);
		}

		int indexFirst  = strPathInfo.indexOf("/");
		int indexLast = strPathInfo.lastIndexOf("/");
		
		if (isDebug() == true){
			getServletContext().log("indexFirst = " + indexFirst 
											+ " indexLast = " + indexLast);
		}

		// More than one slash means there is a configuration path: for /finance/quotes/Stock.wsdl,
		// the first slash is at 0 and the last at 15, giving finance/quotes and Stock.wsdl.
		if ( (indexFirst != indexLast) ){
			int k = 0;
			if (strPathInfo.startsWith("/")){
				k = 1;
			}
		
			strConfigPath = strPathInfo.substring(k, indexLast);
			//get everything from last / to the end
			strServiceRaw = strPathInfo.substring(indexLast+1);			
		}
		else{
			//get everything after the leading /
			int k = 0;
			if (strPathInfo.startsWith("/")){
				k = 1;
			}
			strServiceRaw =  strPathInfo.substring(k);
		}

		// The name stops at the first dot, so Stock.wsdl is stored as Stock, while the raw value
		// keeps the extension for doGet.
		index = strServiceRaw.indexOf(".");	
		strServiceName = strServiceRaw;
		if (index != -1){
			strServiceName = strServiceRaw.substring(0,index);	
		}
		if (isDebug() == true){
			getServletContext().log("strServiceRaw = " + strServiceRaw
											+ "strServiceName =" + strServiceName
				                            + " strConfigPath = " + strConfigPath);
		}

		//Use the last component as the service name and the preceding path as the configuration
		req.setAttribute(RPCProxy.RPC_URL, strServiceName);
		// The service path attribute is left unset for single-component paths, which
		// getServicePath treats as no configuration directory.
		if (strConfigPath != null){
			req.setAttribute(RPCProxy.SERVICE_PATH, strConfigPath);
		}

		if (isDebug() == true){
			getServletContext().log("RPCInbox:parseRequest serviceName= " + strServiceName
					+ "service= " + strServiceRaw
					+ " configPath= " + strConfigPath);
		}
		return strServiceRaw;
	}

	/**
	 * Read from the webconfig file for the cocoon pipeline configuration
	 * directory and the POST pipeline name.
	 * 
	 * @param config
	 *            The servlet configuration.
	 * @exception ServletException
	 *                thrown if exception occurs
	 */
	protected void readConfig(ServletConfig config) throws ServletException {
		// Reads every init parameter; any Throwable is wrapped in a ServletException whose message
		// is the code 108 itself.
		try {
			
			String param = config.getInitParameter("log-level");
			if ( param != null) {
				// Only the exact, case-sensitive value DEBUG turns debugging on; any other value
				// leaves the flag as it was.
				if (param.equals("DEBUG")) {
					setDebug(true);
				}
			}

			m_postPipeline = config.getInitParameter(POST_PIPELINE);

			if (isDebug() == true) {
				getServletContext().log(POST_PIPELINE + m_postPipeline);
			}

			m_getPipeline = config.getInitParameter(GET_PIPELINE);

			if (isDebug() == true) {
				getServletContext().log(GET_PIPELINE + m_getPipeline);
			}
			
 
			m_defaultDiscoPipeline = config.getInitParameter(DEFAULT_DISCO_PIPELINE);

			if (isDebug() == true) {
				getServletContext().log(DEFAULT_DISCO_PIPELINE + m_defaultDiscoPipeline);
			}
			

			m_wsdlPipeline = config.getInitParameter(WSDL_PIPELINE);
			if (isDebug() == true){
				getServletContext().log(WSDL_PIPELINE + m_wsdlPipeline);
			}

			m_RequestDispatcherPath = config.getInitParameter(COCOON_DISPATCH);
			if (isDebug() == true){
				getServletContext().log(COCOON_DISPATCH + m_RequestDispatcherPath);
			}
			
			m_webServiceDescriptorPath= config.getInitParameter(WEB_SERVICE_DESCRIPTOR_PATH);

			if (isDebug() == true) {
				getServletContext().log(WEB_SERVICE_DESCRIPTOR_PATH + m_webServiceDescriptorPath);
			}
			
			m_imageLocation= config.getInitParameter(IMAGE_LOCATION);
			if ( m_imageLocation == null){
				m_imageLocation =  "/resources" + m_Separator + "images";
			}
			if (isDebug() == true) {
				getServletContext().log(IMAGE_LOCATION + m_imageLocation);
			}
			
			m_rpcLogDir = config.getInitParameter(RPC_LOG_DIR);
			
		} catch ( Throwable e) {
			throw new ServletException("108",e);
		}
	}

	/**
	 * Read and return the contents of the file indicated by fileName, up to
	 * the last closing '>'.
	 * 
	 * @param fileName
	 *            The file name
	 * @exception ServletException
	 *                thrown if exception occurs
	 * @return The contents of the file
	 */

	protected String readConfigTemplate(String fileName) throws ServletException {

		// Reads at most 16384 bytes and trims to the last closing bracket; any failure becomes
		// fault 108.
		try {
			String template = null;
			int size = 16384;
			
			URL templateUrl = getConfigFile(fileName);
			byte buffer[] = new byte[size];
			InputStream in = templateUrl.openStream();
			int count = 0;
			int nread = -1;

			try {
				do {
					// The loop ends on end of stream or when the buffer is full, since the
					// requested length then drops to zero and read returns 0.
					nread = in.read(buffer, count, size - count);

					if (nread > 0) {
						count += nread;
					}
				} while (nread > 0);
			} finally {
				in.close();
			}

			// The whole buffer is decoded, including unused zero bytes after the data; cutting at
			// the last > below removes that tail when the content has one.
			template = new String(buffer);

			int index = template.lastIndexOf('>');
			if (index != -1) {
				template = template.substring(0, index + 1);
			}
			return template;
		} catch (Throwable e) {
			throw new ServletException((String)m_FaultCodeToReasonMap.get("108"), e);
		}
	}
 

	
	/**
	 * Requests other than POST, M-POST and GET are parsed but get no response body from this
	 * method.
	 */
	public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		
		try {
			if (isDebug() == true){
				getServletContext().log("RPCInbox:service begin");
			}
			String method = req.getMethod();
			// Parsing runs before the method branch so the service attributes are set for both the
			// POST and the GET paths.
			String serviceName = parseRequest(req);
			
			// M-POST is routed exactly like POST.
			if ("POST".equals(method) ||  "M-POST".equals(method)){
				doPost(req, resp);
			}else if ("GET".equals(method)){
				doGet(serviceName,req, resp);
			}
		} catch (Throwable e) {
			// Write a SOAP fault for the exception and log it
			handleException(req, resp, e);
			getServletContext().log("Error exception", e);
		}
	}
}

/*
 * Accumulates the parts of a SOAP fault without formatting them: code and minor code, fault
 * string, actor, detail entries and misunderstood header names. Adding a detail entry or
 * descriptor marks a body fault, and adding a misunderstood header sets that flag, so callers need
 * not set the flags first. Built from another throwable, it takes its message, string form and
 * stack traces from that root cause.
 */
package org.apache.cocoon.processing.soap;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.Vector;

/** <p>This class provides a mechanism to build and throw a SOAP Fault,
 * it does NOT format or generate the fault.</p>
 */
public class SoapFaultException extends Exception {

protected Throwable m_rootCause = null;

/**
 * The fault code is "Server" until setCode replaces it.
 */
protected String m_code = "Server",
  m_minorCode=null,
  m_faultString = null;

protected boolean m_bodyFault = false,
  m_misUnderstood = false;

protected String m_actor = null;

protected FaultDetail m_faultDetail=null;

protected Vector m_faultHeaders = null;

	public SoapFaultException(String message){
		super(message);
	}

	public SoapFaultException(String message,String soapActorName){
		this(message);
		setFaultActor(soapActorName);
  }

  public SoapFaultException(String message,boolean isBody){
    this(message);
    m_bodyFault = isBody;
  }

	/**
	 * Copies the cause's message into the fault string at construction; a null cause throws
	 * NullPointerException here.
	 */
	public SoapFaultException(Throwable rootCause){
    m_rootCause = rootCause;
    setFaultString(m_rootCause.getMessage());
	}
	
	public SoapFaultException(Throwable rootCause,String soapActorName){
		this(rootCause);
    setFaultActor(soapActorName);
	}
	
	public SoapFaultException(Throwable rootCause,boolean isBody){
		this(rootCause);
    m_bodyFault = isBody;
	}

  public void addFaultDetailEntry(String name,String message){
    if(!isBodyFault())
      setBodyFault();
    if(m_faultDetail==null)
      m_faultDetail=new FaultDetail();
    m_faultDetail.addDetailEntry(name,message);
  }

  public void addMisunderstoodHeader(String localName,String prefix,String uri){
    if(!isMisUnderstood())
      setMisUnderstood();
    if(m_faultHeaders==null)
      m_faultHeaders=new Vector();
    m_faultHeaders.addElement(new QualName(localName,prefix,uri));
  }

	/**
	 * Joins the minor code with a dot: code "Client" with minor code "Auth" gives "Client.Auth";
	 * without a minor code the plain code is returned.
	 */
	public String getCode(){
    String codeFinal = m_code;
    if(m_minorCode!=null)
      codeFinal+='.'+m_minorCode;
		return codeFinal;
	}

  public String getFaultActor(){
    return m_actor;
  }

  /**
   * For a body fault with no detail yet, creates one with the default name, prefix and URI; for
   * other faults this may return null.
   */
  public FaultDetail getFaultDetail(){
    if(isBodyFault()&&m_faultDetail==null)
      m_faultDetail = new FaultDetail();
    return m_faultDetail;
  }
  
  /**
   * Falls back to getMessage, which prefers the root cause's message over the constructor message.
   */
  public String getFaultString(){
    String faultString = null;
		if(m_faultString==null)
			faultString = getMessage();
    else
      faultString=m_faultString;
		return faultString;
  }

  public String getLocalizedMessage(){
    return getMessage();
  }

  public String getMessage(){
    String rtn;
    if(m_rootCause!=null)
      rtn = m_rootCause.getMessage();
    else
      rtn=super.getMessage();
    return rtn;
  }

  public String getMinorCode(){
		return m_minorCode;
	}

  /**
   * Null unless the misunderstood flag is set and at least one header was added.
   */
  public Vector getMisunderstoodHeaders(){
    if(isMisUnderstood()&&m_faultHeaders!=null)
    return m_faultHeaders;
    return null;
  }

	
	public boolean isBodyFault(){
		return m_bodyFault;
	}
	
	public boolean isMisUnderstood(){
		return m_misUnderstood;
	}

  public void printStackTrace(){
    if(m_rootCause!=null){
      m_rootCause.printStackTrace();
    }else
      super.printStackTrace();
  }
  
  public void printStackTrace(PrintStream ps){
    if(m_rootCause!=null){
      m_rootCause.printStackTrace(ps);
    }else
      super.printStackTrace(ps);
  }
  
  public void printStackTrace(PrintWriter pw){
    if(m_rootCause!=null){
      m_rootCause.printStackTrace(pw);
    }else
      super.printStackTrace(pw);
  }
	
	public String printStackTraceToString(){
    StringWriter stackTrace = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stackTrace);
    if(m_rootCause!=null){
      m_rootCause.printStackTrace(printWriter);
    }else
      super.printStackTrace(printWriter);
    return stackTrace.toString();
  }

	public void setBodyFault(){
		m_bodyFault = true;
	}
	
	public void setCode(String code){
		m_code = code;
	}

  public void setFaultActor(String faultActor){
     m_actor = faultActor;
  }

  /**
   * Only the first descriptor takes effect; once a detail exists, later names, prefixes and URIs
   * are ignored.
   */
  public void setFaultDetail(String name,String prefix,String uri){
    if(!isBodyFault())
      setBodyFault();
    if(m_faultDetail==null)
      m_faultDetail = new FaultDetail(name,prefix,uri);
  }

	public void setFaultString(String message){
		m_faultString = message;
	}
	
	public void setMinorCode(String minorCode){
		m_minorCode = minorCode;
	}
	
	public void setMisUnderstood(){
		m_misUnderstood = true;
	}

  public String toString(){
    String rtn;
    if(m_rootCause!=null)
      rtn = m_rootCause.toString();
    else
      rtn=super.toString();
    return rtn;
  }

  /**
   * Inner, non-static class, so each instance is tied to its enclosing exception and reports that
   * exception's message and stack trace.
   */
  public class FaultDetail {

	protected static final String STACK_TRACE="stack-trace",
		MESSAGE="message";

  protected Vector m_details=null;
  protected String m_name="faultdetail",m_prefix="e", m_uri="http://example.org";
  protected boolean m_populated = false;
  private FaultDetail(){

  }
  private FaultDetail(String name,String prefix,String uri){
    m_name = name;
    m_prefix = prefix;
    m_uri = uri;
  }
  /**
   * The only constructor visible outside this class; the tag argument is not read, and since
   * SoapFaultExceptionTag is package-private only code in this package can supply one.
   */
  FaultDetail(SoapFaultExceptionTag accessTag,String name,String prefix,String uri){
    this(name,prefix,uri);
  }

  /**
   * Entries with a null name or message are skipped; each kept entry is its own one-pair
   * Properties object, kept in insertion order.
   */
  protected void addDetailEntry(String name,String message){
    if(name!=null&&message!=null){
      if(m_details==null)
        m_details=new Vector();
      Properties p = new Properties();
      p.put(name,message);
      m_details.addElement(p);
    }
  }

  /**
   * The first call appends a "message" entry after any earlier entries; if that message is null
   * and nothing was added, the result is null.
   */
  public Vector getDetails(){
    if(!m_populated){
      addDetailEntry(MESSAGE,getMessage());
      m_populated = true;
    }
    return m_details;
  }
  
  public String getName(){
    return m_name;
  }
  public String getPrefix(){
    return m_prefix;
  }
  
  public String getStackTrace(){
    return printStackTraceToString();
  }
  
  public String getURI(){
    return m_uri;
  }

}

}

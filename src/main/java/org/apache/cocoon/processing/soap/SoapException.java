/*
 * Wraps either a plain message or another throwable; when a root cause is given, the message,
 * string form and each stack-trace printer report the root cause instead of this exception.
 */
package org.apache.cocoon.processing.soap;

import java.io.PrintStream;
import java.io.PrintWriter;

/** <p> Top level SOAP Processor Exception</p>
 */
public class SoapException extends Exception {

protected Throwable m_rootCause = null;

  public SoapException(String message){
    super(message);
  }

  /**
   * Leaves the superclass message null and does not pass the cause to Exception, so getMessage,
   * toString and printing rely on m_rootCause alone.
   */
  public SoapException(Throwable rootCause){
    m_rootCause = rootCause;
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
  
  
  public String toString(){
    String rtn;
    if(m_rootCause!=null)
      rtn = m_rootCause.toString();
    else
      rtn=super.toString();
    return rtn;
  }

}

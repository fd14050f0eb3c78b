package org.apache.cocoon.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Logs one SOAP POST into a directory. All files of a request share one base name
 * (time stamp and counter): <base>_http.txt, <base>_request.xml (or another suffix given to
 * log) and <base>_call.txt with the service and operation names, which are known only later.
 */
public class RPCLogger {

  /**
   * This counter is shared by all loggers and updated only under the class lock.
   */
  private static int s_counter = 0;

  private File   m_dir;
  private String m_baseName;
  private String m_serviceName = null;
  private String m_operationName = null;

  public RPCLogger(String logDir) throws IOException {
    m_dir = new File(logDir);
    // An existing directory is accepted as is, and mkdirs also creates missing parents.
    if (!m_dir.isDirectory() && !m_dir.mkdirs())
      throw new IOException("RPCLogger: cannot create log directory " + logDir);
    int count;
    synchronized (RPCLogger.class) {
      // The counter keeps base names apart when two requests start in the same millisecond.
      count = ++s_counter;
    }
    // The base name is the time to the millisecond, a dash, then the counter.
    m_baseName = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + count;
  }

  /** Writes the HTTP data of the request: request line, remote address and headers. */
  public void log(HttpServletRequest req) throws IOException {
    StringBuffer sb = new StringBuffer();
    sb.append(req.getMethod()).append(' ').append(req.getRequestURI());
    if (req.getQueryString() != null)
      sb.append('?').append(req.getQueryString());
    sb.append(' ').append(req.getProtocol()).append('\n');
    sb.append("Remote-Address: ").append(req.getRemoteAddr()).append('\n');
    for (Enumeration names = req.getHeaderNames(); names.hasMoreElements();) {
      String name = (String) names.nextElement();
      for (Enumeration values = req.getHeaders(name); values.hasMoreElements();)
        sb.append(name).append(": ").append(values.nextElement()).append('\n');
    }
    log("_http.txt", sb.toString());
  }

  /** Writes content into the file of this request with the given suffix. */
  public void log(String fileSuffix, String content) throws IOException {
    // The platform charset, the one the callers decode the body with.
    Writer out = new FileWriter(new File(m_dir, m_baseName + fileSuffix));
    // Each call replaces the file with that suffix; nothing is appended.
    try {
      out.write(content);
    } finally {
      out.close();
    }
  }

  public void setServiceName(String name) throws IOException {
    m_serviceName = name;
    // Each name change rewrites _call.txt with both names, so a name not set yet shows as "null".
    logNames();
  }

  public void setOperationName(String name) throws IOException {
    m_operationName = name;
    logNames();
  }

  private void logNames() throws IOException {
    log("_call.txt", "service: " + m_serviceName + "\noperation: " + m_operationName + "\n");
  }
}

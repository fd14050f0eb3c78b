/*
 * Builds a loader object from the body of an HTTP request during pipeline setup and stores it as
 * the request attribute "loader" for a subclass's generate to consume. setup reads the content
 * type and length, reduces the content type to a bare media type, then calls configLoader.
 * configLoader picks an XML loader for plain-text and XML bodies or a MIME loader for
 * multipart/related, and throws IOException for anything else. The request-derived fields are
 * reassigned on each setup call of this poolable instance.
 */
package org.apache.cocoon.generation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.avalon.excalibur.pool.Poolable;
import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.SourceResolver;
import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.util.PostInputStream;
import org.apache.cocoon.util.RPCLogger;
import org.apache.cocoon.util.loaders.LoaderException;
import org.apache.cocoon.util.loaders.MimeLoaderImpl;
import org.apache.cocoon.util.loaders.XMLLoaderImpl;
import org.xml.sax.SAXException;

/**
 * The Generator that builds a loader out of the HTTP request content.
 * The loader will be present in the request <code>Attribute</code>,
 * under the name <code>loader</code>.
 */
public abstract class LoaderGenerator extends ComposerGenerator
  implements Poolable {

  public static final String CLASS = LoaderGenerator.class.getName();

  /**
   * The incoming request
   */
  protected HttpRequest m_request = null;

  /**
   * The loader extracted from the request
   */
  protected Object m_loader = null;

  /**
   * The http request content type
   */
  protected String m_contentType  = null;

  /** The http request media type
   * For example, for "text/xml; charset=UTF-8" the getMediaType
   * returns "text/xml"
   */
  protected String m_mediaType    = null;

  /**
   * The http request content length
   */
  protected int m_contentLength;

  public LoaderGenerator() throws Exception {
  }

  /**
   * The creation of the <code>Loader</code> of the correct type
   * basing on the awailable information of the HTTP
   * <code>Request</code>.
   * @exception IOException if an error happens during Loader creation.
   */
  private void configLoader() throws IOException {

    getLogger().debug("loader generator configuring loader");
    // A negative length (the usual "unknown" value) is rejected because every branch below reads a
    // stream bounded by m_contentLength.
    if (m_contentLength < 0) {
      throw new IOException("loader generator: content length is less then 0");

    } else if (m_mediaType.equalsIgnoreCase("text/plain") ||
               m_mediaType.equalsIgnoreCase("text/xml")   ||
               m_mediaType.equalsIgnoreCase("application/xml")) {

      InputStream input = null;
      // When an RPCLogger is attached to the request, the body is buffered in memory so it can be
      // logged and still be parsed from the copy.
      RPCLogger rpcLogger = (RPCLogger) m_request.getAttribute("RPCLOGGER");
      if (rpcLogger != null) {
          byte contentBytes[] =
            readContent(m_request.getInputStream(), m_contentLength);
          // new String here decodes with the platform default charset, so the logged text may
          // differ from the parsed bytes for non-ASCII content.
          rpcLogger.log("_request.xml", new String(contentBytes));
          input = new ByteArrayInputStream(contentBytes);

      } else if (getLogger().isDebugEnabled()) {
          byte contentBytes[] =
            readContent(m_request.getInputStream(), m_contentLength);
          String contentString = new String(contentBytes);
          System.out.println(
              "------------< LoaderGenerator: request content > ------------"
          );
          System.out.println(contentString);
          getLogger().debug("request content: " + contentString);
          System.out.println(
              "------------< LoaderGenerator: end of content  > ------------"
          );
          input = new ByteArrayInputStream(contentBytes);

      } else {
        // Without logging, the raw request stream is wrapped with the declared length and never
        // buffered.
        input = new PostInputStream(m_request.getInputStream(), m_contentLength);
      }

      m_loader = new XMLLoaderImpl(input,true);

    } else if (m_mediaType.equalsIgnoreCase("Multipart/Related")) {
      try {
        // The full content type is passed instead of m_mediaType because it carries the multipart
        // parameters.
        m_loader = new MimeLoaderImpl(
          m_request.getContentType(),
          new PostInputStream(m_request.getInputStream(), m_contentLength),
          true
        );
      } catch (LoaderException le) {
        getLogger().debug("Mime Loader cannot be created");
        // Only the LoaderException's text is kept in the new IOException.
        throw new IOException(le.toString());
      }

    } else {
      // This branch is also reached when the request has no content type, since setup turns null
      // into an empty media type.
      throw new IOException(
        "Unexpected getContentType(): " + m_request.getContentType()
      );
    }

    // The attribute is set only after one of the loader branches has succeeded.
    m_request.setAttribute("loader", m_loader);
    getLogger().debug("loader generator configuring loader finished");

  }

  public abstract void generate ()
  throws java.io.IOException, SAXException, ProcessingException;

  /**
   * Reads exactly length bytes through a buffer of at most 8192. For example, a length of 20000 is
   * read as 8192, 8192 and 3616 bytes, or in smaller pieces if read returns less. A length of 0
   * returns an empty array, and an early end of stream throws.
   */
  private byte[] readContent(InputStream in, int length) throws IOException {
    int chunk = Math.min(length, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
    byte buffer[] = new byte[chunk];
    int remaining = length;
    while (remaining > 0) {
      int read = in.read(buffer, 0, Math.min(remaining, buffer.length));
      if (read < 0) {
        throw new IOException(
          "loader generator: request content shorter than content length");
      }
      out.write(buffer, 0, read);
      remaining -= read;
    }
    return out.toByteArray();
  }

  /**
   * Drops everything from the first semicolon and trims, so "multipart/related ; type=x" gives
   * "multipart/related".
   */
  private String getMediaType(String contentType) {
    int index = contentType.indexOf(";");
    if (index == (-1)) {
      return contentType.trim();
    }
    return contentType.substring(0, index).trim();
  }

  public void setup( SourceResolver resolver,
                     Map objectModel,
                     String src,
                     Parameters par)
  throws ProcessingException, SAXException, IOException {

    super.setup(resolver, objectModel, src, par);

    // The request object must be an HttpRequest, or this cast throws ClassCastException.
    m_request = (HttpRequest) objectModel.get(ObjectModelHelper.REQUEST_OBJECT);
    m_contentType  = m_request.getContentType();
    m_mediaType    = getMediaType((m_contentType != null) ? m_contentType : "");
    m_contentLength = m_request.getContentLength();
    // Must run last, because configLoader reads every field assigned above.
    configLoader();
  }

}

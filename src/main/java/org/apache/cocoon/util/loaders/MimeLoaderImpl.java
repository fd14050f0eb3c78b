package org.apache.cocoon.util.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Parses a Multipart/Related body with JavaMail. The body is always read into memory, as the
 * parts are parsed at once, whatever the buffered flag says.
 */
public class MimeLoaderImpl implements MimeLoader {

  private MimeBodyPart[]    m_parts;
  private InternetHeaders[] m_headers;

  /**
   * @param contentType the full content type, with its boundary parameter
   */
  public MimeLoaderImpl(String contentType, InputStream in, boolean buffered)
      throws LoaderException, IOException {
    // Only the boundary is handed on: JavaMail refuses unquoted parameters such as
    // type=text/xml, which clients send.
    Matcher boundary = Pattern.compile("(?i);\\s*boundary\\s*=\\s*(\"([^\"]+)\"|([^;\\s]+))")
        .matcher(contentType);
    // The boundary must follow a ';', quoted or not. '; boundary="b1"' fills group 2 and ';
    // boundary=b1' fills group 3.
    if (!boundary.find())
      throw new LoaderException("Multipart body without boundary: " + contentType);
    try {
      // ByteArrayDataSource reads the whole stream here, so the body is in memory before any part
      // is parsed.
      MimeMultipart multipart = new MimeMultipart(new ByteArrayDataSource(in,
          "multipart/related; boundary=\"" + boundary.group(boundary.group(2) != null ? 2 : 3) + "\""));
      int count = multipart.getCount();
      // An empty body is refused, so part 0, the envelope, always exists.
      if (count == 0)
        throw new LoaderException("Multipart body has no parts");
      m_parts = new MimeBodyPart[count];
      m_headers = new InternetHeaders[count];
      for (int i = 0; i < count; i++) {
        m_parts[i] = (MimeBodyPart) multipart.getBodyPart(i);
        // Each part's headers are copied into its own InternetHeaders.
        m_headers[i] = new InternetHeaders();
        for (Enumeration e = m_parts[i].getAllHeaders(); e.hasMoreElements();) {
          Header h = (Header) e.nextElement();
          m_headers[i].addHeader(h.getName(), h.getValue());
        }
      }
    } catch (MessagingException me) {
      throw new LoaderException("Invalid multipart body: " + me.getMessage(), me);
    }
  }

  public InternetHeaders getPartHeaders(int index) {
    // Past the last part, null tells callers that the attachments are done.
    return (index < m_headers.length) ? m_headers[index] : null;
  }

  public InputStream getInputStream(int index) throws LoaderException {
    try {
      // An index past the parts throws inside the try and comes out as a LoaderException.
      return m_parts[index].getInputStream();
    } catch (Exception e) {
      throw new LoaderException("Cannot read part " + index + ": " + e.getMessage(), e);
    }
  }
}

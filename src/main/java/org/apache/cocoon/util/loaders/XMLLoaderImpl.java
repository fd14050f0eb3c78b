package org.apache.cocoon.util.loaders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds a plain XML body. With buffered set, the body is read into memory at once and every
 * getInputStream call reads it from the start; otherwise the given stream is handed out as is.
 */
public class XMLLoaderImpl implements XMLLoader {

  private InputStream m_in = null;
  private byte[]      m_content = null;

  public XMLLoaderImpl(InputStream in, boolean buffered) throws IOException {
    if (buffered) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int read;
      // Reads until end of stream. An empty body yields an empty array rather than null, so it is
      // still served from memory.
      while ((read = in.read(buffer)) >= 0)
        out.write(buffer, 0, read);
      m_content = out.toByteArray();
    } else {
      m_in = in;
    }
  }

  public InputStream getInputStream() {
    // Unbuffered, every call returns the same stream, so a second reader sees only what the first
    // left unread.
    return (m_content != null) ? new ByteArrayInputStream(m_content) : m_in;
  }
}

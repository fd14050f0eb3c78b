// Stand-in for Cocoon 2.0's SourceHandler implementation: resolves through Cocoon 2.1's
// org.apache.excalibur.source.SourceResolver and wraps the result as a 2.0 Source.
package org.apache.cocoon.components.source;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.avalon.framework.activity.Disposable;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.avalon.framework.thread.ThreadSafe;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.Source;
import org.apache.excalibur.source.SourceResolver;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SourceHandlerImpl implements SourceHandler, Serviceable, Disposable, ThreadSafe {

  private ServiceManager m_manager;
  private SourceResolver m_resolver;

  public void service(ServiceManager manager) throws ServiceException {
    m_manager = manager;
    m_resolver = (SourceResolver) manager.lookup(SourceResolver.ROLE);
  }

  public void dispose() {
    m_manager.release(m_resolver);
  }

  public Source getSource(URL base, String location) throws IOException {
    return new ResolvedSource(
        m_resolver.resolveURI(location, (base == null) ? null : base.toExternalForm(), null));
  }

  /** A 2.1 source seen as a 2.0 one; recycle gives it back to the resolver. */
  private class ResolvedSource implements Source {

    private org.apache.excalibur.source.Source m_source;

    ResolvedSource(org.apache.excalibur.source.Source source) {
      m_source = source;
    }

    public long getLastModified() {
      return m_source.getLastModified();
    }

    public long getContentLength() {
      return m_source.getContentLength();
    }

    public InputStream getInputStream() throws IOException {
      return m_source.getInputStream();
    }

    public InputSource getInputSource() throws ProcessingException, IOException {
      return SourceUtil.getInputSource(m_source);
    }

    public String getSystemId() {
      return m_source.getURI();
    }

    public void toSAX(ContentHandler handler) throws SAXException {
      try {
        SourceUtil.toSAX(m_source, handler);
      } catch (IOException e) {
        throw new SAXException(e);
      } catch (ProcessingException e) {
        throw new SAXException(e);
      }
    }

    public void recycle() {
      m_resolver.release(m_source);
    }
  }
}

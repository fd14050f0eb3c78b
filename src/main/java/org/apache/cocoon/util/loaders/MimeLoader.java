package org.apache.cocoon.util.loaders;

import java.io.InputStream;

import javax.mail.internet.InternetHeaders;

/**
 * A Multipart/Related request body: part 0 is the SOAP envelope, the later parts are attachments.
 */
public interface MimeLoader {

  /** The MIME headers of part index, null past the last part. */
  InternetHeaders getPartHeaders(int index);

  /** The decoded content of part index. */
  InputStream getInputStream(int index) throws LoaderException;
}

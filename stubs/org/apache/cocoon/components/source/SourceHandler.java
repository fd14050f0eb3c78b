// Stand-in for Cocoon 2.0's SourceHandler component, which Cocoon 2.1 no longer has; the
// implementation hands on to 2.1's org.apache.excalibur.source.SourceResolver.
package org.apache.cocoon.components.source;

import java.io.IOException;
import java.net.URL;

import org.apache.avalon.framework.component.Component;
import org.apache.cocoon.environment.Source;

public interface SourceHandler extends Component {

  String ROLE = SourceHandler.class.getName();

  /** The source at location, relative to base when base is not null. */
  Source getSource(URL base, String location) throws IOException;
}

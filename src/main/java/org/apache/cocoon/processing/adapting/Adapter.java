package org.apache.cocoon.processing.adapting;

import org.apache.avalon.framework.component.Component;
import org.apache.cocoon.environment.http.HttpRequest;

/**
 * A component, selected by role through the AdapterSelector, that a dispatcher
 * hands the current request to and then asks to process it.
 */
public interface Adapter extends Component {

    /**
     * Called before processRequest, which works on the request given here.
     */
    void setRequest(HttpRequest request);

    void processRequest() throws Exception;
}

package org.apache.cocoon.processing.dispatching;

import org.apache.cocoon.environment.http.HttpRequest;
import org.apache.cocoon.processing.adapting.Adapter;

/**
 * A transformer that hands the current request to an <code>Adapter</code>
 * selected by its role.
 */
public interface Dispatcher {

    /**
     * Passes the request to the Adapter, whether selected by role or set explicitly.
     */
    void dispatch(HttpRequest request) throws Exception;

    /** initializes the Dispatcher with an explicit Adapter */
    void setAdapter(Adapter ap);
}

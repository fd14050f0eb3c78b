/*
 * Marks an unsupported request; answered as a Client fault with HTTP 200.
 */
package com.hp.mwlabs.soap;

import javax.servlet.ServletException;

public class NotSupportedException extends ServletException
{
	public NotSupportedException()
    {
        super();
    }

	public NotSupportedException(String msg)
    {
        super(msg);
    }
}

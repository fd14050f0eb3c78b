package com.hp.mwlabs.soap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application (src/main/webapp, with the test services of src/test/webapp laid over it)
 * in an embedded Jetty on a free loopback port, and a plain HTTP client for it. One shared
 * instance serves most tests; others start their own with other inbox init params.
 */
public final class EngineServer {

    /**
     * Created on the first call to shared(); the synchronized method keeps it to one instance.
     */
    private static EngineServer shared;

    private final Server server;
    private final int port;

    /** An HTTP answer. */
    public static final class Answer {
        public final int status;
        public final String contentType;
        public final String body;

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Starts the web application; inboxParams are init param name, value pairs for the inbox. */
    public EngineServer(String... inboxParams) throws Exception {
        // Port 0 lets the operating system pick a free port, so several instances can run side by
        // side.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        // Resources resolve across both directories, so the test services and their configuration
        // appear in the same context as the main web application.
        context.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
        // The parent class loader is searched first, so the web application and the tests use the
        // same classes from the test classpath.
        context.setParentLoaderPriority(true);
        // JNDI from WEB-INF/jetty-env.xml, as the start command's Jetty has it
        Configuration.ClassList.setServerDefault(server).addAfter(
            "org.eclipse.jetty.webapp.FragmentConfiguration",
            "org.eclipse.jetty.plus.webapp.EnvConfiguration",
            "org.eclipse.jetty.plus.webapp.PlusConfiguration");
        server.setHandler(context);
        server.start();
        // server.start() has already initialized the servlet, so it is stopped, given the
        // parameters and started again so that its initialization sees them.
        if (inboxParams.length > 0) {
            ServletHolder inbox = context.getServletHandler().getServlet("SOAPInbox");
            inbox.stop();
            // Names and values come in pairs, and an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < inboxParams.length; i += 2)
                inbox.setInitParameter(inboxParams[i], inboxParams[i + 1]);
            inbox.start();
        }
        // This is read after start, when the connector is bound and reports the chosen port.
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public static synchronized EngineServer shared() throws Exception {
        if (shared == null)
            shared = new EngineServer();
        return shared;
    }

    public void stop() throws Exception {
        server.stop();
    }

    public static Answer get(String path) throws Exception {
        return shared().request("GET", path, null, null);
    }

    public static Answer post(String path, String contentType, String body) throws Exception {
        // The body is always encoded as UTF-8, whatever charset the content type names.
        return shared().request("POST", path, contentType, body.getBytes("UTF-8"));
    }

    public Answer request(String method, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        // Only requests with a body send output and a Content-Type; for GET neither is set.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        int status = c.getResponseCode();
        // HttpURLConnection throws on getInputStream for error statuses, so those are read from
        // the error stream, which can be null, giving an empty body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            in.close();
        }
        // Decodes as UTF-8 regardless of the charset the response declares.
        return new Answer(status, c.getContentType(), bytes.toString("UTF-8"));
    }
}

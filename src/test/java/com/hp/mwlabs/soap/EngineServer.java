package com.hp.mwlabs.soap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in an embedded Jetty on a free loopback port, started
 * once for all tests, and a plain HTTP client for it.
 */
public final class EngineServer {

    private static Server server;
    private static int port;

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

    private EngineServer() {
    }

    public static synchronized String url(String path) throws Exception {
        if (server == null) {
            server = new Server(new InetSocketAddress("127.0.0.1", 0));
            WebAppContext context = new WebAppContext("src/main/webapp", "/");
            context.setParentLoaderPriority(true);
            // JNDI from WEB-INF/jetty-env.xml, as the start command's Jetty has it
            Configuration.ClassList.setServerDefault(server).addAfter(
                "org.eclipse.jetty.webapp.FragmentConfiguration",
                "org.eclipse.jetty.plus.webapp.EnvConfiguration",
                "org.eclipse.jetty.plus.webapp.PlusConfiguration");
            server.setHandler(context);
            server.start();
            port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return "http://127.0.0.1:" + port + path;
    }

    public static Answer get(String path) throws Exception {
        return send("GET", path, null, null);
    }

    public static Answer post(String path, String contentType, String body) throws Exception {
        return send("POST", path, contentType, body.getBytes("UTF-8"));
    }

    public static Answer send(String method, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            in.close();
        }
        return new Answer(status, c.getContentType(), bytes.toString("UTF-8"));
    }
}

/*
 * Posts SOAP requests through EngineServer.post and checks each Answer's status and body. The
 * tests cover an echo of the body tree with and without indenting whitespace, a Multipart/Related
 * request whose attachment comes back as an att element, two concurrent requests, and faults for a
 * broken multipart body or a bad handler class. AttachmentEcho writes the att elements and checks
 * that its context stays the same across a pause.
 */
package com.hp.mw.soap.samples.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPMessage;

import org.apache.cocoon.processing.soap.config.WebServiceContext;
import org.junit.Test;

import com.hp.mwlabs.soap.EngineServer;

/**
 * Document exchange through the doc adapter, plain and as SOAP with attachments, and its faults.
 */
public class EchoDocumentTest {

    private static final String ORDER = "<po:order xmlns:po=\"urn:po\"><po:item qty=\"2\">pen</po:item>"
        + "<po:item qty=\"1\">ink</po:item></po:order>";
    /**
     * The boundary is unquoted, the form MimeLoaderImpl's pattern takes in its third group.
     */
    private static final String MULTIPART = "multipart/related; type=\"text/xml\"; boundary=MIMEBoundary";

    /**
     * Echoes the body, then adds an att element holding each request attachment's type and text;
     * fails when its context changed during a pause.
     */
    public static class AttachmentEcho extends EchoDocument {
        public void processMessage(SOAPMessage in, SOAPMessage out) throws Exception {
            WebServiceContext context = getWebServiceContext();
            // The half-second pause gives an overlapping request time to replace the context
            // before the check below.
            Thread.sleep(500);
            // Compared by identity, so any other object, even an equal one, fails the request.
            if (getWebServiceContext() != context)
                throw new Exception("context changed while processing");
            super.processMessage(in, out);
            // Each request attachment adds one att element after the echoed body, its raw bytes
            // decoded as UTF-8.
            for (Iterator it = in.getAttachments(); it.hasNext();) {
                AttachmentPart ap = (AttachmentPart) it.next();
                out.getSOAPBody().addBodyElement(out.getSOAPPart().getEnvelope().createName("att"))
                    .addAttribute(out.getSOAPPart().getEnvelope().createName("type"), ap.getContentType())
                    .addTextNode(new String(ap.getRawContentBytes(), "UTF-8"));
            }
        }
    }

    private static String envelope(String body) {
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
            + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static void assertFault(EngineServer.Answer a, String cause) {
        // The answer body is the assertion message, so a failure shows what the server sent.
        assertEquals(a.body, 500, a.status);
        assertTrue(a.body, a.body.contains("Fault>") && a.body.contains(cause));
    }

    @Test
    public void echoesTheBodyTreeAlsoWhenPrettyPrinted() throws Exception {
        EngineServer.Answer a = EngineServer.post("/services/doc/EchoDocument", "text/xml", envelope(ORDER));
        assertEquals(a.body, 200, a.status);
        assertTrue(a.body, a.body.contains("Body>" + ORDER + "</"));

        // Puts a newline and a space before the order and before its end tag, and a newline and
        // two spaces before each item.
        String pretty = "\n " + ORDER.replace("<po:item", "\n  <po:item").replace("</po:order>", "\n </po:order>") + "\n";
        a = EngineServer.post("/services/doc/EchoDocument", "text/xml", envelope(pretty));
        assertEquals(a.body, 200, a.status);
        // Whitespace between tags is collapsed before comparing, so the test checks the element
        // tree, not the indentation.
        assertTrue(a.body, a.body.replaceAll(">\\s+<", "><").contains("Body>" + ORDER + "</"));
    }

    @Test
    public void multipartRelatedEnvelopeWithAnAttachment() throws Exception {
        // Part 0 is the envelope and part 1 a text/plain attachment, separated by CRLF lines and
        // closed by --MIMEBoundary--.
        EngineServer.Answer a = EngineServer.post("/services/test/DocAttachments", MULTIPART,
            "--MIMEBoundary\r\nContent-Type: text/xml\r\n\r\n" + envelope(ORDER)
            + "\r\n--MIMEBoundary\r\nContent-Type: text/plain\r\n\r\nhello attachment\r\n--MIMEBoundary--\r\n");
        assertEquals(a.body, 200, a.status);
        assertTrue(a.body, a.body.contains("Body>" + ORDER + "<att type=\"text/plain\">hello attachment</att>"));
    }

    @Test
    public void concurrentRequestsKeepTheirOwnContext() throws Exception {
        Callable<EngineServer.Answer> call =
            () -> EngineServer.post("/services/test/DocAttachments", "text/xml", envelope(ORDER));
        // Two threads let both posts run at once; invokeAll waits for both before any answer is
        // checked.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            for (Future<EngineServer.Answer> answer : pool.invokeAll(Arrays.asList(call, call)))
                assertEquals(answer.get().body, 200, answer.get().status);
        } finally {
            pool.shutdown();
        }
    }

    @Test
    public void brokenMultipartOrHandlerIsAFault() throws Exception {
        // The body has no boundary line, and the parser's message must be carried into the fault.
        assertFault(EngineServer.post("/services/doc/EchoDocument", MULTIPART, "no parts here"),
            "Missing start boundary");
        // Without a boundary parameter the request is rejected before any part is parsed.
        assertFault(EngineServer.post("/services/doc/EchoDocument", "multipart/related", "--x\r\n\r\n--x--"),
            "Multipart body without boundary");
        // Each of these faults must name the class that could not be used as a handler.
        assertFault(EngineServer.post("/services/test/DocNotHandler", "text/xml", envelope(ORDER)),
            "'java.lang.String' is not an instance of SOAPMessageHandler");
        assertFault(EngineServer.post("/services/test/DocNoClass", "text/xml", envelope(ORDER)),
            "Error loading class 'com.hp.mw.soap.samples.doc.Nothing'");
    }
}

/*
 * Starts a local quote feed once for the class and points the JVM-wide http.proxyHost and
 * http.proxyPort properties at it, so HTTP reads that honour those properties reach the feed. The
 * quote services are then checked both as plain objects and as SOAP services on the shared server.
 * The previous proxy values are saved first and restored afterwards, so later tests in the same
 * JVM see the original settings.
 */
package com.hp.mw.soap.samples.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mw.soap.samples.feed.QuoteFeed;
import com.hp.mwlabs.soap.EngineServer;

/**
 * The stock quote samples, alone and as web services, reading the stand-in quote feed through
 * the JVM's HTTP proxy settings.
 */
public class QuoteSamplesTest {

    private static QuoteFeed feed;
    private static String oldHost, oldPort;

    @BeforeClass
    public static void startFeed() throws Exception {
        // The feed's actual port is read back through feed.port().
        feed = QuoteFeed.start(0, "stubs/quotes.txt");
        // Each value is null when the property was unset, which restore relies on.
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.port()));
    }

    @AfterClass
    public static void stopFeed() {
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        feed.stop();
    }

    private static void restore(String key, String value) {
        // System.setProperty rejects a null value, so a property that was unset before is cleared
        // instead.
        if (value == null)
            System.clearProperty(key);
        else
            System.setProperty(key, value);
    }

    private static String getQuote(String service, String symbol) throws Exception {
        EngineServer.Answer a = EngineServer.post("/services/" + service, "text/xml; charset=utf-8",
            "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
            + " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body>"
            + "<m:getQuote xmlns:m=\"urn:" + service + "\"><symbol xsi:type=\"xsd:string\">" + symbol
            + "</symbol></m:getQuote></SOAP-ENV:Body></SOAP-ENV:Envelope>");
        // Any non-200 answer fails here with the fault body as the message.
        assertEquals(a.body, 200, a.status);
        return a.body;
    }

    @Test
    public void samplesReadTheirFeeds() throws Exception {
        // A delta of 0 requires the exact float parsed from the feed data.
        assertEquals(84.15f, new StockQuoteService().getQuote("IBM"), 0f);
        assertEquals(17.42f, new NASDAQStockQuoteService().getQuote("HPQ"), 0f);
    }

    @Test
    public void unknownSymbolIsMinusOne() throws Exception {
        // A symbol missing from the feed gives -1, not an exception.
        assertEquals(-1f, new StockQuoteService().getQuote("NOPE"), 0f);
        assertEquals(-1f, new NASDAQStockQuoteService().getQuote("NOPE"), 0f);
    }

    @Test
    public void quotesOverSoap() throws Exception {
        String body = getQuote("StockQuoteService", "IBM");
        // Matching between > and < checks the serialized form of the float, for example 27.5 and
        // not 27.50.
        assertTrue(body, body.contains(">84.15<") && body.contains("getQuoteResponse"));
        body = getQuote("NASDAQStockQuoteService", "MSFT");
        assertTrue(body, body.contains(">27.5<"));
    }
}

/*
 * Starts an EngineServer with rpcLogDir set to a fresh temporary directory, posts two MathService
 * SOAP calls, and checks the three files each call leaves there. File names are sorted and read in
 * groups of three. The test therefore relies on each call's files sharing a prefix up to the first
 * underscore, and on the first call's prefix sorting ahead of the second's.
 */
package org.apache.cocoon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.soap.EngineServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * With the inbox's rpcLogDir, each POST leaves its HTTP data, its body and the service and
 * operation names in that directory.
 */
public class RPCLoggerTest {

    /**
     * Builds an RPC-style SOAP 1.1 envelope whose body element is named after the operation and
     * carries two xsd:int arguments. The same string is later compared with the logged request.
     */
    private static String call(String op) {
        return "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'"
            + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
            + "<soapenv:Body><m:" + op + " xmlns:m='urn:MathService'><num1 xsi:type='xsd:int'>2</num1>"
            + "<num2 xsi:type='xsd:int'>3</num2></m:" + op + "></soapenv:Body></soapenv:Envelope>";
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void twoCallsLeaveTwoSetsOfFiles() throws Exception {
        File dir = Files.createTempDirectory("rpclog").toFile();
        EngineServer server = new EngineServer("rpcLogDir", dir.getPath());
        try {
            String[] ops = {"add", "subtract"};
            for (String op : ops)
                assertEquals(200, server.request("POST", "/services/MathService", "text/xml",
                                                 call(op).getBytes("UTF-8")).status);
            String[] files = dir.list();
            Arrays.sort(files);
            // Expects three files per call; the directory listing serves as the failure message,
            // so any unexpected names are visible.
            assertEquals(Arrays.toString(files), 6, files.length);
            for (int i = 0; i < 2; i++) {
                // Once sorted, each call's names run _call.txt, _http.txt, _request.xml ('c' < 'h'
                // < 'r'), so the call file sits at index 3*i, that is 0 and 3.
                String base = files[3 * i].substring(0, files[3 * i].indexOf('_'));
                assertEquals(base + "_call.txt", files[3 * i]);
                assertEquals("service: MathService\noperation: " + ops[i] + "\n", read(dir, base + "_call.txt"));
                String http = read(dir, base + "_http.txt");
                // Only the request-line prefix and the Content-Type header are checked; other
                // header lines are not.
                assertTrue(http, http.startsWith("POST /services/MathService ") && http.contains("Content-Type: text/xml"));
                assertEquals(call(ops[i]), read(dir, base + "_request.xml"));
            }
        } finally {
            // The directory is emptied before it is deleted, because File.delete does not remove a
            // non-empty directory.
            server.stop();
            for (File f : dir.listFiles())
                f.delete();
            dir.delete();
        }
    }
}

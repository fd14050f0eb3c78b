/*
 * Drives EchoService through MathServiceTest.post and compares the RPC response, with prefixed
 * xmlns declarations and everything outside the SOAP body removed, against expected strings.
 * Helpers build typed parameters, SOAP-encoded arrays and item lists. The tests cover simple
 * types, conversions between hexBinary and base64Binary, date faults, structs, arrays of one to
 * three dimensions, nested arrays and href/multiRef references. typesAndConvertersOffTheWire calls
 * StringType, StructType and BaseTypeConverter directly, with no request sent.
 */
package com.hp.mw.soap.samples.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.XMLUtil;
import org.apache.cocoon.processing.soap.conversion.BaseTypeConverter;
import org.apache.cocoon.processing.soap.conversion.ConversionException;
import org.apache.cocoon.processing.soap.formation.Formatter;
import org.apache.cocoon.processing.soap.types.SoapType;
import org.apache.cocoon.processing.soap.types.StringType;
import org.apache.cocoon.processing.soap.types.StructType;
import org.junit.Test;
import org.w3c.dom.Element;

import com.hp.mwlabs.soap.EngineServer;

/**
 * SOAP-encoding interop: each EchoService method family round-trips its values through the web
 * application (SOAP 1.1 RPC/encoded).
 */
public class EchoServiceTest {

    /** SOAPStruct {s, 1, 2.5} as sent */
    private static final String S_IN = "<varString xsi:type=\"xsd:string\">s</varString><varInt xsi:type=\"xsd:int\">1</varInt>"
        + "<varFloat xsi:type=\"xsd:float\">2.5</varFloat>";
    /** SOAPStruct {s, 1, 2.5} as written back: one accessor per bean property, by name */
    private static final String S_OUT = "<varFloat xsi:type=\"xsd:float\">2.5</varFloat><varInt xsi:type=\"xsd:int\">1</varInt>"
        + "<varString xsi:type=\"xsd:string\">s</varString>";

    /** Calls an echo method and gives the response element, namespace declarations left out. */
    private static String echo(String method, String params) throws Exception {
        // The wrapper declares the m and s prefixes that parameter types such as s:SOAPStruct
        // depend on.
        return call("<m:" + method + " xmlns:m=\"http://soapinterop.org/\" xmlns:s=\"http://soapinterop.org/xsd\">"
            + params + "</m:" + method + ">");
    }

    private static String call(String body) throws Exception {
        EngineServer.Answer a = MathServiceTest.post("EchoService", body);
        assertEquals(a.body, 200, a.status);
        // The first pattern drops each prefixed xmlns attribute; the second, with (?s) so .*
        // crosses newlines, cuts everything up to <SOAP-ENV:Body> and from </SOAP-ENV:Body> on.
        // For example, an envelope holding <m:xResponse xmlns:m="…">…</m:xResponse> leaves just
        // <m:xResponse>…</m:xResponse>.
        return a.body.replaceAll(" xmlns:[\\w-]+=\"[^\"]*\"", "").replaceAll("(?s).*<SOAP-ENV:Body>|</SOAP-ENV:Body>.*", "");
    }

    private static void assertEcho(String method, String param, String type, String in, String out) throws Exception {
        // The return element must carry exactly the sent type, while its text may be normalised,
        // so in and out can differ.
        assertEquals("<m:" + method + "Response><return xsi:type=\"xsd:" + type + "\">" + out + "</return></m:" + method + "Response>",
            echo(method, "<" + param + " xsi:type=\"xsd:" + type + "\">" + in + "</" + param + ">"));
    }

    private static String array(String tag, String arrayType, String items) {
        return "<" + tag + " xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"" + arrayType + "\">" + items + "</" + tag + ">";
    }

    /**
     * A null type gives untyped items; otherwise each item gets xsi:type, e.g. items("int", "1",
     * "2") gives <item xsi:type="xsd:int">1</item><item xsi:type="xsd:int">2</item>.
     */
    private static String items(String type, String... values) {
        StringBuilder b = new StringBuilder();
        for (String v : values)
            b.append(type == null ? "<item>" + v + "</item>" : "<item xsi:type=\"xsd:" + type + "\">" + v + "</item>");
        return b.toString();
    }

    @Test
    public void simpleTypes() throws Exception {
        assertEcho("echoString", "inputString", "string", "hello", "hello");
        assertEcho("echoInteger", "inputInteger", "int", "42", "42");
        assertEcho("echoFloat", "inputFloat", "float", "1.5", "1.5");
        assertEcho("echoBoolean", "inputBoolean", "boolean", "true", "true");
        // The numeric boolean 1 is accepted and written back as true.
        assertEcho("echoBoolean", "inputBoolean", "boolean", "1", "true");
        // A dateTime always comes back with milliseconds and Z: no fraction gives .000, and .5
        // gives .500.
        assertEcho("echoDate", "inputDate", "dateTime", "2001-06-29T10:15:00Z", "2001-06-29T10:15:00.000Z");
        assertEcho("echoDate", "inputDate", "dateTime", "2001-06-29T10:15:00.5Z", "2001-06-29T10:15:00.500Z");
        assertEcho("echoDecimal", "inputDecimal", "decimal", "123.45", "123.45");
        assertEcho("echoBase64", "inputBase64", "base64Binary", "aGVsbG8=", "aGVsbG8=");
        assertEcho("echoHexBinary", "inputHexBinary", "hexBinary", "68656C6C6F", "68656C6C6F");
        // A void method answers with an empty response element and no return.
        assertEquals("<m:echoVoidResponse/>", echo("echoVoid", ""));
    }

    @Test
    public void hexBinaryInStandardByteOrderAndAroundWhitespace() throws Exception {
        // 68656C6C6F is "hello" (aGVsbG8= in base64), read as hexBinary and written as hexBinary
        assertEquals("<m:echoBase64Response><return xsi:type=\"xsd:base64Binary\">aGVsbG8=</return></m:echoBase64Response>",
            echo("echoBase64", "<inputBase64 xsi:type=\"xsd:hexBinary\">68656C6C6F</inputBase64>"));
        // The reverse: base64Binary in, hexBinary out.
        assertEquals("<m:echoHexBinaryResponse><return xsi:type=\"xsd:hexBinary\">68656C6C6F</return></m:echoHexBinaryResponse>",
            echo("echoHexBinary", "<inputHexBinary xsi:type=\"xsd:base64Binary\">aGVsbG8=</inputHexBinary>"));
        // Newlines and spaces around the hex digits are dropped on reading.
        assertEcho("echoHexBinary", "inputHexBinary", "hexBinary", "\n  68656C6C6F\n", "68656C6C6F");
    }

    @Test
    public void unparseableDateTimeIsAFault() throws Exception {
        // Each date has a bad day, with no zone, with an offset, or with a fraction; all three
        // faults must quote only 2001-06-xxT10:15:00, so the offset and fraction are split off
        // before the date is parsed.
        String[] dates = { "2001-06-xxT10:15:00", "2001-06-xxT10:15:00+02:00", "2001-06-xxT10:15:00.5Z" };
        for (int i = 0; i < dates.length; i++) {
            EngineServer.Answer a = MathServiceTest.post("EchoService", "<m:echoDate xmlns:m=\"http://soapinterop.org/\">"
                + "<inputDate xsi:type=\"xsd:dateTime\">" + dates[i] + "</inputDate></m:echoDate>");
            assertEquals(a.body, 500, a.status);
            assertTrue(a.body, a.body.contains("<faultstring>Unparseable date: \"2001-06-xxT10:15:00\"</faultstring>"));
        }
    }

    @Test
    public void typesAndConvertersOffTheWire() throws Exception {
        // a value built from Java data, with a formatter set
        StringType text = new StringType(new HashMap(), String.class, "hello", "s");
        // A formatter that returns its input unchanged, so the value must come back as it was
        // given.
        text.setFormatter(new Formatter() {
            public void initialize(String xsiType, HashMap props) { }
            public String format(String t) { return t; }
        });
        assertEquals("hello", text.deserialize());

        // a struct whose accessor has a type with no prefix
        Element s = XMLUtil.createElementNS(null, "s"), a = XMLUtil.createElementNS(null, "a");
        a.setAttribute("type", "string");
        s.appendChild(a);
        Element out = new StructType(new HashMap(), s, null).serializeAsElement(false);
        // The unprefixed type must be written back as xsi:type string, still without a prefix.
        assertEquals("string", ((Element) out.getFirstChild().getFirstChild()).getAttribute("xsi:type"));

        // a converter whose destination type has no public constructor
        BaseTypeConverter c = new BaseTypeConverter() {{ m_destSoapType = SoapType.class; }};
        c.setSource(new HashMap(), String.class, "x", "s");
        try {
            c.convertToSoapType();
            fail("converted");
        } catch (ConversionException e) {
            // The exception text must begin with the name of the reflective lookup failure.
            assertTrue(e.toString(), e.toString().startsWith("java.lang.NoSuchMethodException"));
        }
    }

    /** the array written back: return element, arrayType, typed items */
    private static String returned(String arrayType, String type, String... values) {
        // Expected attribute order is arrayType, then xsi:type; items are always typed on the way
        // back.
        return "<return SOAP-ENC:arrayType=\"" + arrayType + "\" xsi:type=\"SOAP-ENC:Array\">" + items(type, values) + "</return>";
    }

    @Test
    public void arrays() throws Exception {
        // Items sent untyped come back typed with the array's element type.
        assertTrue(echo("echoStringArray", array("inputStringArray", "xsd:string[2]", items(null, "a", "b")))
            .contains(returned("xsd:string[2]", "string", "a", "b")));
        assertTrue(echo("echoIntegerArray", array("inputIntegerArray", "xsd:int[3]", items(null, "1", "2", "3")))
            .contains(returned("xsd:int[3]", "int", "1", "2", "3")));
        assertTrue(echo("echoFloatArray", array("inputFloatArray", "xsd:float[2]", items(null, "1.5", "2.5")))
            .contains(returned("xsd:float[2]", "float", "1.5", "2.5")));
    }

    @Test
    public void structs() throws Exception {
        assertEquals("<m:echoStructResponse><return xsi:type=\"s:SOAPStruct\">" + S_OUT + "</return></m:echoStructResponse>",
            echo("echoStruct", "<inputStruct xsi:type=\"s:SOAPStruct\">" + S_IN + "</inputStruct>"));
        // The second item's accessors carry no xsi:type.
        String two = echo("echoStructArray", array("inputStructArray", "s:SOAPStruct[2]", "<item>" + S_IN + "</item>"
            + "<item><varString>t</varString><varInt>2</varInt><varFloat>3.5</varFloat></item>"));
        // The untyped item still comes back typed, ending with varString, the last accessor
        // written.
        assertTrue(two, two.contains("arrayType=\"s:SOAPStruct[2]\"") && two.contains(">" + S_OUT + "</item><item")
            && two.contains("<varString xsi:type=\"xsd:string\">t</varString></item></return>"));
        String nested = echo("echoNestedStruct", "<inputStruct xsi:type=\"s:SOAPStructStruct\">" + S_IN
            + "<varStruct xsi:type=\"s:SOAPStruct\">" + S_IN + "</varStruct></inputStruct>");
        // varStruct sorts after varString, so the nested struct follows the outer struct's three
        // accessors.
        assertTrue(nested, nested.contains(S_OUT + "<varStruct xsi:type=\"s:SOAPStruct\">" + S_OUT + "</varStruct>"));
        String arr = echo("echoNestedArray", "<inputStruct xsi:type=\"s:SOAPArrayStruct\">" + S_IN
            + array("varArray", "xsd:string[2]", items(null, "x", "y")) + "</inputStruct>");
        // varArray sorts before varFloat, so the array comes back ahead of the other three
        // accessors.
        assertTrue(arr, arr.contains("<varArray SOAP-ENC:arrayType=\"xsd:string[2]\" xsi:type=\"SOAP-ENC:Array\">"
            + items("string", "x", "y") + "</varArray>" + S_OUT));
        // Three simple parameters come back as one struct, and the reverse call below returns the
        // struct's accessors.
        assertTrue(echo("echoSimpleTypesAsStruct", "<inputString xsi:type=\"xsd:string\">s</inputString>"
            + "<inputInteger xsi:type=\"xsd:int\">1</inputInteger><inputFloat xsi:type=\"xsd:float\">2.5</inputFloat>").contains(S_OUT));
        assertTrue(echo("echoStructAsSimpleTypes", "<inputStruct xsi:type=\"s:SOAPStruct\">" + S_IN + "</inputStruct>").contains(S_OUT));
    }

    private static void assertRowMajor(String method, String param, String in, String dims, String... cells) throws Exception {
        // The in argument completes the opening tag: the arrayType attribute, the closing > and
        // the items.
        String out = echo(method, "<" + param + " xsi:type=\"SOAP-ENC:Array\" " + in + "</" + param + ">");
        // The answer must always be a string array with the given dimensions and cells in the
        // order listed.
        assertTrue(out, out.contains(returned("xsd:string[" + dims + "]", "string", cells)));
    }

    @Test
    public void multiDimensionalArraysRowMajorAndNested() throws Exception {
        // 2x3 row-major: a transposition would come back as [3,2]
        assertRowMajor("echo2DStringArray", "input2DStringArray", "SOAP-ENC:arrayType=\"xsd:string[2,3]\">"
            + items(null, "00", "01", "02", "10", "11", "12"), "2,3", "00", "01", "02", "10", "11", "12");
        // Two string[2] arrays inside a string[][2] must flatten to [2,2]: 00, 01 from the first
        // and 10, 11 from the second.
        assertRowMajor("echo2DStringArray", "input2DStringArray", "SOAP-ENC:arrayType=\"xsd:string[][2]\">"
            + array("item", "xsd:string[2]", items(null, "00", "01")) + array("item", "xsd:string[2]", items(null, "10", "11")),
            "2,2", "00", "01", "10", "11");
        String[] cube = { "000", "001", "010", "011", "100", "101", "110", "111" };
        assertRowMajor("echo3DStringArray", "input3DStringArray", "SOAP-ENC:arrayType=\"xsd:string[2,2,2]\">"
            + items(null, cube), "2,2,2", cube);
        String nested = "";
        // For i = 0 this builds an item holding (000, 001) and (010, 011), and for i = 4 one
        // holding (100, 101) and (110, 111), so the cells stay in row-major order.
        for (int i = 0; i < 8; i += 4)
            nested += array("item", "xsd:string[][2]", array("item", "xsd:string[2]", items(null, cube[i], cube[i + 1]))
                + array("item", "xsd:string[2]", items(null, cube[i + 2], cube[i + 3])));
        assertRowMajor("echo3DStringArray", "input3DStringArray", "SOAP-ENC:arrayType=\"xsd:string[][][2]\">" + nested,
            "2,2,2", cube);
    }

    @Test
    public void multiReferencedValuesResolve() throws Exception {
        String m = "xmlns:m=\"http://soapinterop.org/\">";
        // The parameter is only an href to #id1, and its value comes from the multiRef element
        // with that id.
        assertTrue(call("<m:echoString " + m + "<inputString href=\"#id1\"/></m:echoString>"
            + "<multiRef id=\"id1\" xsi:type=\"xsd:string\">hello</multiRef>").contains(">hello</return>"));
        // an array by reference, its items referring to one value
        String out = call("<m:echoStringArray " + m + "<inputStringArray href=\"#a\"/></m:echoStringArray>"
            + "<multiRef id=\"a\" SOAP-ENC:arrayType=\"xsd:string[2]\"><item href=\"#b\"/><item href=\"#b\"/></multiRef>"
            + "<multiRef id=\"b\" xsi:type=\"xsd:string\">same</multiRef>");
        // Both items point to b, so both come back as same.
        assertTrue(out, out.contains(returned("xsd:string[2]", "string", "same", "same")));
    }
}

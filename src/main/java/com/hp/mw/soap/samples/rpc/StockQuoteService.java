/*
 * Fetches an XML quote over HTTP for a URL-encoded symbol, parses it to DOM, and returns the value
 * attribute of the first price element as a float. Failures return -1, and those that reach the
 * outer catch are also printed.
 */
package com.hp.mw.soap.samples.rpc;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StockQuoteService {

	final DocumentBuilderFactory docfactory = DocumentBuilderFactory
			.newInstance();

	public float getQuote(String symbol) throws Exception {
		try {
			// the quote feed is remote, so external entities are not resolved
			docfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder xdb = docfactory.newDocumentBuilder();
			URL url = new URL(
					"http://www.xmltoday.com/examples/stockquote/getxmlquote.vep?s="
							+ URLEncoder.encode(String.valueOf(symbol), "UTF-8"));
			InputStream is = url.openStream();
			Document d;
			try {
				d = xdb.parse(is);
			} finally {
				is.close();
			}
			Element e = d.getDocumentElement();
			// If there is no price element, item(0) is null and getAttribute throws a
			// NullPointerException, which the outer catch turns into -1.
			NodeList nl = e.getElementsByTagName("price");
			e = (Element) nl.item(0);
			// getAttribute returns an empty string for a missing attribute, so both parses fail
			// and the result is -1, while "41.25" gives 41.25f.
			String quoteStr = e.getAttribute("value");

			try {
				return Float.valueOf(quoteStr).floatValue();
			} catch (NumberFormatException e1) {
				try {
					return Integer.valueOf(quoteStr).intValue();
				} catch (NumberFormatException e2) {
					return -1;
				}
			}
		} catch (Exception e) {
			System.out
					.println("StockQuoteService:getQuote - exception: "
							+ e.getMessage());
			return -1;
		}
	}

	public static void main(String[] args) throws Exception {
		// Anything other than exactly one argument prints the usage line and exits with status 1.
		if (args.length != 1) {
			System.err.println("Usage: java symbol");
			System.exit(1);
		}
		String symbol = args[0];
		StockQuoteService aService = new StockQuoteService();

		float price = aService.getQuote(symbol);
		System.out.println("price for " + symbol + " = " + price);
	}
}

/*
 * Fetches an XML quote for a symbol over HTTP, parses it with a builder from the factory field,
 * and returns the text of the first last-sale-price element as a float. Failures return -1, and
 * those that reach the outer catch are also printed; main runs one lookup from the command line.
 */
package com.hp.mw.soap.samples.rpc;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NASDAQStockQuoteService {
	final DocumentBuilderFactory docfactory = DocumentBuilderFactory
			.newInstance();

	public float getQuote(String symbol) throws Exception {
		try {
			// the quote feed is remote, so external entities are not resolved
			docfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder xdb = docfactory.newDocumentBuilder();
			URL url = new URL(
					"http://quotes.nasdaq.com/quote.dll?page=xml&mode=stock&symbol="
							+ URLEncoder.encode(String.valueOf(symbol), "UTF-8"));
			InputStream is = url.openStream();
			Document d;
			try {
				d = xdb.parse(is);
			} finally {
				is.close();
			}
			Element e = d.getDocumentElement();
			NodeList nl = e.getElementsByTagName("last-sale-price");
			// With no matching element, item(0) is null and the next line throws a
			// NullPointerException, which the outer catch turns into -1.
			Node nd = nl.item(0);

			nd = nd.getFirstChild();

			// A null quoteStr makes Float.valueOf throw NullPointerException rather than
			// NumberFormatException, so that case also ends in the outer catch.
			String quoteStr = nd != null ? nd.getNodeValue().trim() : null;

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
			System.out.println("NASDAQStockQuoteService:getQuote - exception: "
					+ e.getMessage());
			return -1;
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java symbol");
			System.exit(1);
		}

		String symbol = args[0];
		NASDAQStockQuoteService aService = new NASDAQStockQuoteService();

		float price = aService.getQuote(symbol);
		System.out.println("price for " + symbol + " = " + price);
	}
}

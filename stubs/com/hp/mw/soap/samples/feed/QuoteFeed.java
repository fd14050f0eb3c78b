// Stand-in for the two public stock quote feeds the RPC samples read, which can't be reached
// here: www.xmltoday.com's getxmlquote.vep (StockQuoteService, `<price value="..."/>`) and
// quotes.nasdaq.com's quote.dll XML page (NASDAQStockQuoteService, `<last-sale-price>`).
// It answers as the HTTP proxy set by http.proxyHost/http.proxyPort, so proxied requests arrive
// with the feed's absolute URL; prices come from a data file of "SYMBOL price" lines.
package com.hp.mw.soap.samples.feed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class QuoteFeed {

  private final HttpServer server;
  private final Properties quotes = new Properties();

  private QuoteFeed(int port, String dataFile) throws Exception {
    InputStream in = new FileInputStream(dataFile);
    quotes.load(in);
    in.close();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::answer);
  }

  public static QuoteFeed start(int port, String dataFile) throws Exception {
    QuoteFeed feed = new QuoteFeed(port, dataFile);
    feed.server.start();
    return feed;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange) throws java.io.IOException {
    URI uri = exchange.getRequestURI();
    String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
    String target = host + uri.getPath(), body = null;
    if ("www.xmltoday.com/examples/stockquote/getxmlquote.vep".equals(target)) {
      String s = param(uri, "s"), price = quotes.getProperty(s);
      body = "<stock_quotes><stock_quote><symbol>" + s + "</symbol><price type=\"ask\""
          + (price != null ? " value=\"" + price + "\"" : "") + "/></stock_quote></stock_quotes>";
    } else if ("quotes.nasdaq.com/quote.dll".equals(target) && "xml".equals(param(uri, "page"))) {
      String s = param(uri, "symbol");
      body = "<nasdaqamex-dot-com><equity-quote symbol=\"" + s + "\"><last-sale-price>"
          + quotes.getProperty(s, "N/A") + "</last-sale-price></equity-quote></nasdaqamex-dot-com>";
    }
    byte[] bytes = (body != null ? "<?xml version=\"1.0\"?>\n" + body : "Not Found").getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", body != null ? "text/xml" : "text/plain");
    exchange.sendResponseHeaders(body != null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, bytes.length);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
  }

  // the value of a query parameter, XML-escaped for the answer; "" when absent
  private static String param(URI uri, String name) throws java.io.IOException {
    String q = uri.getRawQuery() == null ? "" : uri.getRawQuery();
    for (String p : q.split("&"))
      if (p.startsWith(name + "="))
        return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8")
            .replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    return "";
  }

  public static void main(String[] args) throws Exception {
    QuoteFeed feed = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
        args.length > 1 ? args[1] : "stubs/quotes.txt");
    System.out.println("quote feed on 127.0.0.1:" + feed.port());
  }
}

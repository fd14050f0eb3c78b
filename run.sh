#!/usr/bin/env bash
# Starts the web application in Jetty at http://localhost:8080/, with the stand-in quote feed of
# stubs/ on 127.0.0.1:8089 as the JVM's HTTP proxy for the stock-quote samples.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q compile
java -cp target/classes com.hp.mw.soap.samples.feed.QuoteFeed 8089 stubs/quotes.txt &
feed=$!
trap 'kill $feed' EXIT
mvn -B jetty:run -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089

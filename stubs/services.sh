#!/usr/bin/env bash
# Runs a command with the stand-in company services up (stubs/server/ServicesStub.java, on
# 127.0.0.1 ports 80 and 443): makes a new TLS certificate for both host names in
# stubs/run/services.p12, which the app's JVM takes as its trust store (pom.xml), starts the
# server, runs the command, stops the server and exits with the command's status.
set -u
stubs=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$stubs/run"
store=$stubs/run/services.p12
rm -f "$store"
keytool -genkeypair -alias services -keyalg RSA -keysize 2048 -validity 30 \
    -dname "CN=www.company.example" -ext "SAN=dns:www.company.example,dns:www.waterboard.example" \
    -storetype PKCS12 -keystore "$store" -storepass changeit -keypass changeit >/dev/null 2>&1 || exit 1
java "$stubs/server/ServicesStub.java" "$stubs/data" "$store" changeit > "$stubs/run/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
    grep -q listening "$stubs/run/server.log" && break
    kill -0 $server 2>/dev/null || { cat "$stubs/run/server.log"; exit 1; }
    sleep 0.2
done
"$@"

#!/usr/bin/env bash
# Prepares the backend replacement (stubs/server) for the tests: a self-signed certificate for the
# app's host names (made here, never committed), the trust store the app's JVM reads, a hosts file
# that points the names at the replacement's address, and the compiled server.
# Arguments: bind address, store password, path of Gson's jar. Then starts the server (below).
set -euo pipefail
cd "$(dirname "$0")/.."
IP=$1 PASS=$2 GSON=$3 T=target
rm -f "$T/stub.p12" "$T/stub-trust.p12" "$T/stub.cer" "$T/stub-server.log"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore "$T/stub.p12" -storepass "$PASS" -dname CN=supervision.example \
  -ext SAN=dns:supervision.example,dns:video-auth.example,dns:api.service.example,dns:localhost 2>/dev/null
keytool -exportcert -alias stub -keystore "$T/stub.p12" -storepass "$PASS" -file "$T/stub.cer" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$T/stub.cer" -storetype PKCS12 \
  -keystore "$T/stub-trust.p12" -storepass "$PASS" 2>/dev/null
printf '%s localhost supervision.example video-auth.example api.service.example\n' "$IP" > "$T/stub-hosts"
rm -rf "$T/stub-server" && mkdir -p "$T/stub-server"
javac -nowarn -encoding UTF-8 -cp "$GSON" -d "$T/stub-server" stubs/server/*.java
# Starts the replacement in the background; it stops when the Maven process that started it ends.
[ -f "$T/stub-server.pid" ] && kill "$(cat "$T/stub-server.pid")" 2>/dev/null || true
nohup java -Djava.awt.headless=true -cp "$T/stub-server:$GSON" server.Main "$IP" "$T/stub.p12" "$PASS" \
  stubs/data.json "$T/stub-server.log" "$PPID" > "$T/stub-server.out" 2>&1 &
echo $! > "$T/stub-server.pid"

#!/usr/bin/env bash
# Makes the stand-in server's certificate, trust store and hosts file under target/standin,
# starts stubs/backend.py on 127.0.0.1:443 (as root), runs the given command, stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
S=target/standin; mkdir -p "$S"
HOSTS="www.workshop-service.example www.garage-portal.example www.pickup-garage.example www.autoshop.example"
if [ ! -s "$S/truststore.p12" ]; then
  SAN=$(printf 'DNS:%s,' $HOSTS); SAN=${SAN%,}
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=stand-in" \
    -addext "subjectAltName=$SAN" -keyout "$S/key.pem" -out "$S/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias standin -file "$S/cert.pem" \
    -keystore "$S/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
echo "127.0.0.1 $HOSTS" > "$S/hosts"
python3 stubs/backend.py "$S/cert.pem" "$S/key.pem" 127.0.0.1 443 >"$S/server.log" 2>&1 &
SRV=$!
trap 'kill "$SRV" 2>/dev/null; wait "$SRV" 2>/dev/null || true' EXIT
for i in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 "$SRV" 2>/dev/null || { cat "$S/server.log"; exit 1; }
  sleep 0.1
done
"$@"

#!/bin/sh
# Makes the self-signed TLS key store and trust store for the local replacement server (stubs/server).
# Usage: sh stubs/make-tls.sh <output dir>   (creates <dir>/stub-tls.jks and <dir>/stub-trust.jks when missing)
set -e
dir="${1:-target}"
mkdir -p "$dir"
ks="$dir/stub-tls.jks"
ts="$dir/stub-trust.jks"
if [ ! -f "$ks" ]; then
  rm -f "$ts"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=forms.example" \
    -ext "SAN=dns:forms.example,dns:myapi.app.example,dns:analytics.example,dns:api.example,dns:myapi.example,dns:www.app.example,dns:api.twitter.com,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$ks" -storepass changeit -keypass changeit
fi
if [ ! -f "$ts" ]; then
  keytool -exportcert -alias stub -keystore "$ks" -storepass changeit -file "$dir/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" \
    -storetype PKCS12 -keystore "$ts" -storepass changeit
  rm -f "$dir/stub.cer"
fi

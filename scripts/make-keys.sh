#!/bin/bash
# Makes the RSA key pair of the security front end (GessNetServer, SECURITY_LISTEN_PORT) when it is missing:
#   cert/server.key  the server's private key, PKCS#8 PEM (SECURITY_PRIVATE_KEY_FILE_PATH)
#   cert/client.cer  a self-signed X.509 certificate holding the public key, for clients such as Test
#                    (CLIENT_PUBLIC_KEY_FILE_PATH)
# Made on each machine by the start command; never committed.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p cert
if [ ! -f cert/server.key ] || [ ! -f cert/client.cer ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=gess-security/O=gess" \
    -keyout cert/server.key -out cert/client.cer -outform DER 2>/dev/null
  chmod 600 cert/server.key
  echo "made cert/server.key and cert/client.cer"
fi

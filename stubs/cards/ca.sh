#!/bin/bash
# Stand-in for the certificate authority's revocation desk: commands of the test CA in $VADI_STUBS/ca
# (default /tmp/vadi-stubs/ca; made by setup-cards.sh):
#   ca.sh revoke NAME   revokes the CA's NAME.pem (once; again is no error), then writes the CRL
#   ca.sh crl           writes a fresh DER CRL (thisUpdate now) to testca.crl, which stubs/ca/CaServer.java serves
#   ca.sh ocsp REQ RESP answers the DER OCSP request in file REQ from the CA's index (signed with the CA's key)
#                       into file RESP, for stubs/ca/CaServer.java
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
export CA_DIR=${VADI_STUBS:-/tmp/vadi-stubs}/ca
exec 9>"$CA_DIR/lock"
flock 9
case ${1:-} in
    revoke) out=$(openssl ca -batch -config "$here/testca.cnf" -revoke "$CA_DIR/$2.pem" 2>&1) ||
                grep -q 'Already revoked' <<<"$out" || { echo "$out" >&2; exit 1; } ;;
    crl) ;;
    ocsp) exec openssl ocsp -index "$CA_DIR/index.txt" -CA "$CA_DIR/ca.pem" -rsigner "$CA_DIR/ca.pem" \
              -rkey "$CA_DIR/ca.key" -nmin 60 -reqin "$2" -respout "$3" 2>/dev/null ;;
    *) echo "usage: ca.sh revoke NAME | crl | ocsp REQ RESP" >&2; exit 2 ;;
esac
openssl ca -batch -config "$here/testca.cnf" -gencrl 2>/dev/null | openssl crl -outform DER -out "$CA_DIR/testca.crl.new"
mv "$CA_DIR/testca.crl.new" "$CA_DIR/testca.crl"

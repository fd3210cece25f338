#!/bin/bash
# Card stand-ins: pcscd with vpcd's reader "Virtual PCD 00 00" holding VirtualCard.java, a SoftHSM2
# token of the same name standing in for the card's PKCS#11 library (akisp11.so), a test CA whose signer
# certificates and keys sit on that token (with a revoked, an expired and an untrusted one) and whose CRL and OCSP
# ../ca/CaServer.java serves on 127.0.0.1:18082 (revoke with ca.sh), and chrony serving this clock as
# NTP on 127.0.0.1. The test CA also issues the time-stamp authority's certificate (tsa.pem, tsa.key).
# Idempotent; state in $VADI_STUBS (default /tmp/vadi-stubs). Its Debian packages come from ../setup.sh.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
state=${VADI_STUBS:-/tmp/vadi-stubs}
export VADI_STUBS=$state
mkdir -p "$state"

# alive PIDFILE NAME: the process is there, not a zombie, and is NAME
alive() { [ -f "$1" ] && ps -o stat=,args= -p "$(cat "$1")" 2>/dev/null | grep -q "^[RSD].*$2"; }

# a. pcscd loads vpcd (/etc/reader.conf.d/vpcd), which waits for a card on TCP 35963
pgrep -x -r R,S,D pcscd >/dev/null || pcscd

# b. the virtual card (it writes $state/atr.txt and retries until vpcd listens)
if ! alive "$state/vcard.pid" VirtualCard; then
    nohup java "$here/VirtualCard.java" >"$state/vcard.log" 2>&1 &
    echo $! >"$state/vcard.pid"
fi
for _ in $(seq 70); do grep -q '^control 4' "$state/vcard.log" && break; sleep 1; done
grep -q '^control 4' "$state/vcard.log" || { echo "no card in the reader:" >&2; cat "$state/vcard.log" >&2; exit 1; }

# c. SoftHSM2 token named like the reader (default config /etc/softhsm/softhsm2.conf), linked as akisp11.so
lib=/usr/lib/softhsm/libsofthsm2.so
label="Virtual PCD 00 00"
slots=$(softhsm2-util --show-slots)  # (not piped into grep -q: pipefail would see SIGPIPE)
if ! grep -q "Label: *$label *$" <<<"$slots"; then
    softhsm2-util --init-token --free --label "$label" --so-pin 12345678 --pin 123456 >/dev/null
fi
case $(uname -m) in
    x86_64) prefix=linux-x86-64 ;;
    *) prefix=linux-$(uname -m) ;;  # aarch64 -> linux-aarch64, as JNA names it
esac
for home in "$HOME" "$state/home"; do
    mkdir -p "$home/.vadisigner/lib/akis/$prefix"
    ln -sfn "$lib" "$home/.vadisigner/lib/akis/$prefix/akisp11.so"
    # f. NTP from the local chrony below
    echo "signer.ntpServers=127.0.0.1" >"$home/.vadisigner/signer.properties"
done

# d. test CA (openssl ca, profiles in testca.cnf) and its end-entity certificates, made once
ca=$state/ca
cnf=$here/testca.cnf
day() { date -u -d "$1" +%Y%m%d%H%M%SZ; }
newca() {  # dir first-serial: an empty CA in dir, which CA_DIR names
    export CA_DIR=$1
    rm -rf "$1" && mkdir -p "$1/newcerts"
    : >"$1/index.txt"; echo "$2" >"$1/serial"; echo 1000 >"$1/crlnumber"
}
issue() {  # name subject profile from until [selfsign]: $CA_DIR/name.{key,pem,der}
    openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -out "$CA_DIR/$1.key" 2>/dev/null
    openssl req -new -config "$cnf" -utf8 -key "$CA_DIR/$1.key" -subj "$2" -out "$CA_DIR/$1.csr"
    openssl ca -batch -notext -config "$cnf" ${6:+-selfsign -keyfile "$CA_DIR/$1.key"} -extensions "$3" \
        -startdate "$4" -enddate "$5" -in "$CA_DIR/$1.csr" -out "$CA_DIR/$1.pem" 2>/dev/null
    openssl x509 -in "$CA_DIR/$1.pem" -outform DER -out "$CA_DIR/$1.der"
    rm "$CA_DIR/$1.csr"
}
if [ ! -f "$ca/done" ]; then
    newca "$ca" 1000
    issue ca "/C=TR/O=Vadi Test/CN=Vadi Test Kok SM" v3_ca "$(day '-1 day')" "$(day '+10 years')" selfsign
    issue qualified "/C=TR/O=Vadi Test/serialNumber=12345678901/CN=Ali Veli" qualified "$(day '-1 day')" "$(day '+365 days')"
    issue eseal "/C=TR/O=Vadi Test/serialNumber=1234567890/CN=Vadi Test Muhur" eseal "$(day '-1 day')" "$(day '+365 days')"
    issue other "/C=TR/O=Vadi Test/CN=Diger Sertifika" other "$(day '-1 day')" "$(day '+365 days')"
    touch "$ca/done"
fi
# ... the qualified ones that fail validation: revoked, expired, and untrusted (from a second root, in ca2)
if [ ! -f "$ca/done-failing" ]; then
    export CA_DIR=$ca
    issue revoked "/C=TR/O=Vadi Test/serialNumber=12345678902/CN=Iptal Edilmis" qualified "$(day '-1 day')" "$(day '+365 days')"
    issue expired "/C=TR/O=Vadi Test/serialNumber=12345678903/CN=Suresi Dolmus" qualified "$(day '-30 days')" "$(day '-1 day')"
    bash "$here/ca.sh" revoke revoked
    newca "$state/ca2" 2000
    issue ca "/C=TR/O=Vadi Test/CN=Vadi Test Diger Kok" v3_ca "$(day '-1 day')" "$(day '+10 years')" selfsign
    issue untrusted "/C=TR/O=Vadi Test/serialNumber=12345678904/CN=Guvenilmeyen" qualified "$(day '-1 day')" "$(day '+365 days')"
    cp "$state/ca2/untrusted.der" "$state/ca2/untrusted.key" "$ca/"
    touch "$ca/done-failing"
fi
# ... the time-stamp authority's key and certificate, which ../tsa/TsaServer.java signs with
if [ ! -f "$ca/tsa.der" ]; then
    export CA_DIR=$ca
    issue tsa "/C=TR/O=Vadi Test/CN=Vadi Test Zaman Damgasi" tsa "$(day '-1 day')" "$(day '+365 days')"
fi
# ... its root trusted by the validation policy (not the second root) ...
for home in "$HOME" "$state/home"; do install -D -m 0644 "$ca/ca.der" "$home/.vadisigner/trusted/ca.der"; done
# ... and its CRL served at the address in the certificates (written fresh for each request by ca.sh crl)
if ! alive "$state/caserver.pid" CaServer; then
    nohup java "$(dirname "$here")/ca/CaServer.java" 18082 "$here/ca.sh" >"$state/caserver.log" 2>&1 &
    echo $! >"$state/caserver.pid"
fi
for i in $(seq 60); do
    curl -sf -o /dev/null http://127.0.0.1:18082/crl/testca.crl && break
    [ "$i" = 60 ] && { echo "no CRL served:" >&2; cat "$state/caserver.log" >&2; exit 1; }; sleep 1
done

# ... and onto the token: (re)written when the token lacks the certificate or holds another one
p11() { pkcs11-tool --module "$lib" --token-label "$label" --login --pin 123456 "$@"; }
put() {  # id label [with-key]
    if p11 --read-object --type cert --id "$1" 2>/dev/null | cmp -s - "$ca/$2.der"; then return; fi
    for t in privkey cert; do p11 --delete-object --type "$t" --id "$1" >/dev/null 2>&1 || true; done
    p11 --write-object "$ca/$2.der" --type cert --id "$1" --label "$2" >/dev/null
    if [ -n "${3:-}" ]; then
        p11 --write-object "$ca/$2.key" --type privkey --id "$1" --label "$2" --usage-sign --usage-decrypt >/dev/null
    fi
}
put 01 qualified key
put 02 eseal key
put 03 other key
put 04 revoked key
put 05 expired key
put 06 untrusted key
put 10 ca

# e. NTP: chrony serves this machine's clock on 127.0.0.1:123 and never sets it (-x)
cat >"$state/chrony.conf" <<EOF
local stratum 8
allow 127.0.0.1
bindaddress 127.0.0.1
port 123
cmdport 0
pidfile $state/chronyd.pid
driftfile $state/chrony.drift
EOF
if ! alive "$state/chronyd.pid" chronyd; then
    chronyd -x -u root -f "$state/chrony.conf" -l "$state/chronyd.log"
fi
ntp_query() {  # one SNTP client packet; prints stratum and offset, fails on no answer or no time
    python3 - <<'EOF'
import socket, struct, time
s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
s.settimeout(1)
s.sendto(b'\x23' + 47 * b'\0', ('127.0.0.1', 123))
d = s.recv(48)
leap, stratum, (secs, frac) = d[0] >> 6, d[1], struct.unpack('!II', d[40:48])
assert leap != 3 and stratum != 0, (leap, stratum)
print('NTP stratum %d, offset %.3f s' % (stratum, secs - 2208988800 + frac / 2**32 - time.time()))
EOF
}
for i in $(seq 30); do ntp_query >"$state/ntp.txt" 2>&1 && break; [ "$i" = 30 ] && { cat "$state/ntp.txt" >&2; exit 1; }; sleep 1; done

echo "card stand-ins ready: reader '$label' ATR $(cat "$state/atr.txt"), token '$label' via $lib, CA in $ca (CRL on http://127.0.0.1:18082/crl/testca.crl), $(cat "$state/ntp.txt")"

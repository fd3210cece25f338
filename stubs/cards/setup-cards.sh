#!/bin/bash
# Card stand-ins: pcscd with vpcd's reader "Virtual PCD 00 00" holding VirtualCard.java, a SoftHSM2
# token of the same name standing in for the card's PKCS#11 library (akisp11.so), a test CA whose three
# signer certificates and keys sit on that token, and chrony serving this clock as NTP on 127.0.0.1.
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

# d. test CA (openssl ca, profiles in testca.cnf) and three end-entity certificates, made once
ca=$state/ca
export CA_DIR=$ca
cnf=$here/testca.cnf
from=$(date -u -d '-1 day' +%Y%m%d%H%M%SZ)
if [ ! -f "$ca/done" ]; then
    rm -rf "$ca" && mkdir -p "$ca/newcerts"
    : >"$ca/index.txt"; echo 1000 >"$ca/serial"; echo 1000 >"$ca/crlnumber"
    issue() {  # name subject profile until [selfsign]
        openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -out "$ca/$1.key" 2>/dev/null
        openssl req -new -config "$cnf" -utf8 -key "$ca/$1.key" -subj "$2" -out "$ca/$1.csr"
        openssl ca -batch -notext -config "$cnf" ${5:+-selfsign -keyfile "$ca/$1.key"} -extensions "$3" \
            -startdate "$from" -enddate "$4" -in "$ca/$1.csr" -out "$ca/$1.pem" 2>/dev/null
        openssl x509 -in "$ca/$1.pem" -outform DER -out "$ca/$1.der"
        rm "$ca/$1.csr"
    }
    issue ca "/C=TR/O=Vadi Test/CN=Vadi Test Kok SM" v3_ca "$(date -u -d '+10 years' +%Y%m%d%H%M%SZ)" selfsign
    until=$(date -u -d '+365 days' +%Y%m%d%H%M%SZ)
    issue qualified "/C=TR/O=Vadi Test/serialNumber=12345678901/CN=Ali Veli" qualified "$until"
    issue eseal "/C=TR/O=Vadi Test/serialNumber=1234567890/CN=Vadi Test Muhur" eseal "$until"
    issue other "/C=TR/O=Vadi Test/CN=Diger Sertifika" other "$until"
    touch "$ca/done"
fi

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

echo "card stand-ins ready: reader '$label' ATR $(cat "$state/atr.txt"), token '$label' via $lib, CA in $ca, $(cat "$state/ntp.txt")"

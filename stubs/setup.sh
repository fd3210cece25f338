#!/bin/bash
# Installs and starts the stand-ins that the signer needs on this machine (see README):
# the origin web application, the printer (CUPS queue writing to a file), a display (Xvfb), the
# card reader, card, token, test CA and NTP (cards/setup-cards.sh), and the time-stamp authority.
# Idempotent; state goes to $VADI_STUBS (default /tmp/vadi-stubs).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
state=${VADI_STUBS:-/tmp/vadi-stubs}
origin_port=${ORIGIN_PORT:-18080}
mkdir -p "$state"

# Debian packages of all the stand-ins (cards/setup-cards.sh relies on them too), installed once when missing
pkgs="cups cups-client cups-bsd xvfb maven curl procps pcscd vsmartcard-vpcd softhsm2 opensc chrony openssl libpcsclite1 python3"
missing=$(for p in $pkgs; do dpkg -s "$p" >/dev/null 2>&1 || echo "$p"; done)
if [ -n "$missing" ]; then
    apt-get update -qq
    # shellcheck disable=SC2086
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing >/dev/null
fi

# display for the splash window
if ! pgrep -x Xvfb >/dev/null; then
    (Xvfb :99 -screen 0 1024x768x24 >"$state/xvfb.log" 2>&1 &)
fi

# printer: CUPS queue VadiPrinter, default, appending to $state/printer.out
install -m 0700 "$here/printer/vadifile" /usr/lib/cups/backend/vadifile
if ! pgrep -x cupsd >/dev/null; then
    cupsd
fi
for _ in $(seq 30); do lpstat -r 2>/dev/null | grep -q 'is running' && break; sleep 1; done
touch "$state/printer.out"
lpadmin -p VadiPrinter -E -v "vadifile:$state/printer.out" -m raw 2>/dev/null
lpadmin -d VadiPrinter

# origin: trust store made here, then the stand-in server
if [ ! -f "$state/cacerts" ]; then
    keytool -genkeypair -alias origin -keyalg RSA -dname CN=origin -validity 3650 -storetype PKCS12 \
        -keystore "$state/origin.p12" -storepass changeit >/dev/null 2>&1
    keytool -exportcert -alias origin -keystore "$state/origin.p12" -storepass changeit -file "$state/origin.cer" >/dev/null 2>&1
    keytool -importcert -noprompt -alias origin -file "$state/origin.cer" -storetype JKS \
        -keystore "$state/cacerts" -storepass changeit >/dev/null 2>&1
fi
if ! curl -s -o /dev/null "http://127.0.0.1:$origin_port/signer_certs/cacerts"; then
    (java "$here/origin/OriginServer.java" "$origin_port" "$state" >"$state/origin.log" 2>&1 &)
    for _ in $(seq 60); do curl -s -o /dev/null "http://127.0.0.1:$origin_port/signer_certs/cacerts" && break; sleep 1; done
fi
# cards: reader, card, token, test CA and NTP
VADI_STUBS=$state bash "$here/cards/setup-cards.sh"

# time-stamp authority: tsa/TsaServer.java (BouncyCastle from the Maven repository) with the test CA's tsa key,
# on 18083 and on port 80 for the host that FileTimestamper names; $state/hosts maps that host, and the first NTP
# host that NTPTimeUtils names, here (the tests' jdk.net.hosts.file: the JDK then resolves names from it only)
printf '127.0.0.1 localhost %s zd.kamusm.gov.tr time.google.com\n::1 localhost\n' "$(hostname)" >"$state/hosts"
bc=$HOME/.m2/repository/org/bouncycastle
tsacp=$bc/bcprov-jdk15on/1.70/bcprov-jdk15on-1.70.jar:$bc/bcpkix-jdk15on/1.70/bcpkix-jdk15on-1.70.jar:$bc/bcutil-jdk15on/1.70/bcutil-jdk15on-1.70.jar
for jar in ${tsacp//:/ }; do
    [ -f "$jar" ] || mvn -q -f "$here/../pom.xml" dependency:get -Dartifact=org.bouncycastle:bcpkix-jdk15on:1.70
done
tsa_up() { curl -s -o /dev/null http://127.0.0.1:18083/ && curl -s -o /dev/null http://127.0.0.1:80/; }
if ! tsa_up; then
    nohup java -cp "$tsacp" "$here/tsa/TsaServer.java" "$state/ca" 18083 80 >"$state/tsa.log" 2>&1 &
    echo $! >"$state/tsa.pid"
fi
for i in $(seq 60); do
    tsa_up && break
    [ "$i" = 60 ] && { echo "no time-stamp authority:" >&2; cat "$state/tsa.log" >&2; exit 1; }; sleep 1
done

echo "stand-ins ready: origin http://127.0.0.1:$origin_port, time-stamp authority http://127.0.0.1:18083, printer VadiPrinter -> $state/printer.out, DISPLAY=:99"

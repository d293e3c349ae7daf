#!/usr/bin/env bash
# Starts the app as Android does, under Robolectric, against the stand-in stats and payout server
# (stubs/server) on this machine. The console shows the app's log and what the server received.
set -u
cd "$(dirname "$0")"
port="${PORT:-18080}"
java stubs/server/StubServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
    sleep 0.2
done
url="http://127.0.0.1:$port/"
mvn -q -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout \
    -Dstat.base.url="$url" -Dcashout.base.url="$url" "$@"

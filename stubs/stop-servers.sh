#!/usr/bin/env bash
# Stops the local stand-ins that start-servers.sh started: only the pids it wrote to
# $LOCAL_SERVERS_DIR/servers.pid (default /tmp/melleria-local-servers). Data and outboxes stay.
set -u
LOCAL_SERVERS_DIR="${LOCAL_SERVERS_DIR:-/tmp/melleria-local-servers}"
PIDS="$LOCAL_SERVERS_DIR/servers.pid"
[ -f "$PIDS" ] || exit 0
while read -r pid; do
  kill "$pid" 2>/dev/null || true
done <"$PIDS"
while read -r pid; do
  for _ in $(seq 1 100); do kill -0 "$pid" 2>/dev/null || break; sleep 0.05; done
done <"$PIDS"
rm -f "$PIDS"

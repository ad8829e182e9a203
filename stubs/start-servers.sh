#!/usr/bin/env bash
# Starts the local stand-ins for the cloud hosts, all on 127.0.0.1, in the background:
#   4567 DynamoDB (npm dynalite, tables made by create-tables.js)   4568 S3 (npm s3rver, bucket familycalendar)
#   4569 SNS (sns-server.js)   4570 PHP login server (login-server.js)
#   4571 servlet server and time source (servlet-server.js)   4572 Mandrill (mandrill-server.js)
# Data, outboxes and logs go to $LOCAL_SERVERS_DIR (default /tmp/melleria-local-servers); the pids to
# $LOCAL_SERVERS_DIR/servers.pid, which stop-servers.sh reads. Waits until each one answers.
# The app uses them when the Java system property melleria.localServers is "true" (see LocalServers).
set -eu
cd "$(dirname "$0")"
export LOCAL_SERVERS_DIR="${LOCAL_SERVERS_DIR:-/tmp/melleria-local-servers}"
PIDS="$LOCAL_SERVERS_DIR/servers.pid"
mkdir -p "$LOCAL_SERVERS_DIR/logs" "$LOCAL_SERVERS_DIR/dynamodb"
if [ -s "$PIDS" ]; then
  echo "already started (pids in $PIDS); run stop-servers.sh first" >&2
  exit 1
fi
[ -d node_modules/dynalite ] && [ -d node_modules/s3rver ] || npm ci --no-audit --no-fund

start() { # name port command...
  local name=$1 port=$2
  shift 2
  nohup "$@" >"$LOCAL_SERVERS_DIR/logs/$name.log" 2>&1 &
  echo $! >>"$PIDS"
  for _ in $(seq 1 200); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then return 0; fi
    sleep 0.05
  done
  echo "$name did not answer on 127.0.0.1:$port (see $LOCAL_SERVERS_DIR/logs/$name.log)" >&2
  return 1
}

start dynamodb 4567 node node_modules/dynalite/cli.js --host 127.0.0.1 --port 4567 \
  --path "$LOCAL_SERVERS_DIR/dynamodb" --createTableMs 0 --deleteTableMs 0 --updateTableMs 0
start s3 4568 node s3-server.js
start sns 4569 node sns-server.js
start login 4570 node login-server.js
start servlet 4571 node servlet-server.js
start mandrill 4572 node mandrill-server.js
node create-tables.js
echo "local servers up; data in $LOCAL_SERVERS_DIR"

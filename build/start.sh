#!/usr/bin/env bash
# Starts the app under Robolectric (com.velratra.host.AppHost): build/start.sh [commands-file|-] [intent-uri|activity-class]
# Commands come one a line from the file, or from standard input when it is "-" or missing (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/host.classpath >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native -Djdk.net.hosts.file=stubs/server/hosts -cp "target/test-classes:target/classes:$(cat target/host.classpath)" \
    com.velratra.host.AppHost "$@"

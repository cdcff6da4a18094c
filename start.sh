#!/usr/bin/env bash
# The start: the server replacement, the SDK initialised against it, and the SDK's screen in Robolectric,
# printed as text (and saved as target/start.png where Robolectric's native graphics run: x86_64).
# Run ./build.sh once first. Extra arguments go to Maven, e.g. -Dstart.waitFor="Recent messages".
set -euo pipefail
cd "$(dirname "$0")"
graphics=()
[ "$(uname -m)" = "x86_64" ] && graphics=(-Drobolectric.graphicsMode=NATIVE)
exec ./build.sh test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false "${graphics[@]}" "$@"

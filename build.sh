#!/usr/bin/env bash
# One command for a clean checkout: installs aapt + framework-res if missing, prepares the Android class path
# and resources (tools/AndroidPrep.java), then runs Maven. Default goal: test. Arguments replace it, e.g.
#   ./build.sh                      # prepare + mvn test
#   ./build.sh clean test           # "clean" removes target/ before the preparation, not after it
#   ./build.sh -Dtest=SomeTest test
set -euo pipefail
cd "$(dirname "$0")"

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
  echo "[build] installing aapt and android-framework-res (Debian packages)"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi

args=()
for a in "${@:-test}"; do
  if [ "$a" = "clean" ]; then rm -rf target; else args+=("$a"); fi
done
[ ${#args[@]} -eq 0 ] && args=(test)

java tools/AndroidPrep.java
exec mvn -B -ntp -Dandroid.classpath.version="$(cat target/android/classpath.version)" "${args[@]}"

#!/usr/bin/env bash
# Installs what the build needs where it is missing, then builds and runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null || ! command -v ping >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip iputils-ping >/dev/null
fi
# The app checks that it is online by running the device's /system/bin/ping.
if [ ! -e /system/bin/ping ]; then
  mkdir -p /system/bin
  ln -s "$(command -v ping)" /system/bin/ping
fi
mvn -B --no-transfer-progress test "$@"

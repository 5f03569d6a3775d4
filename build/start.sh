#!/usr/bin/env bash
# The start command: installs what the build needs (as build/test.sh does), builds the app and runs
# StartApp, which starts the server stand-in, launches the app's launcher activity under Robolectric,
# prints the screen's visible texts and writes target/start-N.png. Taps: bash build/start.sh -Dtaps="Skip"
exec bash "$(dirname "$0")/test.sh" -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"

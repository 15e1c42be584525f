#!/usr/bin/env bash
# Starts the app: the API stand-in, then the launcher activity in Robolectric, its host; prints
# what the screen shows and saves target/screenshot.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/test.sh -q -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false

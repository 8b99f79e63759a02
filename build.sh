#!/usr/bin/env bash
# One command: fetch/unpack AARs (only when their list in pom.xml changed), then build and test.
# usage: ./build.sh [mvn args...]     default goal: test      e.g. ./build.sh test -Dtest=AppStart
# Options (args starting with -, e.g. -o, -Dmaven.repo.local=...) are passed to the AAR fetch too.
set -euo pipefail
cd "$(dirname "$0")"
opts=(); goals=()
for a in "$@"; do case $a in -*) opts+=("$a");; *) goals+=("$a");; esac; done
tools/prepare-aars.sh ${opts[@]+"${opts[@]}"}
[ ${#goals[@]} -gt 0 ] || set -- "$@" test
exec mvn -B "$@"

#!/usr/bin/env bash
# Run aapt over the app's res/ and every AAR's res/ (from tools/prepare-aars.sh):
#  - R.java for the app package and for each library package (--extra-packages), all with the
#    same ids, into <target>/generated-sources/r
#  - the resources apk <target>/app.ap_ (compiled manifest + resources.arsc + res/), which
#    Robolectric loads in binary resources mode (see src/test/resources/com/android/tools/test_config.properties)
# usage: tools/aapt.sh <app package> <target dir>     (run by Maven in generate-sources)
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
PKG=$1
TARGET=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
INPUTS=$ROOT/build/aar/aapt-inputs.txt
[ -f "$INPUTS" ] || { echo "aapt.sh: $INPUTS missing: run tools/prepare-aars.sh (or ./build.sh) first" >&2; exit 1; }
command -v aapt > /dev/null || { echo "aapt.sh: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

res_args=(-S "$ROOT/src/main/res")       # first -S wins on a clash: app, then AARs in pom order
extra=()
while IFS=$'\t' read -r pkg needs_r res; do
  [ "$res" = - ] || res_args+=(-S "$res")
  [ "$needs_r" = no ] || [ "$pkg" = "$PKG" ] || extra+=("$pkg")
done < "$INPUTS"
extra_csv=$(IFS=:; echo "${extra[*]}")

GEN=$TARGET/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --custom-package "$PKG" \
  ${extra_csv:+--extra-packages "$extra_csv"} \
  -F "$TARGET/app.ap_"
echo "aapt.sh: $TARGET/app.ap_ and R for $PKG + ${#extra[@]} library packages"

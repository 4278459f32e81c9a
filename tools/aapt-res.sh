#!/bin/bash
# Usage: aapt-res.sh <basedir> <build dir> <jar tool>
# Expects maven-dependency-plugin:copy-dependencies to have copied the AARs into
# <build>/aar-files/main (compile+runtime scope) and <build>/aar-files/test (test scope).
set -euo pipefail
BASE="$1"; BUILD="$2"; JAR="$3"
# 0. unpack each AAR into <build>/aars-main|aars-test/<file name>/
for kind in main test; do
  for f in "$BUILD/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    # test-scope copy also contains the compile/runtime AARs: keep only the test-only ones
    [ "$kind" = test ] && [ -f "$BUILD/aar-files/main/$(basename "$f")" ] && continue
    d="$BUILD/aars-$kind/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$f")
      # aapt v1 does not know the <id name="x"/> shorthand written by newer AGP versions
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. classes.jar (and libs/*.jar) of every AAR -> target/classes (compile+runtime) / target/test-classes (test scope)
extract() { # <aar dir root> <dest>
  mkdir -p "$2"
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
extract "$BUILD/aars-main" "$BUILD/classes"
[ -d "$BUILD/aars-test" ] && extract "$BUILD/aars-test" "$BUILD/test-classes"

# 2. one aapt run: app res first (highest priority), then every AAR's res as an overlay;
#    an R class for every AAR package that has resources, except androidx.recyclerview (hand-written in src/main/java)
RES=(-S "$BASE/src/main/res")
PKGS=""
for d in "$BUILD"/aars-main/*/; do
  if [ -d "$d/res" ]; then
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" = androidx.recyclerview ] || PKGS="$PKGS${PKGS:+:}$p"
  fi
done
mkdir -p "$BUILD/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES[@]}" \
  -J "$BUILD/generated-sources/r" \
  --extra-packages "$PKGS" \
  -F "$BUILD/app-res.apk"

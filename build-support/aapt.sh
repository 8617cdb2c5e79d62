#!/bin/bash
# Compiles Android resources with Debian's aapt (v1) into a resource apk for Robolectric
# (binary resources mode) and generates R.java for the app and every library (aar) package.
#   usage: aapt.sh <project basedir> <project build dir> [<path to the JDK jar tool>]
# Expects maven-dependency-plugin:copy-dependencies to have copied every aar to <build dir>/aar-files/
# (as <groupId>.<artifactId>-<version>.aar); unpacks each to <build dir>/aars/<same name>/.
set -euo pipefail
BASEDIR=$1
BUILD=$2
JAR=${3:-jar}
AARS="$BUILD/aars"

# plexus-archiver (maven-dependency-plugin unpack) has no 'aar' unarchiver, so unpack here:
# target/aar-files/X.aar -> target/aars/X/ ; target/test-aar-files/X.aar -> target/test-aars/X/
unpack() {
  rm -rf "$2"; mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$f")
  done
}
unpack "$BUILD/aar-files" "$AARS"
unpack "$BUILD/test-aar-files" "$BUILD/test-aars"
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

RES_ARGS=(-S "$BASEDIR/src/main/res")   # app resources first: the first -S wins on conflicts
PKGS=()
# Library order matters only for resources defined by several libraries; higher-level
# libraries (design, appcompat) are listed before the ones they build on.
ORDERED=()
for pat in '*.constraint-layout-*' '*.design-*' '*.appcompat-v7-*' '*.recyclerview-v7-*' \
           '*.cardview-v7-*' '*.transition-*' '*.animated-vector-drawable-*' \
           '*.support-vector-drawable-*' '*.support-v4-*' '*.support-fragment-*' '*.support-core-ui-*' \
           '*.support-media-compat-*' '*.support-core-utils-*' '*.support-compat-*' \
           'android.arch.lifecycle.runtime-*'; do
  for d in "$AARS"/$pat/; do if [ -d "$d" ]; then ORDERED+=("${d%/}"); fi; done
done
for d in "$AARS"/*/; do
  d=${d%/}
  [[ " ${ORDERED[*]} " == *" $d "* ]] || ORDERED+=("$d")
done

LIB_RES=()
for d in "${ORDERED[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    LIB_RES+=("$d/res")
  fi
  # generate an R class for the library's package if the library has a symbol table
  if [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'uk.co.lantenex.hive' | paste -sd: -)
EXTRA="$EXTRA:uk.co.lantenex.hive.widgets:com.dieam.reactnativepushnotification"

# rewrite library values for aapt v1 (duplicate attrs between support-compat and androidx.core, <id>)
JAVA=${JAVA:-$(dirname "$JAR")/java}
rm -rf "$BUILD/res-prep"; mkdir -p "$BUILD/res-prep"
"$AAPT" dump resources "$FRAMEWORK_RES" | grep -o 'spec resource 0x[0-9a-f]* android:attr/[A-Za-z0-9_]*' \
  | sed 's#.*android:attr/##' | sort -u > "$BUILD/res-prep/framework-attrs.txt"
while IFS= read -r r; do RES_ARGS+=(-S "$r"); done < <("$JAVA" -Dfwattrs="$BUILD/res-prep/framework-attrs.txt" \
  "$BASEDIR/build-support/PrepRes.java" "$BUILD/res-prep" "${LIB_RES[@]}")
[ ${#RES_ARGS[@]} -eq $(( 2 + 2 * ${#LIB_RES[@]} )) ] || { echo "PrepRes failed" >&2; exit 1; }

GEN="$BUILD/generated-sources/r"
OUT="$BUILD/aapt"
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/assets"
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

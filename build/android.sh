#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/archives, joins their classes to
# target/classes, then makes the R classes (the app's and each library's) and the resource apk
# that Robolectric reads.
# usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
for archive in "$target"/archives/*; do
  lib="$target/libs/$(basename "${archive%.*}")"
  [ -d "$lib" ] && continue
  mkdir -p "$lib" && unzip -qo "$archive" -d "$lib"
  if [ -f "$lib/classes.jar" ]; then unzip -qo "$lib/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
done
res=(-S "$base/src/main/res")
packages=()
for lib in "$target"/libs/*/; do
  [ -d "$lib/res" ] || continue
  if [ -f "$lib/R.txt" ] && [ ! -s "$lib/R.txt" ]; then continue; fi
  res+=(-S "$lib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

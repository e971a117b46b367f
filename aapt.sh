#!/usr/bin/env bash
# Build step (Maven runs it in generate-sources): unpacks the AARs copied to target/aars, puts
# their classes into target/classes, and runs aapt over the app's resources and theirs. It writes
# target/resources.ap_ (read by Robolectric) and the libraries' R classes; the app's R is the
# committed R.java, whose ids res/values/public.xml keeps.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/aapt"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$aar" .aar)"
  python3 -m zipfile -e "$aar" "$d"
  if [ -f "$d/classes.jar" ]; then python3 -m zipfile -e "$d/classes.jar" "$t/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^androidx\.core$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/aapt" \
  --custom-package androidx.core --extra-packages "$extra" \
  -F "$t/resources.ap_"
# Test data for the APK release stand-in (stubs/): a tiny APK with its own package name.
mkdir -p "$t/apks"
aapt package -f -M stubs/apk/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F "$t/apks/1.apk"

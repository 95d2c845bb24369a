#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes,
# and runs Debian's aapt to make R.java for the app and every library package plus the
# resource APK that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    # aapt v1 rejects <id name=".."/> and android: attributes re-declared with a format
    for values in "$dir"/res/values*/*.xml; do
      [ -f "$values" ] || continue
      sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g; s/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g' "$values"
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $1, puts their classes into
# $2/classes and links all resources at once with aapt into $2/app.ap_ and the R sources.
set -euo pipefail
aars=$1; out=$2
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-x"
res=(-S src/main/res); pkgs=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
for aar in "$aars"/*.aar; do
  d="$out/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/app.ap_"

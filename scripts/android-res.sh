#!/bin/bash
# Compile app + AAR resources with Debian aapt 1 into R.java sources and a resource apk.
# usage: android-res.sh <unpacked-aars-dir> <app-res-dir> <AndroidManifest.xml> <gen-dir> <res.apk> <framework-res.apk> [more:R:packages]
set -euo pipefail
aars=$1 appres=$2 manifest=$3 gen=$4 apk=$5 fw=$6 more=${7:-}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
bash "$(dirname "$0")/patch-res.sh" "$aars"
args=(-S "$appres")            # app first: leftmost -S wins on duplicates
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  args+=(-S "${d%/}/res")
  pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")${more:+:$more}
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m -M "$manifest" "${args[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I "$fw" -J "$gen" -F "$apk"
echo "aapt: ${#pkgs[@]} library res dirs, R for $(find "$gen" -name R.java | wc -l) packages -> $apk"

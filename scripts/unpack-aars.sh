#!/bin/bash
# Unpack each <dir>/*.aar into <out>/<name>/ (the dependency plugin has no 'aar' unarchiver).
# usage: unpack-aars.sh <dir with .aar files> <out-dir>
set -euo pipefail
src=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
shopt -s nullglob
for f in "$src"/*.aar; do
  d="$out/$(basename "$f" .aar)"
  mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
done

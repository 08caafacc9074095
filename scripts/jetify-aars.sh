#!/bin/bash
# SmartRefreshLayout's AARs are built against android.support: rewrite them to AndroidX before unpacking.
# usage: jetify-aars.sh <dir with .aar files> <tool dir>
set -euo pipefail
src=$1 tool=$2 here=$(cd "$(dirname "$0")" && pwd)
shopt -s nullglob
aars=("$src"/io.github.scwang90.*.aar)
[ ${#aars[@]} -gt 0 ] || exit 0
if [ ! -d "$tool/lib" ]; then
  mvn -B -q -f "$here/jetifier/pom.xml" dependency:copy-dependencies -DoutputDirectory="$tool/lib" ${MAVEN_REPO_LOCAL:+-Dmaven.repo.local=$MAVEN_REPO_LOCAL}
fi
java -cp "$tool/lib/*" "$here/Jetify.java" "${aars[@]}"

#!/usr/bin/env bash
# Called by maven-antrun-plugin in the generate-sources phase (see pom.xml).
# 1. unpacks every AAR that Maven resolved (lists written by dependency:build-classpath, class path order),
# 2. puts each AAR's classes.jar and libs/*.jar contents into target/classes (test-only AARs: target/test-classes),
# 3. runs Debian's aapt (v1) over the app's res/ and every AAR's res/: R.java for the app package and for the
#    package of every AAR that has resources (--extra-packages), plus the resources apk (-F) Robolectric loads.
# Arguments (absolute paths):
#   $1 list of main AARs   $2 list of test-only AARs   $3 dir to unpack AARs into
#   $4 classes dir         $5 test-classes dir
#   $6 AndroidManifest.xml $7 app res dir   $8 app assets dir
#   $9 framework-res.apk   $10 R.java output dir   $11 resources apk to write   $12 aapt executable
#   $13 further packages to write R for, colon-separated
set -euo pipefail
main_list=$1 test_list=$2 aar_dir=$3 classes=$4 test_classes=$5
manifest=$6 res=$7 assets=$8 framework=$9 r_out=${10} apk=${11} aapt=${12} own_extra=${13:-}

rm -rf "$aar_dir"
mkdir -p "$aar_dir" "$classes" "$test_classes"

res_args=(-S "$res")   # the app's own res/ first: with aapt v1 the first -S wins on a clash
packages=()
[ -n "$own_extra" ] && IFS=: read -r -a packages <<< "$own_extra"

unpack() { # $1 list file, $2 classes dir, $3 "res" to take resources into account
  local list=$1 dest=$2 with_res=$3 i=0 aar dir pkg
  [ -s "$list" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do   # the list has no final newline
    [ -n "$aar" ] || continue
    i=$((i + 1))
    dir=$aar_dir/$(basename "$list" .txt)/$(printf '%03d' "$i")-$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # an empty classes.jar (e.g. Bugly's, whose classes sit in libs/) makes unzip exit 1: not an error
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" || [ $? = 1 ]; }
    done
    if [ "$with_res" = res ] && [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      packages+=("$pkg")
    fi
  done < <(tr ':' '\n' < "$list")
  rm -f "$dest"/META-INF/MANIFEST.MF "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
}
unpack "$main_list" "$classes" res
unpack "$test_list" "$test_classes" nores

asset_args=()
if [ -d "$assets" ]; then asset_args=(-A "$assets"); fi
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$r_out"
mkdir -p "$r_out" "$(dirname "$apk")"
set -x
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$r_out" ${extra:+--extra-packages "$extra"} \
  -F "$apk"
set +x
# aapt also writes Manifest.java for the custom permission; the project keeps its own copy of that class
find "$r_out" -name Manifest.java -delete

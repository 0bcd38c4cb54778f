#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, the test-only
# androidx ones into target/aar-test-classes), runs Debian's aapt over src/main/res and each AAR's
# res/ (and src/main/assets) to make R and target/resources.ap_, and compiles R into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/aar-test-classes $T/generated-sources/r $T/no-sourcepath
res=(-S src/main/res)
pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  case $n in androidx.*) out=$T/aar-test-classes ;; *) out=$T/classes ;; esac
  # support-v4's own classes.jar is empty: unzip exits 11 there
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || true; }
  if [ -d "$d/res" ] && [ "$out" = "$T/classes" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && extra=(-A src/main/assets) || extra=()
[ ${#pkgs[@]} -gt 0 ] && extra+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" "${extra[@]}" \
  -I $FW -F $T/resources.ap_
# classes inline R's ids: when R changes, make the compiler rebuild them all
sum=$(cat $T/generated-sources/r/cn/cylelia/manager/R.java | md5sum)
[ "$sum" = "$(cat $T/r.md5 2>/dev/null)" ] || rm -rf $T/maven-status
echo "$sum" > $T/r.md5
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name '*.java')

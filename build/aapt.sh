#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/resources.ap_, keeping R.java's ids:
# a first pass lists the resources that exist (R.txt); each one that R.java names gets a
# public entry with R.java's id; a second pass writes the resource apk with them.
# Usage: build/aapt.sh <framework-res.apk> <target dir>
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
OUT=${2:-target}/aapt
MANIFEST=src/main/AndroidManifest.xml
RJAVA=src/main/java/jp/cytanex/SmartAlarmFree/R.java
rm -rf "$OUT" && mkdir -p "$OUT/gen" "$OUT/public/values"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)

aapt package -f -M "$MANIFEST" -S src/main/res -I "$FW" -J "$OUT/gen" --output-text-symbols "$OUT"

# R.java: "type name id" for each constant
awk '/static final class [a-z]+/ { t = $5 } /public static int/ { sub(/;/, "", $6); print t, $4, $6 }' "$RJAVA" > "$OUT/r-java.txt"

awk 'NR == FNR { id[$1 " " $2] = $3; next }
     $1 == "int" && ($2 " " $3) in id {
       if ($2 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", $3
       printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $2, $3, id[$2 " " $3]
     }
     BEGIN { print "<resources>" } END { print "</resources>" }' \
  "$OUT/r-java.txt" "$OUT/R.txt" > "$OUT/public/values/public.xml"

aapt package -f -M "$MANIFEST" -S "$OUT/public" -S src/main/res --auto-add-overlay -I "$FW" \
  "${ASSETS[@]}" -F "$OUT/../resources.ap_"

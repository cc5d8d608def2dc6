#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes into target/aar-classes, which
# each build starts target/classes from, so no class of an earlier build stays; res/ for aapt),
# then builds the app's resources with Debian's aapt: R classes for the app's packages and for
# every AAR, and the resource apk that Robolectric loads (target/test-config).
# Argument: the Maven target folder. AAR res/ copies are trimmed to what API 29's aapt reads.
set -euo pipefail
T="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"; CFG="$T/test-config"; AR="$T/aar-res"
rm -rf "$GEN" "$AR"; mkdir -p "$GEN" "$CFG/com/android/tools" "$AR" "$T/aars" "$T/aar-classes"
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"; done_mark="$T/aar-classes/.$(basename "$a" .aar).done"
  [ "$done_mark" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$T/aar-classes" >/dev/null 2>&1; done
  touch "$done_mark"
done
rm -rf "$T/classes"; cp -al "$T/aar-classes" "$T/classes"
APP_PKGS="com.garnelor.functionalscreen com.garnelor.crossbordertaxi com.mpaas.aar.aliyun.scan com.belbebex.preauth.user com.belbebex.mtblemanager"
pairs=(); sargs=(-S "$ROOT/src/main/res")
for d in "$T"/aars/*/; do
  m="$d/AndroidManifest.xml"; [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1); [ -n "$p" ] && [ -f "$d/R.txt" ] && pairs+=("$d/R.txt" "$p")
  [ -d "$d/res" ] || continue
  case "$p" in android.support.*) continue;; esac
  n=$(basename "$d"); cp -r "$d/res" "$AR/$n"
  python3 "$ROOT/tools/aar_res.py" "$AR/$n"
  sargs+=(-S "$AR/$n")
done
extra=$(echo $APP_PKGS | tr ' ' :)
assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay "${assets[@]}" -M "$ROOT/src/main/AndroidManifest.xml" "${sargs[@]}" \
-I "$FW" -J "$GEN" -F "$CFG/resources.ap_" --extra-packages "$extra" --output-text-symbols "$T" >/dev/null
python3 "$ROOT/tools/aar_r.py" "$T/R.txt" "$GEN" "${pairs[@]}"
cat > "$CFG/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$CFG/resources.ap_
android_custom_package=com.garnelor.manjago
P

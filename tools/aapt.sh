#!/usr/bin/env bash
# Android resource step, run by exec-maven-plugin in generate-sources (cwd = project base dir).
# In:  target/aar/{compile,runtime,test}/*.aar  (dependency:copy-dependencies, one folder per scope)
#      AndroidManifest.xml, res/, and PINS_R (a hand-written R.java whose final ids must keep their values)
# Out: target/classes         <- classes.jar of each compile/runtime AAR (javac and surefire see them)
#      target/test-classes    <- classes.jar of each test-scope AAR (androidx.test:monitor, ...)
#      target/generated-sources/r/**/R.java  app R (+ APP_EXTRA copies) and one R per library package
#      target/resources.ap_   resource apk (resources.arsc, compiled manifest and res/)
#      target/test-classes/com/android/tools/test_config.properties  (read by Robolectric)
set -euo pipefail
T=target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.cydetec.cadesk
APP_EXTRA=com.cydetec.cadesk.framework:com.cydetec.ui:com.cydetec.cadesk.plugin:com.cydetec.common.ui
PINS_R=${PINS_R:-src/main/java/com/cydetec/common/R.java}
GEN=$T/generated-sources/r
rm -rf "$T/aar-x" "$T/pins-res" "$GEN"
mkdir -p "$T/aar-x" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

S=(); declare -A SEEN LIBR
for f in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$f")"); d="$T/aar-x/$(basename "$f" .aar)"
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }  # 11: no META-INF/ to exclude
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # androidx X:1.0.0 ships byte-identical res to its support-28.0.0 twin; compiling both
    # makes aapt fail ("Attribute ... already defined with incompatible format"): keep one.
    h=$(cd "$d/res" && find . -type f | sort | xargs md5sum | md5sum | cut -c1-32)
    [ -z "${SEEN[$h]:-}" ] && S+=(-S "$d/res")
    SEEN[$h]=1
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    LIBR[$pkg]="${LIBR[$pkg]:-} $d/R.txt"
  fi
done

# pin every id of PINS_R: generated public.xml + ids.xml in their own res dir
grep -rhoE 'name="[^"]*\.[^"]*"' res/values* "$T"/aar-x/*/res/values* | sed 's/^name="\(.*\)"$/\1/' | sort -u > "$T/dotted-names.txt" || true
awk -v out="$T/pins-res" -f tools/public-from-r.awk "$T/dotted-names.txt" "$PINS_R"

mkdir -p "$T/flat"
aapt2 compile --dir res -o "$T/flat/app.zip"
aapt2 compile --dir "$T/pins-res" -o "$T/flat/pins.zip"
L=(); i=0
for ((k=1; k<${#S[@]}; k+=2)); do i=$((i+1)); aapt2 compile --dir "${S[$k]}" -o "$T/flat/lib$i.zip"; L+=(-R "$T/flat/lib$i.zip"); done
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest AndroidManifest.xml --auto-add-overlay "${L[@]}" -R "$T/flat/pins.zip" "$T/flat/app.zip" \
  --java "$GEN" --extra-packages "$APP_EXTRA" --output-text-symbols "$T/R.txt"
for pkg in "${!LIBR[@]}"; do
  dir="$GEN/${pkg//.//}"; mkdir -p "$dir"
  awk -v pkg="$pkg" -f tools/lib-r.awk "$T/R.txt" ${LIBR[$pkg]} > "$dir/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

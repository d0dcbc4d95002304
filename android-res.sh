#!/usr/bin/env bash
# Runs inside `mvn` (generate-sources) after maven-dependency-plugin copied every AAR into
# target/aar/main (test-only ones: target/aar/test).
# 1. unpacks each AAR and its classes.jar into target/classes (test-only AARs: target/test-classes)
# 2. links the app's and the AARs' resources once with aapt 1 against the framework apk given:
#    one R class per package, all with the same ids (target/generated-sources/aapt), and
#    target/resources.ap_ for Robolectric
# 3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$(cd "${1:-.}" && pwd)
FRAMEWORK=${2:?framework apk for aapt -I}
T="$BASEDIR/target"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
for tool in unzip aapt; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
unz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }   # 11 = some listed entry absent: fine
extract_aars() {  # $1 dir with *.aar, $2 class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unz "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d"
    # aapt 1 does not know aapt2's <id name="x"/> shorthand
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unz "$j" -x 'META-INF/*' -d "$2"; fi
    done
  done
}
extract_aars "$T/aar/main" "$T/classes"
extract_aars "$T/aar/test" "$T/test-classes"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_ARGS=(-S "$BASEDIR/src/main/res")
EXTRA_PKGS=(com.velrizo.timeglass.quizbase)
for d in "$T"/aar/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "${d%/}/res")
  fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    EXTRA_PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
IFS=:; EXTRA="${EXTRA_PKGS[*]}"; unset IFS
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/aapt" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: R for $APP_PKG:$EXTRA"

#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (exec-maven-plugin): puts the classes of each
# AAR (unpacked here) on the class path, makes R and the resource package with Debian's aapt, and writes
# the config through which Robolectric finds that package.
set -euo pipefail
aar=$1
target=$2
base=$(cd "$(dirname "$0")" && pwd)
gen="$target/generated-sources/r"
conf="$target/test-config/com/android/tools"
mkdir -p "$target/classes" "$target/aar-test-classes" "$gen" "$conf"
unpack() { rm -rf "${1%.aar}" && mkdir -p "${1%.aar}" && (cd "${1%.aar}" && jar xf "$1"); }
res=()
pkgs=()
for f in "$aar"/main/*.aar; do
    d=${f%.aar}
    unpack "$f"
    [ -f "$d/classes.jar" ] && (cd "$target/classes" && jar xf "$d/classes.jar")
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# AARs that only the tests use (the test scope repeats the main ones, which are done above).
for f in "$aar"/all/*.aar; do
    d=${f%.aar}
    [ -f "$aar/main/$(basename "$f")" ] && continue
    unpack "$f"
    [ -f "$d/classes.jar" ] && (cd "$target/aar-test-classes" && jar xf "$d/classes.jar")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
cat > "$conf/test_config.properties" <<CONF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.altavo.user.altavo
CONF

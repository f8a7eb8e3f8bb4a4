#!/usr/bin/env bash
# Build step (generate-sources): puts the unpacked AARs' classes on the class path (target/classes),
# runs Debian's aapt over src/main/res and each AAR's res/ to make R (final constants) and the resource
# apk, and writes the test_config.properties through which Robolectric reads that apk.
set -euo pipefail
framework="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"

for file in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$file" .aar)"
    [ "$file" -nt "$dir" ] && rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
done

args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} \
    -F "$target/copilotcommercial.ap_"

cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/copilotcommercial.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.callevo.copilotcommercial
PROPS

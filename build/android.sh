#!/usr/bin/env bash
# Android part of the Maven build: unpacks the support AARs, runs Debian's aapt to make R and the
# resource APK, and tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$1; target=$2
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$aars" "$classes" "$gen" "$target/test-classes/com/android/tools"
framework=/usr/share/android-framework-res/framework-res.apk

# name each unpacked AAR groupId.artifactId.version (two AARs share the file name runtime-1.1.1.aar)
unpack() {
    local aar=$1 v a g dir
    v=$(basename "$(dirname "$aar")"); a=$(basename "$(dirname "$(dirname "$aar")")")
    g=$(dirname "$(dirname "$(dirname "$aar")")"); g=${g#*repository/}; g=${g//\//.}
    dir=$aars/$g.$a.$v
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
    echo "$dir"
}
jars_into() {
    local dir=$1 out=$2 jar
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$out" || [ $? -eq 11 ]
    done
}

res_args=(); packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$(unpack "$aar")
    jars_into "$dir" "$classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $(tr ':' ' ' < "$target/test-aars.txt"); do
    grep -qF "$aar" "$target/aars.txt" && continue
    jars_into "$(unpack "$aar")" "$target/test-classes"
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.lc.lcvip
PROPS

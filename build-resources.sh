#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) after the AAR dependencies are copied to
# <build dir>/aars: unpacks them, puts each AAR's classes on the class path (the output folder), links the app's
# res/ with every AAR's res/ through Debian's aapt, writes R for the app and for each library
# package, and the resource APK and test_config.properties that Robolectric loads.
set -euo pipefail
out=$(cd "$1" && pwd)
framework=$2
cd "$(dirname "$0")"

mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
packages=()
for file in "$out"/aars/*.aar; do
    aar=${file%.aar}/
    if [ ! "$aar" -nt "$file" ]; then
        rm -rf "$aar"
        unzip -qo "$file" -d "$aar"
        # this aapt reads ids declared as <item type="id">, not as <id>
        if [ -d "$aar"res ]; then
            find "$aar"res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        fi
    fi
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
    done
    if [ -d "$aar"res ]; then res+=(-S "$aar"res); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.evrodor.nanjingtun
PROPS

#!/usr/bin/env bash
# Android resources for a Maven build: unpacks the AARs that maven-dependency-plugin copied, lets aapt make R.java
# (app, com.torvatec and every library package) and the resource package, puts each AAR's classes on the compile
# (target/classes) or test (target/test-classes) class path and writes Robolectric's test_config.properties.
set -euo pipefail
T=target
X=$T/aar-x
rm -rf "$X"
mkdir -p "$X" $T/classes $T/test-classes $T/generated-sources/r $T/assets
for scope in aars aars-test; do
    dest=$T/classes
    [ $scope = aars-test ] && dest=$T/test-classes
    for a in $T/$scope/*.aar; do
        [ -e "$a" ] || continue
        d=$X/$scope/$(basename "$a" .aar)
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'
        done
    done
done
res=()
pkgs=com.torvatec
for d in "$X"/aars/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.app.lanqiuyouyue
PROPS

#!/bin/sh
# Maven puts no AAR on a class path: this unpacks the AARs that Maven copied to target/aars, puts
# their classes in target/classes (test ones in target/test-classes) and runs Debian's aapt once,
# making R and the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=""
packages=""
for scope in compile test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t"/aars/$scope/*.aar; do
        [ -f "$aar" ] || continue
        x=$t/aar/$(basename "$aar" .aar)
        rm -rf "$x" && mkdir -p "$x"
        unzip -qo "$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ $scope = compile ]; then
            [ -d "$x/res" ] && res="$res -S $x/res"
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)"
        fi
    done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${packages#:}" -J "$t/generated-sources/r" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"

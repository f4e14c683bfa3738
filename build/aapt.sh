#!/bin/bash
# Explodes the AARs that Maven copied into target/aar (app) and target/test-aar (Robolectric's),
# unzips their jars into the classes folder that javac and Surefire read, and runs Debian's aapt
# over the app's and the libraries' resources: R for each package and the resource apk that
# Robolectric loads.
set -e
target=$1
res=()
packages=()
for kind in aar test-aar; do
    classes=$target/classes
    [ $kind = test-aar ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/$kind"/*.aar; do
        out=$target/exploded/$kind/$(basename "$aar" .aar)
        rm -rf "$out" && mkdir -p "$out"
        (cd "$out" && jar xf "$aar")
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        if [ $kind = aar ]; then
            [ -d "$out/res" ] && res+=(-S "$out/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml")")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"

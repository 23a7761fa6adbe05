#!/usr/bin/env bash
# Run by Maven: unpacks the AARs' classes and compiles the resources into R classes and the APK
# that Robolectric reads.
set -eu
cd "$(dirname "$0")"
res=()
packages=()
mkdir -p target/classes target/test-classes target/generated-sources/r
for aar in target/aar/*.aar; do
    x=target/unpacked/$(basename "$aar" .aar)
    out=target/classes
    case "$aar" in */androidx.test.*) out=target/test-classes ;; esac
    rm -rf "$x" && mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    if [ -f "$x/classes.jar" ]; then
        unzip -q -o "$x/classes.jar" -d "$out"
    fi
    if [ -d "$x/res" ]; then
        res+=(-S "$x/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_

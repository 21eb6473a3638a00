#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <build>/aars, puts their classes into
# <build>/classes, and runs Debian's aapt once over the app's and the AARs' resources: it writes
# R.java for the app and every AAR package, and <build>/resources.ap_ for Robolectric.
# <build> is the build directory given as the first argument, target by default.
set -euo pipefail
cd "$(dirname "$0")/.."
target="${1:-target}"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
# The committed Manifest.java stands in for the generated one.
rm -f "$target/generated-sources/r/cn/ixnolin/school/Manifest.java"

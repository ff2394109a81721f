#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class paths and
# runs aapt over the app's and the AARs' resources: target/r gets the R classes, target/resources.ap_
# the compiled resources that Robolectric loads.
set -euo pipefail
target=target
res=()
packages=()
for aar in "$target"/aar/*/*.aar; do
    dir="${aar%.aar}"
    scope=$(basename "$(dirname "$aar")")
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes="$target/classes"
    if [ "$scope" = test ]; then classes="$target/test-classes"; fi
    mkdir -p "$classes"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    # Test-scope AARs (Robolectric's) bring classes only.
    if [ "$scope" = test ]; then continue; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/r"
mkdir -p "$target/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/r" -F "$target/resources.ap_"

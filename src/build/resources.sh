#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin) from the project's root, with the framework-res.apk as $1.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope> onto the class path,
# then makes com.learnkorean.korean.R, the libraries' R classes and the resource apk
# target/app.ap_ (with the assets) in one call of Debian's aapt.
set -euo pipefail
res=()
packages=()
for scope in main test; do
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    mkdir -p "$classes"
    for aar in target/aar/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "target/aar/main/${aar##*/}" ] && continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        fi
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
if [ ${#packages[@]} -gt 0 ]; then
    res+=(--auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$1" -J target/generated-sources/r -F target/app.ap_

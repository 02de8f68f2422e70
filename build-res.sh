#!/usr/bin/env bash
# Maven resolves the aar dependencies but puts none on a classpath: this unpacks their classes
# (and libs/*.jar) into the output folders, then runs the app's resources and theirs through aapt,
# which writes R for the app and for every library package, and the resource apk Robolectric loads.
set -euo pipefail
target=$1
cd "$target/.."
unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/x/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2"
        done
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    done
}
unpack "$target/aar/test" "$target/test-classes"
# Only the app's libraries bring resources and R classes into the app.
res=() packages=es.obnotix.stayWeex.appframework
unpack "$target/aar/main" "$target/classes"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

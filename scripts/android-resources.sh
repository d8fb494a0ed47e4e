#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR that Maven copied to $1,
# puts its classes on the class path (target/classes), and has Debian's aapt make R for the app,
# the custom-view library and every support package, plus the resources .ap_ that Robolectric reads.
set -euo pipefail
aars=$1 classes=$2 gen=$3 apk=$4
mkdir -p "$classes" "$gen"
res=() pkgs=com.garroto.customview
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -q -o "$jar" -x "META-INF/*" -d "$classes" || [ $? -eq 11 ]; }
        done
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
    fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$apk" --extra-packages "$pkgs"
# the first commit holds com.norrerix.travel.Manifest itself
rm -f "$gen/com/norrerix/travel/Manifest.java"

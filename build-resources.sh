#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that the build copied to target/aar, puts the
# classes of the app's AARs in target/classes and those of the test AARs in target/aar/test-classes,
# and makes R and the resource package (target/resources.ap_) with aapt, the app's res/ first.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    classes=classes
    [[ $aar == aar/test/* ]] && classes=aar/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [[ $aar == aar/main/* && -d $dir/res ]] && res+=(-S "$dir/res")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat \
    -F resources.ap_

#!/bin/bash
# Puts each AAR's classes on the class path (target/classes, or target/test-classes for
# test-only AARs) and links the app's resources with every AAR's res/ through aapt, which
# makes R for the app and each library, the resource APK and Robolectric's test config.
set -e
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
core_ids="$target/aar-extra-res/values"
mkdir -p "$core_ids"

unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    true
}

for aar in "$target"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    unpack "$aar" "$target/classes"
    dir="$target/aar/$name"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [[ "$name" == androidx.core.core-* ]]; then
        # its res clashes with support-compat's: only its ids are linked
        { echo '<resources>'
          awk '$2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt"
          echo '</resources>'; } > "$core_ids/core_ids.xml"
    elif [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
done

for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -S "$target/aar-extra-res" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welleria.divertraining
PROPS

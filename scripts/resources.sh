#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes into target/classes,
# links the app's and the AARs' resources with aapt (R.java for every package, the resource apk
# that Robolectric reads) and writes Robolectric's test_config.properties.
set -e
base="$1"; target="$base/target"; packages="$2"
aars="$target/aars"; out="$target/aar"
mkdir -p "$out" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
[ -d "$base/src/main/assets" ] && res_args+=(-A "$base/src/main/assets")
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  if [ ! -d "$out/$name" ] || [ "$aar" -nt "$out/$name" ]; then
    rm -rf "$out/$name"; mkdir -p "$out/$name"
    (cd "$out/$name" && unzip -q -o "$aar")
    [ -f "$out/$name/classes.jar" ] && (cd "$target/classes" && unzip -q -o "$out/$name/classes.jar" -x 'META-INF/*')
  fi
  [ -d "$out/$name/res" ] && res_args+=(-S "$out/$name/res")
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.oganapp.hdcamera
PROPS

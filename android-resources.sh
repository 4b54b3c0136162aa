#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/, puts their classes on the class paths
# and runs Debian's aapt: R.java for the app and each library package, and the resource package
# (target/resources.ap_) that Robolectric loads through test_config.properties.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aars-test/*.aar; do
  name=$(basename "$aar" .aar) dir="$t/aar/$name" out="$t/test-classes"
  [ -f "$t/aars/$name.aar" ] && out="$t/classes"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ "$out" = "$t/classes" ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --min-sdk-version 19 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.i.love.india.Edge_Notification
PROPS

#!/bin/sh
# Links the app's resources with those of the served libraries using Debian's aapt: writes R.java
# for the app and for each library package into $3/generated-sources/r, the resource table
# into $3/resources.ap_, and the config with which Robolectric finds them into
# $3/test-classes/com/android/tools/test_config.properties.
# Arguments: the app's directory, the libs module's build directory, the app's build directory.
set -e
app="$1"; libs="$2"; out="$3"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
set -- -S "$app/src/main/res"
packages=""
while read -r pkg res; do
  set -- "$@" -S "$res"
  packages="${packages:+$packages:}$pkg"
done < "$libs/aar-res.txt"
assets=""
[ -d "$app/src/main/assets" ] && assets="$app/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$out/generated-sources/r" -M "$app/src/main/AndroidManifest.xml" "$@" \
  ${assets:+-A "$assets"} -I "$framework" --extra-packages "$packages" \
  -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_custom_package=com.prirara.wafierdelivery
PROPS

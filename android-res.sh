#!/bin/sh
# Called by Maven (generate-sources) after the AARs are copied into target/aar/.
# Puts every AAR's classes on the class path, compiles the resources with aapt into
# target/app.ap_, compiles the R classes, and tells Robolectric where the .ap_ is.
set -e
cd "$(dirname "$0")"
B=$PWD/target
mkdir -p "$B/classes" "$B/r" "$B/test-classes/com/android/tools"
RES="" PKGS=""
for a in "$B"/aar/*.aar; do
  d=${a%.aar}; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d "$B/classes"
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J "$B/r" -F "$B/app.ap_"
javac -nowarn --release 17 -d "$B/classes" $(find "$B/r" -name R.java)
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$B/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=in.co.ixvoto.watchandearn
P

#!/usr/bin/env bash
# Runs between dependency resolution and compilation (pom.xml, generate-sources):
# puts the AARs' classes on the class path, links the resources with Debian's aapt into R.java
# and target/resources.ap_, tells Robolectric where they are, and builds the engine stand-in's
# native libraries with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/native" "$T/test-classes/com/android/tools"

packages=com.elvero.plcedit:ralvonex.activities
resdirs=()
for file in "$T"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # Debian's aapt 1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    find "$aar/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's#</id>#</item>#g' -e '/android:lStar/d' {} +
    resdirs+=(-S "$aar/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$packages"
# Robolectric finds an asset folder's subfolders by their own entries in the APK; aapt writes none.
(cd src/main && find assets -type d | sed 's|$|/|' | xargs zip -q "$T/resources.ap_")

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.elvero.app
EOF

for lib in OneSoftMobileBase MitsubishiPlc OneSoftUiUtil; do
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$T/native/lib$lib.so" "stubs/native/$lib.c"
done

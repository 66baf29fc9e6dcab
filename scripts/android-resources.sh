#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that Maven copied to target/aars: their
# classes go to target/classes, their resources (rewritten where Android 10's aapt rejects them)
# and the app's go through aapt, which makes R for the app and for every library package, and the
# resource table that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ] && [ "$(basename "$jar")" != lint.jar ]; then unzip -qo "$jar" -d $t/classes; fi
  done
  [ -d "$d/res" ] || continue
  # API 29's framework lacks what the resources for API 30 and later name.
  rm -rf "$d"/res/*-v3[0-9]
  find "$d/res" -name '*.xml' -path '*/values*' -exec perl -pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
    s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
    s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
    s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
  ' {} +
  find "$d/res" -name '*.xml' -path '*/layout*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  # Android 10's aapt cannot read inline <aapt:attr> resources (material's two password-toggle
  # animations): they become empty shapes.
  for f in $(grep -rl '<aapt:attr' "$d/res" || true); do
    echo '<shape xmlns:android="http://schemas.android.com/apk/res/android"/>' > "$f"
  done
  res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=jaldelix.mobile.ccssoftware.com.jaldelix
EOF

#!/usr/bin/env bash
# The build's generate-sources step: unpacks the AARs that Maven copied to target/aars-main and
# target/aars-test, puts their classes on the class paths, and has Debian's aapt make R.java and
# the resource apk (target/app.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res=()
packages=()
for scope in main test; do
  classes=target/classes
  [ "$scope" = test ] && classes=target/test-classes
  for aar in target/aars-"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    # The test scope holds the main scope's AARs too.
    [ "$scope" = test ] && [ -e target/aars-main/"$(basename "$aar")" ] && continue
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ "$scope" = main ] && { [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; }; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      if [ -d "$dir/res" ]; then
        # aapt 1 does not know aapt2's <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
      fi
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=minovia.weeglo.net\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/app.ap_" > target/test-classes/com/android/tools/test_config.properties

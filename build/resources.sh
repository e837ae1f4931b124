#!/usr/bin/env bash
# Run by mvn (initialize phase): unpacks the aars that maven-dependency-plugin copied into
# target/aars, links every resource with Debian's aapt in one run, writes the R classes of the app,
# its library packages and every aar package, unpacks the aars' classes into target/classes,
# and writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r" "$target/aar-jars"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/aar-jars" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S src/main/res)
packages=com.landalin.quizlib:com.landalin.adverts
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$target/aar-jars/$name.jar"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && cp "$lib" "$target/aar-jars/$name-$(basename "$lib")"; done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages=$packages:$package
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="..."/>; it takes the same id as an item.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"

# An aar is no classpath entry for javac; its classes go where the project's own are compiled to.
for jar in "$target"/aar-jars/*.jar; do unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.landalin.guessthing
PROPS

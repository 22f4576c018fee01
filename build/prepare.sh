#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs' classes and resources, makes R with aapt,
# writes Robolectric's test_config.properties and copies the sources to target/src.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
extra="$1"
python3 "$base/build/relocate-plugin.py" "$t/parcelize-compiler-embeddable.jar" "$t/parcelize-compiler.jar"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

resargs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$t/aar-res/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$t/classes" -x 'META-INF/*'
    for j in "$out"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*'; done
    # aapt1 does not know <id name="x"/>
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  # Kotlin finds top-level functions (e.g. lifecycleScope) through META-INF/*.kotlin_module
  [ -f "$out/classes.jar" ] && { unzip -q -o "$out/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true; }
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    resargs+=(-S "$out/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.welravex.baccts
PROPS

# the sources of src/main/java
rm -rf "$t/src"
mkdir -p "$t/src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) \
  | while read -r f; do mkdir -p "$t/src/$(dirname "$f")"; cp "$base/src/main/java/$f" "$t/src/$f"; done

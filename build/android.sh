#!/usr/bin/env bash
# Android build step that Maven lacks: unpack the AARs that maven-dependency-plugin copied
# (classes onto the class path, res/ to aapt), generate R for the app and every library
# package with resources, and write the resource package and the config Robolectric loads.
# Usage: build/android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
unpacked=$target/aars/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$scope" = test ] && [ -e "$target/aars/main/$(basename "$aar")" ] && continue
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # androidx.* repeat the support library's resources (with clashing attrs): R only
      case $(basename "$dir") in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.velveza.goalplus | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 |
  { grep -v -e 'nothing matches overlay file' -e 'has no default translation' || true; } >&2
[ "${PIPESTATUS[0]}" -eq 0 ]
# The app's own sources hold Manifest.java (its C2D_MESSAGE permission): keep theirs.
rm -f "$target/generated-sources/r/com/velveza/goalplus/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.velveza.goalplus
PROPS

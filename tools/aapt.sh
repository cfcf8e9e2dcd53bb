#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars, puts its classes on the class paths
# (androidx.test ones, which Robolectric brings, on the test class path only), and links the
# app's resources with those of the AARs into target/resources.ap_ and an R per package.
# Usage: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
mkdir -p "$1" && target=$(cd "$1" && pwd)
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    classes=$target/classes
    case $name in androidx.test*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]; }
    done
  fi
done

# the app's res first, then libraries that override others before those they override
order="com.android.support.design com.android.support.appcompat-v7"
res=(-S "$base/src/main/res")
packages=unnamed
for name in $order $(cd "$target/aar" && ls); do
  dir=$target/aar/$name
  case " ${seen:-} " in *" $name "*) continue ;; esac
  seen="${seen:-} $name"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  case $name in androidx.test*) continue ;; esac
  res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${assets[@]}" "${res[@]}" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

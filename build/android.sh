#!/usr/bin/env bash
# The Android build steps that Maven lacks: unpacks the AARs that Maven resolved (target/aars.txt)
# into target/classes, compiles the resources with aapt into target/resources.ap_ and writes R
# classes for the app and for every library package.
# Usage: android.sh TARGET_DIR SPLASH_RES_DIR
set -euo pipefail
target=$1
splash_res=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aar_dir=$target/aar
r_new=$target/r-new
r_dir=$target/generated-sources/r
mkdir -p "$aar_dir" "$target/classes" "$r_dir"
rm -rf "$r_new" "$target/rtxt"
mkdir -p "$r_new" "$target/rtxt"

# The splash screen's refs.xml only aliases the app's launch_screen layout, and would hide it
rm -rf "$target/splash-res"
cp -r "$splash_res" "$target/splash-res"
rm "$target/splash-res/values/refs.xml"

res_args=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  dir=$aar_dir/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -x 'jni/*' -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects some newer syntax in library values
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    cat "$dir/R.txt" >> "$target/rtxt/$package"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -S "$target/splash-res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages org.devio.rn.splashscreen \
  -J "$r_new" --output-text-symbols "$r_new" -F "$target/resources.ap_"

# A library's R holds the entries of its own R.txt with the ids that aapt gave them
for list in "$target"/rtxt/*; do
  package=$(basename "$list")
  [ "$package" = com.torrito.hmxc ] && continue
  out=$r_new/${package//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v package="$package" '
    NR == FNR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); next }
    { key = $2 " " $3; if ((key in value) && !(key in seen)) { seen[key] = 1; kind[$2] = 1; field[$2] = field[$2] "    public static final " $1 " " $3 " = " value[key] ";\n" } }
    END {
      print "package " package ";\n\npublic final class R {"
      for (k in kind) printf "  public static final class %s {\n%s  }\n", k, field[k]
      print "}"
    }' "$r_new/R.txt" "$list" > "$out"
done

# Copy only what changed, so javac does not recompile every build
(cd "$r_new" && find . -name R.java) | while read -r file; do
  mkdir -p "$(dirname "$r_dir/$file")"
  cmp -s "$r_new/$file" "$r_dir/$file" || cp "$r_new/$file" "$r_dir/$file"
done

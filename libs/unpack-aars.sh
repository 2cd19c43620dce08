#!/bin/sh
# Unpacks each AAR that copy-dependencies put in $1/aars: its classes.jar (and any libs/*.jar)
# into $1/classes, the rest into $1/exploded/<name>; lists "<package> <res dir>" of each AAR
# that has resources in $1/aar-res.txt for aapt.
set -e
out="$1"
mkdir -p "$out/classes" "$out/exploded"
: > "$out/aar-res.txt.new"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/exploded/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    # Debian's aapt knows no <id name=".."/> tag (newer libraries write ids that way).
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    echo "$pkg $dir/res" >> "$out/aar-res.txt.new"
  fi
done
mv "$out/aar-res.txt.new" "$out/aar-res.txt"

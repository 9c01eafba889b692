#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AndroidX/PhotoView aars so that javac
# and Robolectric see their classes, then has Debian's aapt make R and the binary resources.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$t"/aar/*.aar; do
  n=$(basename "$aar" .aar); d="$t/aar-x/$n"
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# pinyin tables: UTF-8 key=value files, read by Properties.load(InputStream), so non-ASCII becomes \uXXXX
mkdir -p "$t/gen-res/raw"
for n in pinyin mutil_pinyin chinese; do
  unzip -p "$t/pinyin/jpinyin.jar" "data/$n.dict" | perl -CSD -pe 's/([^\x00-\x7f])/sprintf("\\u%04x",ord($1))/ge' > "$t/gen-res/raw/$n.properties"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$t/gen-res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.solronex.uplus
P

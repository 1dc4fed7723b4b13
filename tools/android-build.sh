#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that copy-dependencies gathered on
# the class path, makes R with Debian's aapt (the app's and that of each AAR whose code reads its
# own R), makes com.facebook.react.R from the AAR's R.txt, and tells Robolectric where they are.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r/com/facebook/react"
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in "$t"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' R.txt -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
  done
  rm -rf "$t/aars/$scope"
done
res() { ls -d "$t"/aar/$1-[0-9]*/res; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$(res recyclerview)" -S "$(res core)" -S "$(res glide)" \
  --extra-packages androidx.recyclerview:androidx.core:com.bumptech.glide \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
awk '{ t = $2; if (!(t in idx)) { idx[t] = ++k; order[k] = t }
  if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); line = "public static final int[] " $3 " = " v ";" }
  else if (t == "styleable") line = "public static final int " $3 " = " $4 ";"
  else line = sprintf("public static final int %s = 0x%08x;", $3, 2113929216 + idx[t] * 65536 + (++n[t]))
  body[t] = body[t] "    " line "\n" }
  END { print "package com.facebook.react;\npublic final class R {"
    for (i = 1; i <= k; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
    print "}" }' "$(ls -d "$t"/aar/react-android-*)/R.txt" > "$t/generated-sources/r/com/facebook/react/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.galrevex
P

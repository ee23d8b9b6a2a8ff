#!/usr/bin/env bash
# Called by pom.xml before compiling: unpacks each AAR that Maven copied to target/aars, puts its
# classes.jar into target/classes, and has Debian's aapt make R for the app and for each library.
set -e
t=target; S=; P=
for a in $t/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p $t/r
aapt package -f -m --auto-add-overlay -J $t/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_

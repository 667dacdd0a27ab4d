#!/bin/bash
# Unpacks the AARs that the pom copies into target/aar: their classes join target/classes (test-scoped ones
# target/test-classes), and aapt makes R and target/app.ap_ from their resources and the app's.
set -e
cd target
res=() pkgs=
for aar in aar/*/*.aar; do
  d=${aar%.aar} out=classes
  [[ $aar == aar/test/* ]] && out=test-classes
  rm -rf $d && unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages ${pkgs#:} -F app.ap_

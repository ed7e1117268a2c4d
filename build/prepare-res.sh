#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into $T/aar and $T/aar-test
# (classes onto the class paths, res/ beside them) and runs Debian's aapt to make the R classes
# and the resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
for kind in aar aar-test; do
  dest=$T/aar-classes; [ "$kind" = aar-test ] && dest=$T/aar-test-classes
  mkdir -p "$dest"
  for aar in $T/$kind/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=$(dirname "$aar")
    [ -e "$dir/.unpacked" ] && continue
    (cd "$dir" && unzip -qo "$(basename "$aar")")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
    done
    touch "$dir/.unpacked"
  done
done
mkdir -p $T/classes $T/test-classes
cp -r $T/aar-classes/. $T/classes/; cp -r $T/aar-test-classes/. $T/test-classes/
res=(-S src/main/res); pkgs=()
declare -A rpkg=([design]=android.support.design [gridlayout-v7]=android.support.v7.gridlayout
  [cardview-v7]=android.support.v7.cardview [recyclerview-v7]=android.support.v7.recyclerview
  [appcompat-v7]=android.support.v7.appcompat)
for a in design gridlayout-v7 cardview-v7 recyclerview-v7 appcompat-v7; do
  res+=(-S $T/aar/$a/res); pkgs+=(${rpkg[$a]})
done
mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_

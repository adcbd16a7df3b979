#!/bin/bash
# Build helper: unpacks the AAR libraries that Maven leaves off the class path (app AARs into
# target/classes, test-only AARs into target/test-classes), then runs aapt once for R and the
# resource APK that Robolectric loads.
set -e
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=() n=0
for list in aars test-aars; do
  dest=$t/classes; [ $list = test-aars ] && dest=$t/test-classes
  for a in $(tr ':' ' ' < $t/$list.txt); do
    n=$((n + 1)); d=$t/aar/$n
    unzip -qo "$a" -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $dest
    for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
    if [ -d $d/res ]; then
      find $d/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
      res+=(-S $d/res)
    fi
    [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_

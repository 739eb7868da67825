#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks each AAR's classes into target/classes, compiles the
# AARs' resources and the app's with Debian's aapt2 into R.java and target/resources.ap_, and writes
# the test_config.properties that Robolectric reads. Installs aapt and the framework if missing.
set -eu
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null && [ -f $fw ] || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
t=target
rm -rf $t/aar $t/flat $t/generated-sources/r
mkdir -p $t/aar $t/flat $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
links=() packages=() i=0
for aar in $(tr ':' ' ' < $t/aars.txt); do
    d=$t/aar/$i; i=$((i + 1))
    unzip -qo "$aar" -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
    if [ -d $d/res ]; then
        aapt2 compile --dir $d/res -o $t/flat/$i.zip
        links+=(-R $t/flat/$i.zip)
    fi
    [ -s $d/R.txt ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)")
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -I $fw --manifest src/main/AndroidManifest.xml --auto-add-overlay "${links[@]}" -R $t/flat/app.zip \
    --java $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dratania.scannerview
END

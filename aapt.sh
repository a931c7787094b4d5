#!/bin/bash
# Resource step of the build: unpacks the AARs, links src/main/res with Debian's aapt into R and the
# resource package Robolectric loads, and makes the stand-in servers' self-signed TLS key store.
set -e
T=target
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r
for f in $T/aars/*.aar; do n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n; [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*'; done
sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' $T/aar/*/res/values*/*.xml 2>/dev/null || true
RES=""; EXTRA=""
for d in $T/aar/*; do [ -d $d/res ] && RES="$RES -S $d/res"; [ -s $d/R.txt ] && EXTRA="$EXTRA:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages ${EXTRA#:} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.galletec.zestechsetting\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
[ -f $T/stubs.p12 ] || keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
  -ext SAN=dns:api.warranty.example,dns:carinfo.example,dns:rest.esms.vn -storetype PKCS12 -keystore $T/stubs.p12 -storepass changeit -keypass changeit

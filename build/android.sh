#!/usr/bin/env bash
# Unpacks the AAR dependencies, links all resources with Debian's aapt (R sources and the resource
# apk that Robolectric reads), puts the libraries' classes on the class path, and makes the
# media.example key pair and hosts file that the runs use. Called by Maven: build/android.sh <target>
set -euo pipefail
T=$1; M=src/main
mkdir -p "$T/lib" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(); pkgs=(); assets=()
for aar in "$T"/aar/*.aar; do
  d="$T/lib/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 rejects some newer resource forms: rewrite them in the library copy.
      rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M $M/AndroidManifest.xml -S $M/res "${res[@]}" "${assets[@]}" -A $M/assets \
  -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 21 --target-sdk-version 29 \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(realpath "$T")/resources.ap_
android_merged_manifest=$(realpath $M/AndroidManifest.xml)
android_custom_package=com.calteno.chat.random.videocall
P
printf '127.0.0.1 media.example\n127.0.0.1 localhost\n' > "$T/hosts"
if [ ! -f "$T/media.p12" ]; then
  keytool -genkeypair -alias media -keyalg RSA -keysize 2048 -validity 3650 -dname CN=media.example \
    -ext san=dns:media.example -keystore "$T/media.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias media -keystore "$T/media.p12" -storepass changeit -file "$T/media.cer"
  keytool -importcert -noprompt -alias media -file "$T/media.cer" -keystore "$T/trust.p12" -storetype PKCS12 -storepass changeit
fi

#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the resolved AARs (their classes onto the class path, their res/ for aapt), runs Debian's
# aapt over src/main/res and the AARs' res/ (R sources and a resource package), writes the config
# that points Robolectric at them, and makes the stand-in servers' certificate (no key is committed).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"

unpack() { # unpack AAR $1, its jars into $2; prints the unpacked folder
  local d=$t/aars/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ]; then
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    touch "$d/.done"
  fi
  echo "$d"
}

res_args=() packages="net.ralleria.cms_lib:easi.net.message_management"
for aar in $(tr ':' ' ' < "$t/aars-main.txt"); do
  d=$(unpack "$aar" "$t/classes")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview's R is kept as source in src/main/java
  [ "$pkg" != androidx.cardview ] && packages="$packages:$pkg"
done
for aar in $(tr ':' ' ' < "$t/aars-test.txt"); do
  grep -qF "$aar" "$t/aars-main.txt" || unpack "$aar" "$t/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/app.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$t/assets
android_custom_package=be.sollenex.gaming1
PROPS

# Self-signed certificate of the stand-in servers, for the host names in stubs/hosts.
if [ ! -f "$t/standin-trust.jks" ]; then
  san=$(awk 'NF==2 {printf "%sdns:%s", sep, $2; sep=","}' "$base/stubs/hosts")
  keytool -genkeypair -keystore "$t/standin.jks" -storepass changeit -keypass changeit -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "san=$san" > /dev/null 2>&1
  keytool -exportcert -keystore "$t/standin.jks" -storepass changeit -alias standin -file "$t/standin.cer" > /dev/null 2>&1
  keytool -importcert -noprompt -keystore "$t/standin-trust.jks" -storepass changeit -alias standin -file "$t/standin.cer" > /dev/null 2>&1
fi

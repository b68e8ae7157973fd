#!/usr/bin/env bash
# Run by Maven in generate-sources, after maven-dependency-plugin listed the AAR files in target/aars.txt.
# 1) unpacks each AAR to target/aar/<name>/, puts each AAR's classes.jar (and libs/*.jar) into target/classes,
# 2) runs aapt over src/main/res + all AAR res folders: R.java for the app, the extra packages and every AAR package,
#    and a resource apk for Robolectric,
# 3) writes Robolectric's test_config.properties.
# Needs Debian's aapt and android-framework-res (API 29).
# Usage: tools/aapt.sh <extra packages, colon-separated or empty>
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"
res=(-S src/main/res)
pkgs=${1:-}
rm -rf "$T/aar" && mkdir -p "$T/aar"
for f in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$f" .aar)/
  unzip -qo "$f" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d"res ]; then
    # aapt2 syntax that the old aapt rejects: <id name=".."/>, a format on an android: attr,
    # and ids referenced (@id/x) before their @+id/x in layouts
    find "$d"res -path '*/values*/*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    find "$d"res -name '*.xml' ! -path '*/values*' -exec sed -i 's|="@id/|="@+id/|g' {} +
    res+=(-S "$d"res)
  fi
  if [ -s "$d"R.txt ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    pkgs="$pkgs:$p"
  fi
done
pkgs=${pkgs#:}
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
# 4) the hosts file of the tests and the start (jdk.net.hosts.file): the stand-in servers' host names (stubs/servers)
#    on a loopback address of this build, so that builds side by side don't share one
printf '127.%d.%d.%d resources.example files.example apps.example\n127.0.0.1 localhost %s\n' \
  $((RANDOM % 254 + 1)) $((RANDOM % 254 + 1)) $((RANDOM % 254 + 1)) "${HOSTNAME:-localhost}" > "$T/hosts"

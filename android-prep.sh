#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:copy-dependencies has copied every AAR into target/aar/{main,test}/.
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test)
#  2. links src/main/res + every AAR's res with Debian's aapt against framework-res.apk (API 29):
#     -> target/generated-sources/aapt/**/R.java (app package + every AAR package) and target/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
cd "$(dirname "$0")"
BASE=$PWD; T=$BASE/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar

# 0. the sources that compile: src/main/java less the files named in build-excluded.txt
src=$T/generated-sources/main; rm -rf "$src"; mkdir -p "$src"
tar -C src/main/java -cf - --exclude-from=<(sed 's/#.*//;/^ *$/d' build-excluded.txt) . | tar -C "$src" -xf -

for aar in "$T"/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || [ $? -eq 11 ]
done
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  for d in "$T"/aar/$scope/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j")
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
done

"$AAPT" dump resources "$FW" | sed -n 's#.*spec resource 0x01[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' > "$T/framework-attrs.txt"
python3 "$BASE/fix-aar-res.py" "$T/framework-attrs.txt" "$T"/aar/*/*/res
res=(-S "$BASE/src/main/res"); pkgs=()
for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] && res+=(-S "${d}res")
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)=${d}R.txt")
  fi
done
gen=$T/generated-sources/aapt; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
"$AAPT" package -m -f --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$FW" \
  --extra-packages com.belvebex.trime:com.gcs.gcs_web \
  -J "$gen" --output-text-symbols "$T" -F "$T/resources.ap_" \
  --min-sdk-version 24 --target-sdk-version 35

# com.sylero.wallet.BuildConfig: the servers the app talks to are settings (pom properties, or -D at run time)
mkdir -p "$gen/com/sylero/wallet"
cat > "$gen/com/sylero/wallet/BuildConfig.java" <<JAVA
package com.sylero.wallet;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.sylero.wallet";
  /** The app's backend (RetrofitFactory.getRetrofit). */
  public static final String baseUrl = System.getProperty("wallet.baseUrl", "${WALLET_BASE_URL}");
  /** JSON-RPC nodes of the two chains (NetworkingRouter). */
  public static final String web3jUrlEth = System.getProperty("wallet.web3jUrlEth", "${WALLET_WEB3J_URL_ETH}");
  public static final String web3jUrlBsc = System.getProperty("wallet.web3jUrlBsc", "${WALLET_WEB3J_URL_BSC}");
}
JAVA

cfg=$T/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
PROPS
python3 "$BASE/gen-r.py" "$T/R.txt" "$gen" "${pkgs[@]}"
echo "android-prep: $((${#res[@]} / 2)) res dirs linked, R.java for ${#pkgs[@]} library packages"

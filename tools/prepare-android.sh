#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Inputs: target/aar-files/{main,all}/*.aar (maven-dependency-plugin copy-dependencies)
# and target/android/android-all-for-aapt.jar (android-all 14, for its framework resources.arsc).
# 1. AAR classes.jar (+ libs/*.jar) -> target/classes (main) and target/test-classes (test),
# 2. aapt: resources apk + R.java for the app package and every library package,
# 3. com/android/tools/test_config.properties for Robolectric,
# 4. target/src-main: links to src/main/java and stubs/lib, less the files tools/not-yet-built.txt lists.
set -euo pipefail
BASE="${1:?basedir}"; APP_PKG="${2:?app package}"; EXTRA_APP_PKGS="${3:-}"
T="${4:-$BASE/target}"; OUT="$T/android"; GEN="$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$OUT" "$GEN"
SRC="$T/src-main"; rm -rf "$SRC"; mkdir -p "$SRC"
cp -rs "$BASE/src/main/java/." "$SRC/"; [ -d "$BASE/stubs/lib" ] && cp -rs "$BASE/stubs/lib/." "$SRC/"
NOT_YET_BUILT="${NOT_YET_BUILT:-$BASE/tools/not-yet-built.txt}"
if [ -f "$NOT_YET_BUILT" ]; then
  sed '/^#/d' "$NOT_YET_BUILT" | while IFS= read -r f; do if [ -n "$f" ]; then rm -f "$SRC/$f"; fi; done
fi
# framework resources for aapt -I: resources.arsc + AndroidManifest.xml of android-all 14 (copied by maven-dependency-plugin)
ANDROID_JAR="${ANDROID_JAR:-$OUT/framework-res.apk}"
if [ ! -f "$ANDROID_JAR" ]; then
  tmp=$(mktemp -d); unzip -qo "$OUT/android-all-for-aapt.jar" resources.arsc AndroidManifest.xml -d "$tmp"
  (cd "$tmp" && zip -q -0 "$ANDROID_JAR" resources.arsc AndroidManifest.xml); rm -rf "$tmp"
fi
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# unzip each copied AAR once into target/aar/<scope>/<name>/
# (aar-files/main: compile scope; aar-files/all: compile+test scope -> test = all minus main)
for f in "$T/aar-files/all"/*.aar; do
    [ -f "$f" ] || continue
    scope=test; [ -f "$T/aar-files/main/$(basename "$f")" ] && scope=main
    d="$T/aar/$scope/$(basename "$f" .aar)"
    [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; find "$d" -name "*.jar" -exec touch {} +
    # aapt2-only syntax that Debian's aapt (v1) rejects -> rewrite to aapt1 syntax
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    fi
done

stamp="$OUT/.classes-stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar" -newer "$stamp" -name classes.jar -print -quit)" ]; then
  for scope in main test; do
    dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
    for d in "$T/aar/$scope"/*/; do
      [ -d "$d" ] || continue
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest"
      done
    done
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/test-classes/module-info.class"
  touch "$stamp"
fi

# resource dirs and manifest packages of all AARs (main first, then test)
res_args=(-S "$BASE/src/main/res"); pkgs="$EXTRA_APP_PKGS"
for d in "$T/aar/main"/*/ "$T/aar/test"/*/; do
  [ -d "$d" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && case ":$pkgs:" in *":$p:"*) ;; *) pkgs="${pkgs:+$pkgs:}$p";; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$ANDROID_JAR" \
  -J "$GEN" --extra-packages "$pkgs" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "prepare-android: $(echo "$pkgs" | tr ':' '\n' | wc -l) R packages, $(( ${#res_args[@]} / 2 )) res dirs"

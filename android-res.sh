#!/usr/bin/env bash
# Build step run by Maven in generate-sources: copies the app's sources less leave-out.txt, unpacks the
# AARs (classes onto the class path, res/ into the aapt run), runs Debian's aapt on the app's and the
# libraries' resources and writes R for the app and for each library package, and tells Robolectric
# where the compiled resources and the manifest are.
set -euo pipefail
base=$1
t=$2
fw=/usr/share/android-framework-res/framework-res.apk

# the app's sources and tests, less the files the build still leaves out (tests as test:<path>)
rm -rf "$t/src-main" "$t/src-test"
cp -r "$base/src/main/java" "$t/src-main"
cp -r "$base/src/test/kotlin" "$t/src-test"
{ grep -v '^\s*\(#\|$\)' "$base/leave-out.txt" || true; } | while read -r f; do
    case $f in
        test:*) rm -f "$t/src-test/${f#test:}" ;;
        *) rm -f "$t/src-main/$f" ;;
    esac
done

# unpack each AAR once: its classes into target/classes (test AARs into target/test-classes), its res/ apart
mkdir -p "$t/aar" "$t/classes" "$t/test-classes"
unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$t/aar/$name
    [ -d "$dir" ] && return 0
    mkdir -p "$dir.tmp"
    unzip -q -o "$1" -d "$dir.tmp"
    if [ -f "$dir.tmp/classes.jar" ]; then
        unzip -q -o "$dir.tmp/classes.jar" -d "$2"
    fi
    for j in "$dir.tmp"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ -d "$dir.tmp/res" ]; then
        # forms that only aapt2 accepts, written in their aapt1 form
        find "$dir.tmp/res" -path "$dir.tmp/res/values*" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        find "$dir.tmp/res" -name '*.xml' ! -path "$dir.tmp/res/values*" -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    mv "$dir.tmp" "$dir"
}
for a in "$t"/aars/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aars-test/*.aar; do
    [ -f "$t/aars/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done

# aapt on the app's res first (the first -S that defines a resource wins), then the libraries'
stamp=$(cat "$base/src/main/AndroidManifest.xml" <(find "$base/src/main/res" -type f -exec md5sum {} + | sort) <(ls "$t/aar") | md5sum)
if [ "$stamp" != "$(cat "$t/aapt.stamp" 2>/dev/null)" ]; then
    libres=()
    for d in "$t"/aar/*/res; do libres+=(-S "$d"); done
    rm -rf "$t/generated-sources/r" "$t/rtxt" "$t/lib-r"
    mkdir -p "$t/generated-sources/r" "$t/rtxt" "$t/lib-r"
    aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
        -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}" -I "$fw" \
        -J "$t/generated-sources/r" -F "$t/resources.ap_" --output-text-symbols "$t/rtxt"

    # each library's R: its own names with the values of the app's R.txt
    for d in "$t"/aar/*; do
        [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] || continue
        out=$t/lib-r/${pkg//.//}
        [ -f "$out/R.java" ] && continue
        mkdir -p "$out"
        awk -v pkg="$pkg" '
            FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
            ($2 " " $3) in val { line[$2] = line[$2] "        public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
            END {
                print "package " pkg ";\n\npublic final class R {"
                for (ty in line) print "    public static final class " ty " {\n" line[ty] "    }"
                print "}"
            }' "$t/rtxt/R.txt" "$d/R.txt" > "$out/R.java"
    done
    find "$t/lib-r" -name R.java > "$t/lib-r/sources.txt"
    javac -nowarn -d "$t/classes" @"$t/lib-r/sources.txt"
    echo "$stamp" > "$t/aapt.stamp"
fi

# where Robolectric finds the manifest and the compiled resources
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=io.github.zenvilor.bicycle_computer
EOF

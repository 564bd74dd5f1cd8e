#!/bin/bash
# android-res.sh MODE TARGET_DIR [ANDROID_ALL_JAR PACKAGE SWAP]  -- run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copy-dependencies put every AAR into TARGET/aar/.
#  MODE classes: step 1 only (a module that compiles against AndroidX but has no resources)
#  MODE app:     all steps
#  0. sources.txt (if the module has one) -> TARGET/src, the module's compile set (symlinks)
#  1. unzip each AAR; its classes.jar (+libs/*.jar) into TARGET/classes (javac, kotlinc, surefire see it)
#  2. rewrite aapt2-only forms in the AAR res so that aapt v1 reads them
#  3. build a stub "android" package with the API 30-35 public symbols the API 29 framework-res lacks
#  4. public.xml from the given R.java ids; aapt v1 links app res + AAR res -> TARGET/resources.ap_
#  5. Robolectric's com/android/tools/test_config.properties
set -euo pipefail
MODE=$1; T=$(mkdir -p "$2" && cd "$2" && pwd); B=$(cd "$T/.." && pwd); TOOLS=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/aar"; touch "$T/aar/kotlin_modules.txt"
x() { if command -v unzip > /dev/null; then unzip -q -o "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }
ls_() { if command -v unzip > /dev/null; then unzip -Z1 "$1"; else jar tf "$1"; fi; }
# 0  sources.txt: an entry per line, relative to src/main/java; "dir" = the .java/.kt files directly in dir,
#    "dir/**" = everything below dir, a file = that file, "!entry" = take it out again; "#" starts a comment
if [ -f "$B/sources.txt" ]; then
  rm -rf "$T/src"; mkdir -p "$T/src"
  (cd "$B/src/main/java"
   sed 's/#.*//; s/[[:space:]]*$//' "$B/sources.txt" | { grep -v '^$' || true; } | while read -r e; do
     sign=+; case $e in '!'*) sign=-; e=${e#!};; esac
     case $e in
       *'/**') d=${e%/**}; [ -d "$d" ] || { echo "sources.txt: no folder $d" >&2; exit 1; }; find "$d" -type f \( -name '*.java' -o -name '*.kt' \) ;;
       *.java|*.kt) [ -f "$e" ] || { echo "sources.txt: no file $e" >&2; exit 1; }; echo "$e" ;;
       *) [ -d "$e" ] || { echo "sources.txt: no folder $e" >&2; exit 1; }; find "$e" -maxdepth 1 -type f \( -name '*.java' -o -name '*.kt' \) ;;
     esac | sed "s|^|$sign |"
   done) > "$T/sources.lst"
  perl -ne 'chomp; ($s, $f) = split / /, $_, 2; $f =~ s{^\./}{}; if ($s eq "+") { $in{$f} = 1 } else { $out{$f} = 1 }
    END { print "$_\n" for sort grep { !$out{$_} } keys %in }' "$T/sources.lst" > "$T/sources.files"
  while read -r f; do mkdir -p "$T/src/$(dirname "$f")"; ln -s "$B/src/main/java/$f" "$T/src/$f"; done < "$T/sources.files"
  echo "sources.txt: $(wc -l < "$T/sources.files") files in the compile set" >&2
fi
# 1  (the jars of served AARs built against the old support library, listed in JETIFY, get the AndroidX
#    names first (the percent layout keeps its own package: AndroidX has no served percentlayout): build-tools/Jetify.java, with the ASM jars that the module's pom copies to TARGET/build-tools)
JETIFY=('com.alibaba.android.vlayout-*' 'com.alibaba.arouter-api-*' 'io.github.scwang90.refresh-layout-kernel-*' 'com.android.support.percent-*')
NEW=()
for a in "$T"/aar/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}; [ -d "$d" ] && continue
  x "$a" "$d"; NEW+=("$d")
done
JARS=()
for d in "${NEW[@]}"; do for p in "${JETIFY[@]}"; do case ${d##*/} in $p)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && JARS+=("$j"); done;; esac; done; done
if [ ${#JARS[@]} -gt 0 ]; then
  java -cp "$(ls "$T"/build-tools/*.jar | paste -sd: -)" "$TOOLS/Jetify.java" "${JARS[@]}" \
    || { for d in "${NEW[@]}"; do rm -rf "$d"; done; exit 1; }
fi
for d in "${NEW[@]}"; do
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -e "$j" ] || continue
    x "$j" "$T/classes"; ls_ "$j" | { grep 'kotlin_module$' || true; } >> "$T/aar/kotlin_modules.txt"
  done
done
sort "$T/aar/kotlin_modules.txt" | uniq -d | sed 's/^/WARNING: two AARs ship /' >&2
rm -f "$T/classes/META-INF/MANIFEST.MF"
[ "$MODE" = classes ] && exit 0
ANDROID_ALL=$3; PACKAGE=$4; SWAP=${5:-none}
# 2
if [ ! -e "$T/aar/.res-fixed" ] && compgen -G "$T/aar/*/res" > /dev/null; then   # none: a module without AARs
  find "$T"/aar/*/res -name '*.xml' -path '*/values*' -exec cat {} + 2> /dev/null \
    | perl -ne 'print "$1\t$2\n" while m{<macro name="([^"]+)">([^<]*)</macro>}g' > "$T/aar/macros.tsv"
  find "$T"/aar/*/res -name '*.xml' -print0 2> /dev/null | MACROS="$T/aar/macros.tsv" xargs -0 -r perl -i -e '
    open(M, "<", $ENV{MACROS}); my %m; while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } close M;
    local $/; while (<>) {
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                  # <id> tag
      s{<macro name="[^"]+">[^<]*</macro>}{}g;                                    # <macro> ...
      1 while s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;      # ... inlined
      s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;          # format on android: attr
      s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
      s{<dimen name="([^"]+)">([-\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
      s{"\@id/}{"\@+id/}g if $ARGV !~ m{/values[^/]*/};                          # forward @id refs
      print }'
  touch "$T/aar/.res-fixed"
fi
# 3
STUB=$T/android-stub
if [ ! -e "$STUB/stub.apk" ]; then
  mkdir -p "$STUB/res/values"
  aapt dump resources "$FRAMEWORK" | perl -ne 'if (m{^\s+spec resource 0x\w+ android:(\w+)/([^:]+):}) { ($t, $n) = ($1, $2); $n =~ tr/./_/; print "$t $n\n" }' > "$STUB/have.txt"
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' 'android.R$dimen' 'android.R$drawable' \
      'android.R$id' 'android.R$string' 'android.R$style' 'android.R$bool' 'android.R$integer' \
    | perl -ne '$t = $1 if /class android\.R\$(\w+)/; print "$t $1 $2\n" if /public static final int (\w+) = (-?\d+);/' > "$STUB/want.txt"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
  perl -e '
    open(H, "<", "'"$STUB/have.txt"'"); my %have; while (<H>) { chomp; $have{$_} = 1 }
    my %tpl = (attr => q{<attr name="%s"%s/>}, color => q{<color name="%s">#0000</color>}, dimen => q{<dimen name="%s">0dp</dimen>},
      drawable => q{<drawable name="%s">#0000</drawable>}, id => q{<item type="id" name="%s"/>}, string => q{<string name="%s"/>},
      style => q{<style name="%s"/>}, bool => q{<bool name="%s">false</bool>}, integer => q{<integer name="%s">0</integer>});
    open(W, "<", "'"$STUB/want.txt"'"); open(V, ">", "'"$STUB/res/values/values.xml"'"); open(P, ">", "'"$STUB/res/values/public.xml"'");
    print V "<resources>\n"; print P "<resources>\n";
    while (<W>) { my ($t, $n, $id) = split; next if $have{"$t $n"};
      my $name = $t eq "style" ? ($n =~ tr/_/./r) : $n;
      printf V "$tpl{$t}\n", $name, ($n eq "lStar" ? q{ format="float"} : "");
      printf P qq{<public type="%s" name="%s" id="0x%08x"/>\n}, $t, $name, $id }
    print V "</resources>\n"; print P "</resources>\n"'
  aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/stub.apk"
fi
# 4  fixed ids: GenPublic writes public.xml from the given R.java files; aapt v1 forces attr to type 0x01,
#    so with SWAP=1:3 attr and the type R has at 0x01 are swapped for aapt here and swapped back in the apk below
RES=(); PKGS=()
[ -d "$B/src/main/res" ] && RES+=("$B/src/main/res")
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && RES+=("$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
rm -rf "$T/public"; mkdir -p "$T/public/values"
java "$TOOLS/GenPublic.java" "$B/src/main/java" "$T/public/values" "${RES[@]}"
if [ "$SWAP" != none ]; then
  A=$(printf %02x ${SWAP%%:*}); Z=$(printf %02x ${SWAP##*:})
  perl -pi -e 's{id="0x7f('$A'|'$Z')}{"id=\"0x7f".($1 eq "'$A'" ? "'$Z'" : "'$A'")}ge' "$T/public/values/public.xml"
fi
# app res first: with aapt v1 the leftmost -S wins
S=(-S "$T/public"); for r in "${RES[@]}"; do S+=(-S "$r"); done
rm -rf "$T/r-src"; mkdir -p "$T/r-src" "$T/assets"
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$T/assets/"
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")
rc=0; aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -I "$STUB/stub.apk" "${S[@]}" -A "$T/assets" \
  -F "$T/resources.ap_" -J "$T/r-src" --custom-package aapt.unused "${EXTRA[@]}" \
  > "$T/aapt.log" 2>&1 || rc=$?
grep -v -e 'Package not found for resource #0101' -e 'is beyond type entryCount' -e 'entry count inconsistent' -e 'is larger than entry count' "$T/aapt.log" >&2 || true
[ $rc = 0 ] || exit $rc
if [ "$SWAP" != none ]; then
  java "$TOOLS/SwapResTypes.java" "$T/resources.ap_" "$SWAP"
  find "$T/r-src" -name R.java -print0 | xargs -0 -r perl -pi -e 's{0x7f('$A'|'$Z')}{"0x7f".($1 eq "'$A'" ? "'$Z'" : "'$A'")}ge'
fi
rm -rf "$T/r-src/aapt"      # the module's own R.java files in src/ stay the source of truth
RJ=$(find "$T/r-src" -name R.java); [ -z "$RJ" ] || javac -nowarn -encoding UTF-8 -d "$T/classes" $RJ
# 5
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=$PACKAGE
P

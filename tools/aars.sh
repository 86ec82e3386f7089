#!/bin/bash
# Run by Maven (generate-sources), after dependency:build-classpath listed the resolved AAR files in
# target/aars.txt:
#  0. target/src: src/main/java and stubs/lib (stand-ins for libraries not served) as links, less the
#     first-commit files not in the build yet (tools/not-built.txt)
#  1. the classes of every AAR -> target/classes (so kotlinc, javac and the tests see them)
#  2. Debian's aapt: R classes for the app and for every AAR package (ids of the merged resources),
#     and target/app.ap_, the binary resources Robolectric loads (see src/test/resources/com/android/tools)
set -euo pipefail
cd "$(dirname "$0")/.."
APP=com.fenrilix.clouddrive   # com.fenrilix.sdk.R is src/main/java/com/fenrilix/sdk/R.java
T=target A=target/aars FW=/usr/share/android-framework-res/framework-res.apk ANDROID_JAR=$1

rm -rf $T/src && mkdir -p $T && cp -rs "$PWD/src/main/java" $T/src 
[ ! -d stubs/lib ] || cp -rs "$PWD/stubs/lib/." $T/src
sed 's/ *#.*//' tools/not-built.txt | { grep . || true; } | (cd $T/src && xargs -r rm -f)

if ! type -P aapt python3 unzip >/dev/null || [ ! -f $FW ]; then
  [ "$(id -u)" = 0 ] || { echo "aars.sh: needs: apt-get install aapt android-framework-res python3 unzip" >&2; exit 1; }
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res python3 unzip >/dev/null
fi

# 1. the AAR set changed (or first run): unpack every AAR, its classes into target/classes
if ! cmp -s $T/aars.txt $A/list; then
  rm -rf $A $T/classes $T/aars.stamp; mkdir -p $A $T/classes/META-INF
  i=0
  for f in $(tr ':' ' ' < $T/aars.txt); do
    d=$A/$((i++))-$(basename $f .aar)
    unzip -qo $f classes.jar 'libs/*' 'res/*' AndroidManifest.xml \
      META-INF/com/android/build/gradle/aar-metadata.properties -d $d 2>/dev/null || [ $? = 11 ]
  done
  aapt dump resources $FW | sed -n 's|.*spec resource 0x01[0-9a-f]* android:\([a-z]*/[A-Za-z0-9_.]*\):.*|\1|p' \
    | python3 tools/aapt1compat.py res $A   # AAR res are made by aapt2 for API 35: adapt them to aapt
  for j in $A/*/classes.jar $A/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d $T/classes
    for s in $(unzip -Z1 "$j" | grep '^META-INF/services/.' || true); do   # concatenate, don't overwrite
      mkdir -p $A/META-INF/services; unzip -p "$j" "$s" >> $A/$s; echo >> $A/$s
    done
  done
  [ ! -d $A/META-INF ] || cp -r $A/META-INF $T/classes/
  grep -l 'minCompileSdk=3[6-9]' $A/*/META-INF/com/android/build/gradle/aar-metadata.properties \
    | sed 's|.*/aars/[0-9]*-\([^/]*\)/.*|aars.sh: WARNING: \1 wants compileSdk > 35|' >&2 || true
  cp $T/aars.txt $A/list
fi

# 2. resources (again only when something changed): app res first (it wins), then each AAR's res
[ -f $T/aars.stamp ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/aars.stamp | head -1)" ] && exit 0
res=(); for d in $A/*/res; do res+=(-S "$d"); done
[ ! -d src/main/assets ] || res+=(-A src/main/assets)
rm -rf $T/r-src && mkdir -p $T/r-src
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -J $T/r-src -F $T/app.ap_
R=$T/r-src/${APP//.//}/R.java
javap -constants -cp "$ANDROID_JAR" 'android.R$attr' | python3 tools/aapt1compat.py r $R $A/newer-attrs.txt
# every library reads its own R (androidx.appcompat.R.attr.x, ...): make each a subclass of the app's
# R classes, whose static fields it inherits, instead of 100 copies of a 50000-line R.java
sed -i 's/public static final class/public static class/' $R
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' $R)
for p in $( sed -n 's/.*package="\([^"]*\)".*/\1/p' $A/*/AndroidManifest.xml | grep -vx $APP | sort -u); do
  mkdir -p $T/r-src/${p//.//}
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP.R.$t {}"; done; echo "}"
  } > $T/r-src/${p//.//}/R.java
done
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r-src -name R.java)
touch $T/aars.stamp

#!/usr/bin/env bash
# Fetch the AARs named in pom.xml (dependencies whose groupId starts with "aar."), unpack them
# and publish each one's classes.jar into the project-local file repository build/aar-repo,
# under groupId "aar.<real groupId>", where pom.xml picks them up as ordinary jar dependencies.
# Also writes build/aar/aapt-inputs.txt, read by tools/aapt.sh: one line per AAR that has resources
# or uses its own R class: "<package><TAB><needs R: yes|no><TAB><res dir or ->".
#
# usage: tools/prepare-aars.sh [extra mvn args, e.g. -o or -Dmaven.repo.local=...]
# Needs: bash, perl (Debian essential), unzip, mvn.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
BUILD=$ROOT/build
AAR_DIR=$BUILD/aar            # unpacked AARs
REPO=$BUILD/aar-repo          # file repository with the classes jars
DL=$BUILD/aar-dl              # downloaded .aar files (repository layout)

# 1. the list "groupId:artifactId:version" of AARs, read from pom.xml (comments stripped)
coords=$(perl -0777 -ne 's/<!--.*?-->//gs;
  while (/<dependency>(.*?)<\/dependency>/gs) { my $d = $1;
    my ($g) = $d =~ /<groupId>\s*(.*?)\s*<\/groupId>/s; my ($a) = $d =~ /<artifactId>\s*(.*?)\s*<\/artifactId>/s;
    my ($v) = $d =~ /<version>\s*(.*?)\s*<\/version>/s;
    if ($g =~ s/^aar\.//) { die "literal <version> needed for aar.$g:$a\n" if !$v || $v =~ /\$/; print "$g:$a:$v\n" } }' "$ROOT/pom.xml")
[ -n "$coords" ] || { echo "prepare-aars: no aar.* dependencies in pom.xml" >&2; exit 1; }

stamp="$coords
$(cksum < "$0")"
if [ -f "$AAR_DIR/.stamp" ] && [ "$(cat "$AAR_DIR/.stamp")" = "$stamp" ] && [ -d "$REPO" ]; then
  echo "prepare-aars: up to date ($(echo "$coords" | wc -l) AARs)"; exit 0
fi

# 2. download them all in one Maven run: type aar, no transitive dependencies
mkdir -p "$BUILD/aar-fetch"
{
  echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo '<groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version><packaging>pom</packaging><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
    echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done <<< "$coords"
  echo '</dependencies></project>'
} > "$BUILD/aar-fetch/pom.xml"
rm -rf "$DL"
mvn -q -B -f "$BUILD/aar-fetch/pom.xml" "$@" \
  org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
  -DincludeTypes=aar -Dmdep.useRepositoryLayout=true -DoutputDirectory="$DL"

# 3. unpack each, publish classes.jar (+ any libs/*.jar merged in), note its res/ and package
rm -rf "$AAR_DIR" "$REPO"; mkdir -p "$AAR_DIR" "$REPO"
: > "$AAR_DIR/aapt-inputs.txt"
while IFS=: read -r g a v; do
  gp=${g//.//}
  aar=$DL/$gp/$a/$v/$a-$v.aar
  dir=$AAR_DIR/$g.$a
  unzip -q -o "$aar" -d "$dir"
  out=$REPO/aar/$gp/$a/$v
  mkdir -p "$out"
  if compgen -G "$dir/libs/*.jar" > /dev/null; then   # AAR with bundled jars: merge them in
    tmp=$(mktemp -d); (cd "$tmp" && for j in "$dir"/libs/*.jar "$dir/classes.jar"; do unzip -q -o "$j"; done && rm -rf META-INF/*.SF META-INF/*.RSA META-INF/*.DSA)
    (cd "$tmp" && jar cf "$out/$a-$v.jar" .); rm -rf "$tmp"
  elif [ -f "$dir/classes.jar" ]; then
    cp "$dir/classes.jar" "$out/$a-$v.jar"
  else                                                  # resources-only AAR: an empty jar
    (cd "$dir" && jar cfM "$out/$a-$v.jar" AndroidManifest.xml)
  fi
  printf '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>aar.%s</groupId><artifactId>%s</artifactId><version>%s</version></project>\n' \
    "$g" "$a" "$v" > "$out/$a-$v.pom"
  pkg=$(perl -ne 'if (/package\s*=\s*"([^"]+)"/) { print $1; exit }' "$dir/AndroidManifest.xml")
  res=-
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then res=$dir/res; fi
  # an R class is needed for the library's package if it has resources or its code uses its own R
  needs_r=no
  if [ "$res" != - ]; then
    needs_r=yes
  elif [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$")" -gt 0 ]; then
    needs_r=yes
  fi
  if [ "$res" != - ] || [ $needs_r = yes ]; then
    printf '%s\t%s\t%s\n' "$pkg" "$needs_r" "$res" >> "$AAR_DIR/aapt-inputs.txt"
  fi
done <<< "$coords"
echo "$stamp" > "$AAR_DIR/.stamp"
echo "prepare-aars: $(echo "$coords" | wc -l) AARs unpacked, $(grep -c $'\t/' "$AAR_DIR/aapt-inputs.txt") with resources, $(grep -c $'\tyes\t' "$AAR_DIR/aapt-inputs.txt") need an R class"

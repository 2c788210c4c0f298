#!/bin/bash
set -e
npm ci
C=node_modules/@capacitor/android/capacitor/src/main B=build
mkdir -p $B/x
d(){ echo "<dependency><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version><type>${4-jar}</type></dependency>";}
cat >$B/pom.xml <<P
<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>t</artifactId><version>1</version><dependencies>
$(d androidx.appcompat appcompat 1.4.2 aar
d androidx.coordinatorlayout coordinatorlayout 1.2.0 aar
d androidx.webkit webkit 1.12.1 aar
d org.apache.cordova framework 10.1.1 aar
d org.robolectric robolectric 4.18.1
d org.robolectric android-all 14-robolectric-10818077
d junit junit 4.13.2)</dependencies></project>
P
mvn -q -f $B/pom.xml dependency:copy-dependencies -DoutputDirectory=d
P=
for a in $B/d/*.aar; do
  x=$B/x/${a##*/}; unzip -qo $a -d $x
  [ -d $x/res ] && aapt2 compile --dir $x/res -o $x.zip && P=$P:$(grep -o 'package="[^"]*' $x/AndroidManifest.xml | cut -c10-)
done
aapt2 compile --dir $C/res -o $B/x/cap.zip
aapt2 compile --dir src/main/res -o $B/x/app.zip
aapt2 link -o $B/app.apk -I $B/d/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets --java $B/g --custom-package com.getcapacitor.android --extra-packages ${P#:} $B/x/*.zip
CP=$B/c:src/test/resources:$(echo $B/d/*.jar $B/x/*/classes.jar | tr ' ' :)
javac -d $B/c -cp $CP $(find src $C/java $B/g -name '*.java')
java -cp $CP org.junit.runner.JUnitCore com.fenvetro.tasaclara.MainActivityTest

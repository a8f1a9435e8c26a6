#!/bin/bash
# Packs the app's resources into target/resources.ap_ under the ids that R.java gives them.
set -e
cd "$(dirname "$0")" && mkdir -p target && cd target
rm -rf res npm && mkdir npm
cp -r ../src/main/res res
awk 'BEGIN { print "<resources>" } END { print "</resources>" }
  /static final class/ { type = $5 }
  /public static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    print "<public type=\"" type "\" name=\"" name "\" id=\"" $6 "\"/>" }' \
  ../src/main/java/com/caltaza/tiide_investor/R.java > res/values/public.xml

# The bundled images and fonts: the npm tarballs alone, without their dependencies.
(cd npm && npm pack -q @expo/vector-icons@15.0.3 expo-router@6.0.9 @react-navigation/elements@2.9.46 > /dev/null)
tar xzf npm/expo-vector-icons-15.0.3.tgz -C res/raw --wildcards '*/Fonts/*.ttf' \
  --transform 's|.*/\(.*\)|node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_\L\1|'
tar xzf npm/expo-router-6.0.9.tgz -C res/drawable --transform 's|.*/|node_modules_exporouter_assets_|' \
  package/assets/{arrow_down,error,file,forward,pkg,sitemap,unmatched}.png
tar xzf npm/react-navigation-elements-2.9.46.tgz -C res/drawable --transform 's|.*/||;s|-||g;s|^|node_modules_reactnavigation_elements_lib_module_assets_|' \
  package/lib/module/assets/{back-icon,back-icon-mask,clear-icon,close-icon,search-icon}.png

aapt package -f -M ../src/main/AndroidManifest.xml -S res -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
# Robolectric's androidx.test:monitor is an AAR in Maven's repository ($1): its classes go on the test class path.
jar xf "$1"/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar

/*
 * Robolectric tests that check the generated R ids against the app's packaged resources: every id
 * maps back to its own type and entry name, and the label, icon, theme attributes, config values,
 * images and raw files hold what the app expects. All tests share context and res from the
 * Robolectric application. The helpers reference, width and head turn a theme attribute, a bitmap
 * or a raw stream into a plain value for assertEquals.
 */
package com.caltaza.tiide_investor;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void everyIdNamesItsResource() throws Exception {
    // Each nested class of R, such as R.string, is one resource type, and its simple name must
    // equal the type name the framework reports.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // R fields are static, so getInt takes null as the instance.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Style fields use underscores where the resource name has dots, so Theme_App_SplashScreen
        // must come back as Theme.App.SplashScreen.
        assertEquals(type == R.style.class ? field.getName().replace('_', '.') : field.getName(), res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void applicationHasTheAppsIdentity() {
    var app = context.getApplicationInfo();
    assertEquals("Tiide Investor", app.loadLabel(context.getPackageManager()));
    assertEquals(R.mipmap.ic_launcher, app.icon);
    assertEquals(R.style.AppTheme, app.theme);
  }

  @Test
  public void appThemeSetsColorsAndEditTextBackground() {
    assertEquals(R.color.colorPrimary, reference(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark, reference(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material, reference(R.style.AppTheme, android.R.attr.editTextBackground));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
  }

  @Test
  public void splashScreenExtendsAppTheme() {
    assertEquals(R.color.splashscreen_background, reference(R.style.Theme_App_SplashScreen, android.R.attr.windowBackground));
    assertEquals(R.color.colorPrimary, reference(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void systemUiStyleIsLight() {
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void devServerIsOnThisMachine() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void launcherIconsDecode() throws Exception {
    for (Field field : R.mipmap.class.getFields()) assertEquals(1, width(field.getInt(null)));
    assertEquals(1, width(R.drawable.ic_launcher_background));
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
  }

  @Test
  public void bundledImagesAreThePackagesPngs() throws Exception {
    for (Field field : R.drawable.class.getFields()) {
      // Bundled package images must be wider than the 1-pixel launcher images asserted in
      // launcherIconsDecode.
      if (field.getName().startsWith("node_modules_")) assertTrue(width(field.getInt(null)) > 1);
    }
  }

  @Test
  public void bundledFontsAreTrueType() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      if (field.getName().startsWith("node_modules_")) assertEquals("\0\1\0\0", head(field.getInt(null), 4));
    }
    // The keep file is XML, so its first ten characters are the opening resources tag.
    assertEquals("<resources", head(R.raw.keep, 10));
  }

  private int reference(int style, int attr) {
    var theme = res.newTheme();
    theme.applyStyle(style, true);
    var value = new TypedValue();
    // resolveRefs is false, so data keeps the referenced resource id instead of following it to a
    // final value such as a color.
    theme.resolveAttribute(attr, value, false);
    return value.data;
  }

  private int width(int id) {
    // decodeResource returns null for undecodable data, so a bad image fails the test with an
    // exception here.
    return BitmapFactory.decodeResource(res, id).getWidth();
  }

  private String head(int id, int length) throws Exception {
    try (var in = res.openRawResource(id)) {
      // ISO-8859-1 maps each byte to one char, so binary headers compare exactly; a shorter stream
      // yields a shorter string and fails the comparison.
      return new String(in.readNBytes(length), "ISO-8859-1");
    }
  }
}

package com.facebook.mobileconfig;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.soloader.nativeloader.NativeLoader;

/** Helper functions for interacting with the MobileConfig data directory structure. */
@Nullsafe(Nullsafe.Mode.LOCAL)
@DoNotStrip
public class MobileConfigDataDirectoryUtils {

  static {
    // The native methods below resolve only after this library loads, so loading happens once in
    // the static initializer before any call; a load failure aborts class initialization and the
    // class cannot be used in that process.
    NativeLoader.loadLibrary("mobileconfig-jni", 0);
  }

  /**
   * @param userID The ID of the user whose directory should be returned.
   * @param processName The name of the process which owns the directory.
   * @param overrideRootDir Root directory to use instead of the default one.
   * @return The absolute path of the requested data directory.
   */
  public static native String getDirectoryName(
      int userID, String processName, String overrideRootDir);

  /**
   * @param userID Same as in {@code getDirectoryName}.
   * @param processName Same as in {@code getDirectoryName}
   * @return The data directory prefix for the requested process.
   */
  public static native String getDirectoryPrefix(int userID, String processName);
}

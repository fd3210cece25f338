/*
 * Builds fixed local paths under the user's home for the app folder and the PKCS#11 library, and
 * picks the library file by operating system.
 */
package com.lordenex.signer.configuration;

import com.lordenex.signer.utils.OSUtils;

import java.io.File;
import java.util.Objects;

public class VadiSignerConfig {

    public static final String userHome = System.getProperty("user.home") + File.separator;
    public static final String appDir = userHome + ".vadisigner" + File.separator;
    public static final String libDir = appDir + "lib" + File.separator;
    public static final String akisLibDir = libDir+ "akis" + File.separator;

    public static void main(String[] args) {
        System.out.println(getPkcs11LibraryName());
        System.out.println(getPkcs11LibraryPath());
    }

    public static String getPkcs11LibraryName() {
        // Linux gets .so and every other OS gets .dll; with a platform directory P on Linux, the
        // name is P/akisp11.so and the path is ~/.vadisigner/lib/akis/P/akisp11.so.
        String extension = Objects.equals(OSUtils.getName(), "Linux") ? ".so" : ".dll";
        return OSUtils.getPlatformDirectory() + File.separator + "akisp11" + extension;
    }
    public static String getPkcs11LibraryPath() {
        return akisLibDir + getPkcs11LibraryName();
    }

}

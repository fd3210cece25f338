package com.lordenex.core.data.context;

public class OriginContext {
   /**
    * Holds one value per thread, so concurrent requests do not see each other's value.
    */
   private static final ThreadLocal<String> currentOrigin = new ThreadLocal<>();

   /**
    * @return current origin string
    */
   public static String getCurrentOrigin() {
      return currentOrigin.get();
   }

   public static void setCurrentOrigin(final String origin) {
      currentOrigin.set(origin);
   }

   /**
    * Resets the current origin.
    */
   public static void clear() {
      currentOrigin.remove();
   }

}

package com.lordenex.core.data.context;

public class OriginContext {
   /**
    * A single static field shared by all threads, not one per request; concurrent requests
    * overwrite each other's value.
    */
   private static String currentOrigin = null;

   /**
    * @return current origin string
    */
   public static String getCurrentOrigin() {
      return currentOrigin;
   }

   public static void setCurrentOrigin(final String origin) {
      currentOrigin = origin;
   }

   /**
    * Resets the current origin.
    */
   public static void clear() {
      currentOrigin = null;
   }

}

/*
 * Process-wide mutable flags and a shared map of long values keyed by string, which any class can
 * read and change.
 */
package com.velnoza.config;

import java.util.HashMap;

public class DateUser {
    //用于判断logo是否加载完，以便下一步
   public static Boolean  Logo=false;
   //用于判断自动开机只执行一次
   public static Boolean VideoSwitch=true;
   /**
    * Shared static map, so every caller sees the same entries for as long as the process lives.
    */
   public static HashMap<String, Long> time= new HashMap<String,Long>();
}

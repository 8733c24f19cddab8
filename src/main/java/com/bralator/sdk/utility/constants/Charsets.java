/*
 * Shared UTF-8 Charset, looked up once when the class loads.
 */
package com.bralator.sdk.utility.constants;

import java.nio.charset.Charset;

public class Charsets {

  
  public static final Charset UTF_8 = Charset.forName("UTF-8");
  
  
  
}

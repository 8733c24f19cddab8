/*
 * SQL sort-order suffixes, each with a leading space so it can follow a column name. The class is
 * not instantiable.
 */
package com.bralator.sdk.utility.database;

public class DbConstants {

  private DbConstants(){
  }

  public static final String SORT_ORDER_ASCENDING = " ASC";
  public static final String SORT_ORDER_DESCENDING = " DESC";

}

/*
 * Static, process-wide cart state: a list of item maps, a selected id, and a running total price
 * shared by every caller.
 */
package com.belriro.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class CartData {
	public static int arrayList_cart_id;
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();
	
	public static float Allprice_cart = 0f;

}

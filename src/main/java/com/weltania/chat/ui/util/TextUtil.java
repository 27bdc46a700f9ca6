/*
 * Checks, scanning from the last character, whether every character is a digit.
 */
package com.weltania.chat.ui.util;

public class TextUtil {
	/**
	 * An empty string returns true, and null throws.
	 */
	public static boolean isNumeric(String str){
		  int i = str.length();
		  do
		  {
		   if (--i < 0){
		    return true;
		   }
		  }
		  while (Character.isDigit(str.charAt(i)));
		  return false;
		}
}

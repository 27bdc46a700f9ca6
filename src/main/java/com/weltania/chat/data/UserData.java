/*
 * Declares an empty class with no fields or methods.
 */
package com.weltania.chat.data;

public class UserData {
}

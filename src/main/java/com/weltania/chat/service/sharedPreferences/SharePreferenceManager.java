/*
 * Copies the declared fields of a model object into a SharedPreferences file and back, with one
 * preference key per field, named after the field. TYPES maps each supported field type to a CLZ_
 * code. setObject and getObject switch on that code to pick the matching put or get call, so both
 * directions depend on the same mapping. setUserInfo and getUserInfo apply this to UserInfoModel
 * in the "sp_userinfo" file. Saving clears the file first, and reading returns null when the file
 * holds nothing.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltania.chat.service.model.UserInfoModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SharePreferenceManager {

    /**
     * The codes run from 1 to 8 and only need to be distinct, because the switch statements branch
     * on them rather than on classes.
     */
    public static final int CLZ_BYTE = 1;
    public static final int CLZ_SHORT = CLZ_BYTE + 1;
    public static final int CLZ_INTEGER = CLZ_SHORT + 1;
    public static final int CLZ_LONG = CLZ_INTEGER + 1;
    public static final int CLZ_STRING = CLZ_LONG + 1;
    public static final int CLZ_BOOLEAN = CLZ_STRING + 1;
    public static final int CLZ_FLOAT = CLZ_BOOLEAN + 1;
    public static final int CLZ_DOUBLE = CLZ_FLOAT + 1;
    /**
     * Keys are primitive class objects such as int.class, not wrappers, so an Integer field is not
     * found here; String is the only reference type. The lookup result is unboxed to int, so every
     * declared field of a stored class needs a key here.
     */
    public static final Map<Class<?>, Integer> TYPES = new HashMap<Class<?>, Integer>();

    static {
        TYPES.put(byte.class, CLZ_BYTE);
        TYPES.put(short.class, CLZ_SHORT);
        TYPES.put(int.class, CLZ_INTEGER);
        TYPES.put(long.class, CLZ_LONG);
        TYPES.put(String.class, CLZ_STRING);
        TYPES.put(boolean.class, CLZ_BOOLEAN);
        TYPES.put(float.class, CLZ_FLOAT);
        TYPES.put(double.class, CLZ_DOUBLE);
    }

    /**
     * This file name differs from the "userInfo" file used by UserInfoSharePreferences, so the two
     * stores do not share data.
     */
    static final String setting_userinfo = "sp_userinfo";

    public static void setUserInfo(Context ct, UserInfoModel data) {
        SharedPreferences settingsPreferences = ct.getSharedPreferences(setting_userinfo, Context.MODE_PRIVATE);
        // Clearing before writing drops keys for fields the new object no longer has. commit is
        // synchronous, so the clear is written before setObject opens its own editor.
        if (!settingsPreferences.getAll().isEmpty()) {
            settingsPreferences.edit().clear().commit();
        }
        setObject(settingsPreferences, data);
    }

    public static UserInfoModel getUserInfo(Context ct) {
        SharedPreferences settingsPreferences = ct.getSharedPreferences(setting_userinfo, Context.MODE_PRIVATE);
        UserInfoModel data = null;
        // An empty file means nothing was saved, so null is returned instead of a model filled
        // with default values.
        if (settingsPreferences != null && !settingsPreferences.getAll().isEmpty()) {
            data = new UserInfoModel();
            getObject(settingsPreferences, data);
        }
        return data;
    }

    /**
     * Save object properties to the SharedPreferences
     *
     * @param settingsPreferences
     * @param data
     */
    public static void setObject(SharedPreferences settingsPreferences, Object data) {
        // All puts go into one editor that is committed after the loop, so an exception from any
        // field access skips the commit and nothing is saved.
        SharedPreferences.Editor editor = settingsPreferences.edit();
        Class<?> clazz = data.getClass();
        // getDeclaredFields returns the class's own fields at every access level but not inherited
        // ones, so superclass fields are neither saved nor restored.
        Field[] arrFiled = clazz.getDeclaredFields();
        try {
            for (Field f : arrFiled) {
                // setAccessible lets the reflective get and set calls reach private fields.
                f.setAccessible(true);
                int type = TYPES.get(f.getType());
                switch (type) {
                    case CLZ_BYTE:
                    // Byte and short fall through to putInt because getInt widens them; for
                    // example, a short holding 300 is stored as the int 300.
                    case CLZ_SHORT:
                    case CLZ_INTEGER:
                        editor.putInt(f.getName(), f.getInt(data));
                        break;
                    case CLZ_LONG:
                        editor.putLong(f.getName(), f.getLong(data));
                        break;
                    case CLZ_STRING:
                        editor.putString(f.getName(), (String) f.get(data));
                        break;
                    case CLZ_BOOLEAN:
                        editor.putBoolean(f.getName(), f.getBoolean(data));
                        break;
                    case CLZ_FLOAT:
                        editor.putFloat(f.getName(), f.getFloat(data));
                        break;
                    case CLZ_DOUBLE:
                        // SharedPreferences has no double type, so the value is narrowed to float
                        // precision here and widened back in getObject.
                        editor.putFloat(f.getName(), (float) f.getDouble(data));
                        break;

                    default:
                        break;
                }
            }
            editor.commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read the SharedPreferences object properties
     *
     * @param settingsPreferences
     * @param bean
     */
    public static void getObject(SharedPreferences settingsPreferences, Object bean) {
        Class<?> clazz = bean.getClass();
        Field[] arrFiled = clazz.getDeclaredFields();
        try {
            for (Field f : arrFiled) {
                f.setAccessible(true);
                int type = TYPES.get(f.getType());

                switch (type) {
                    case CLZ_BYTE:
                        // The stored int is cast back to the field's width, so a byte written as
                        // -5 by setObject reads back as -5.
                        byte byteValue = (byte) settingsPreferences.getInt(f.getName(), 0);
                        // f.set unboxes the boxed value into the primitive field, and it throws
                        // IllegalArgumentException if the boxed type does not fit the field.
                        f.set(bean, byteValue);
                        break;
                    case CLZ_SHORT:
                        short shortValue = (short) settingsPreferences.getInt(f.getName(), 0);
                        f.set(bean, shortValue);
                        break;
                    case CLZ_INTEGER:
                        int intValue = settingsPreferences.getInt(f.getName(), 0);
                        f.set(bean, intValue);
                        break;
                    case CLZ_LONG:
                        long longValue = settingsPreferences.getLong(f.getName(), 0);
                        f.set(bean, longValue);
                        break;
                    case CLZ_STRING:
                        // Missing keys fall back to 0, false or null, so a field absent from the
                        // file comes back with that value.
                        String str = settingsPreferences.getString(f.getName(), null);
                        f.set(bean, str);
                        break;
                    case CLZ_BOOLEAN:
                        boolean bool = settingsPreferences.getBoolean(f.getName(), false);
                        f.set(bean, bool);
                        break;
                    case CLZ_FLOAT:
                        float floatValue = settingsPreferences.getFloat(f.getName(), 0f);
                        f.set(bean, floatValue);
                        break;
                    case CLZ_DOUBLE:
                        double doubleValue = settingsPreferences.getFloat(f.getName(), 0f);
                        f.set(bean, doubleValue);
                        break;
                    default:
                        break;
                }
            }
        } catch (IllegalArgumentException e) {
            // Failures are only printed. Fields assigned before the failing one keep their new
            // values, and the rest keep what the bean already held.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Persists values in private shared preferences in two ways. saveObject, readObject and
 * clearObject store one Java-serialized, Base64-encoded object per preferences file, using the
 * given name both as the file name and as the key. The other methods read and write plain strings,
 * ints and longs in a single file named localdata. Every failure is printed and swallowed, so
 * reads fall back to an empty string, null or the default.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ShareprefenceUtil {
    public static void saveObject(Context c, String name, Object obj) {
        MyLogger.d("ShareprefenceUtil->saveObject", name);
        // A null obj throws here, before the try, so that exception reaches the caller.
        MyLogger.d("ShareprefenceUtil->saveObject", obj.toString());
        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences(name, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPrefrences.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(baos);

            // The object must be Serializable; otherwise this throws, the catch prints the
            // exception, and nothing is saved.
            oos.writeObject(obj);// 将对象序列化为byte数组

            String encodeString = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));// 将byte数组转换成string类型

            editor.putString(name, encodeString);
            // commit blocks until the value is written to storage.
            editor.commit();
            baos.close();

        } catch (Exception e)

        {
            e.printStackTrace();
        }

    }

    public static Object readObject(Context c, String name) {
        MyLogger.d("ShareprefenceUtil->readObject", name);

        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences(name, Context.MODE_PRIVATE);
            String encodeString = sharedPrefrences.getString(name, "");// 获取String类型的byte
            MyLogger.d("ShareprefenceUtil->readObject", encodeString);
            // An empty string means the object was never saved or was cleared by clearObject, and
            // it gives null. Any decoding or class-loading failure also gives null, so callers
            // cannot tell these cases apart.
            if (!encodeString.equals("")) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                ObjectOutputStream oos = new ObjectOutputStream(baos);

                byte[] decode = Base64.decode(encodeString, Base64.DEFAULT);

                ByteArrayInputStream bais = new ByteArrayInputStream(decode);
                ObjectInputStream ois = new ObjectInputStream(bais);

                Object o = ois.readObject();

                bais.close();
                return o;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearObject(Context c, String name) {
        MyLogger.d("ShareprefenceUtil->clearObject", name);

        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences(name, Context.MODE_PRIVATE);

            SharedPreferences.Editor e = sharedPrefrences.edit();
            // Writes an empty string instead of removing the key, and readObject treats that as
            // absent.
            e.putString(name, "");
            e.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveData(Context c, String key, String value) {

        try {
            // All the plain value methods share this one file, so their keys share one namespace.
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            SharedPreferences.Editor e = sharedPrefrences.edit();
            e.putString(key, value);
            e.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDataLong(Context c, long lastUdateTime) {
        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            SharedPreferences.Editor e = sharedPrefrences.edit();
            // Always stores under the fixed key lastUdateTime, whatever the caller passes.
            e.putLong("lastUdateTime", lastUdateTime);
            e.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveDataInt(Context c, String field, int value) {
        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            SharedPreferences.Editor e = sharedPrefrences.edit();
            e.putInt(field, value);
            e.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getData(Context c, String field) {
        String value = "";
        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            // A key holding a non-string value throws ClassCastException, and the catch keeps the
            // empty-string default.
            value = sharedPrefrences.getString(field, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Long getDataLong(Context c, String filed, Long defaultvale) {
        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            // A null default throws when it is unboxed, and the catch returns null. A stored
            // non-long value also throws, and the caller gets the default back.
            defaultvale = sharedPrefrences.getLong(filed, defaultvale);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultvale;
    }

    public static int getDataInt(Context c, String filed, int defaultvale) {

        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            // A stored value of another type throws ClassCastException, and the caller gets
            // defaultvale back.
            defaultvale = sharedPrefrences.getInt(filed, defaultvale);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return defaultvale;
    }

    public static void clearData(Context c, String key) {

        try {
            SharedPreferences sharedPrefrences = c.getSharedPreferences("localdata", Context.MODE_PRIVATE);

            SharedPreferences.Editor e = sharedPrefrences.edit();
            // As in clearObject, an empty string is stored instead of removing the key, so getData
            // returns "" just as it does for a key that was never saved.
            e.putString(key, "");
            e.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

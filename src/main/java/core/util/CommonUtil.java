/*
 * Static helpers with no shared state. They cover lenient conversions from Object that map null or
 * unparsable input to empty or zero, toast and pixel helpers, image saving and file-name
 * extraction. Objects are converted for requests by reflection or with fastjson.
 */
package core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用工具.
 */
public class CommonUtil {

    /**
     * null、空串（或文字为空的输入框）为真.
     */
    public static boolean isNullOrEmpty(Object obj) {
        // Whitespace-only values also count as empty, because of the trim.
        if (obj instanceof TextView) {
            obj = ((TextView) obj).getText();
        }
        return obj == null || obj.toString().trim().length() == 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String null2String(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static int null2Int(Object obj) {
        // Parsed as a double and truncated toward zero: "12.7" gives 12 and "-3.9" gives -3. Null
        // or non-numeric text gives 0.
        return (int) null2Double(obj);
    }

    public static long null2Long(Object obj) {
        return (long) null2Double(obj);
    }

    public static double null2Double(Object obj) {
        try {
            return Double.parseDouble(null2String(obj).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean null2Boolean(Object obj) {
        // Only the text true, ignoring case and surrounding whitespace, gives true; "1" or "yes"
        // give false.
        return "true".equalsIgnoreCase(null2String(obj).trim());
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isInstallSoft(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always writes JPEG at quality 90, whatever the path's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 路径中的文件名，带前导分隔符（如 "/a.jpg"），可直接拼在目录之后（DelImageview: cacheDir + name）.
     */
    public static String getPathName(String path, String separator) {
        String p = null2String(path);
        // Example: "dir/a.jpg" with "/" keeps "/a.jpg". A path with no separator gets one
        // prefixed, and null yields the separator alone.
        int i = p.lastIndexOf(separator);
        return i < 0 ? separator + p : p.substring(i);
    }

    /**
     * 对象的非空字段转成请求参数.
     */
    public static Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        // Walks from the runtime class up to, but not including, Object, so inherited private
        // fields are included. A superclass field is visited later and overwrites a same-named
        // subclass entry.
        for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Needed to read private fields; a field that still cannot be read is printed and
                // skipped.
                field.setAccessible(true);
                try {
                    Object value = field.get(obj);
                    if (value != null) {
                        map.put(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static String ObjectToString(Object obj) {
        return JSON.toJSONString(obj);
    }
}

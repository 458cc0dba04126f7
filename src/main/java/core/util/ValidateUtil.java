/*
 * Accepts exactly 11 digits starting with 1; for example, 10000000000 passes and 20000000000
 * fails. A null value throws inside the try and yields false.
 */
package core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证编码格式工具类
 */

public class ValidateUtil {
    public static Boolean isPhone(String value) {
        Boolean res = false;
        try {
            Pattern regex = Pattern.compile("^(1[0-9]{10})$");
            Matcher matcher = regex.matcher(value);
            res = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}

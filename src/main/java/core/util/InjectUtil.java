package core.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.xutils.common.util.LogUtil;
import com.lidroid.xutils.view.ViewFinder;
import org.xutils.view.annotation.ViewInject;

import core.annotation.BeanInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjectUtil {

    /**
     * 在view中注入bean
     *
     * @param view      view
     * @param to        fill in the object
     * @param reversion true : view to bean,false : bean to view
     */
    public static void inject(View view, Object to, Boolean reversion) {
        ViewFinder finder = new ViewFinder(view);
        injectObject(view, finder, to, reversion);
    }

    /**
     * 通过持有view的对象注入bean
     *
     * @param handler   view shell class (eg. ViewHolder of Adapter)
     * @param view      viewinstance
     * @param to        fill in the object
     * @param reversion true : view to bean,false : bean to view
     */
    public static void inject(Object handler, View view, Object to, Boolean reversion) {
        ViewFinder finder = new ViewFinder(view);
        injectObject(handler, finder, to, reversion);
    }

    /**
     * view在Activity中注入bean
     *
     * @param activity  class
     * @param to        fill in the object
     * @param reversion true : view to bean,false : bean to view
     */
    public static void inject(Activity activity, Object to, Boolean reversion) {
        ViewFinder finder = new ViewFinder(activity);
        injectObject(activity, finder, to, reversion);
    }

    public static void injectObject(Object handler, ViewFinder finder, Object to, Boolean reversion) {

        Class<?> fromType = handler.getClass();
        Class<?> toType = to.getClass();

        Field[] fromFields = fromType.getDeclaredFields();
        Field[] toFields = toType.getDeclaredFields();

        // If the handler or the bean declares no fields, nothing is copied; inherited fields are
        // never considered.
        if (fromFields != null && toFields != null && fromFields.length > 0
                && toFields.length > 0) {
            for (Field fromField : fromFields) {
                ViewInject viewInject = fromField.getAnnotation(ViewInject.class);
                BeanInject beanInject = fromField.getAnnotation(BeanInject.class);
                if (viewInject != null && beanInject != null) {
                    for (Field toField : toFields) {
                        try {
                            // The view is looked up again for every field of the target, even
                            // though its id stays the same.
                            View view = finder.findViewById(viewInject.value(), viewInject.parentId());

                            // we only support textview now
                            if (view != null && view instanceof TextView) {
                                String toFieldName = toField.getName();
                                TextView tv = (TextView) view;

                                String beanInjectName = null;

                                // If @BeanInject gives no value, the handler field's own name is
                                // used as the bean field name.
                                if (beanInject.value() != null && !beanInject.value().equals("")) {
                                    beanInjectName = beanInject.value();
                                } else {
                                    beanInjectName = fromField.getName();
                                }

                                if (beanInjectName.equals(toFieldName)) {
                                    // A null reversion unboxes here and throws
                                    // NullPointerException, which the catch logs, so nothing is
                                    // copied.
                                    if (!reversion) {
                                        // bean to view
                                        toField.setAccessible(true);
                                        fromField.setAccessible(true);

                                        // Reading from the bean needs a public getter named get
                                        // plus the capitalized field name, for example "getName"
                                        // for the field "name".
                                        Method method = toType.getMethod("get" + upperFirstChar(toField.getName()));
                                        Object value = method.invoke(to);
                                        tv.setText(value == null ? "" : value + "");

                                    } else {
                                        toField.setAccessible(true);
                                        fromField.setAccessible(true);
                                        // view to bean
                                        try {
                                            // If the cast fails, the raw set with a String is
                                            // tried for fields other than Float, and that fails
                                            // again for fields that are not strings.
                                            toField.set(to, toField.getType().cast(tv.getText().toString()));
                                        } catch (Exception e) {
                                            if (toField.getType() != Float.class) {
                                                toField.set(to, tv.getText().toString());
                                            }
                                        }

                                        // Float fields are set by parsing; text that is not a
                                        // number throws, and the catch logs it.
                                        if (toField.getType() == Float.class) {
                                            toField.set(to, Float.valueOf(tv.getText().toString()));
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.e(e.getMessage(), e);
                        }

                    }
                }
            }
        }
    }

    public static String upperFirstChar(String str) {
        String result = "";

        if (str != null && str.length() > 0) {
            // replaceFirst reads the first character as a regex, so a field name that starts with
            // a regex metacharacter may not be capitalized.
            result = str.replaceFirst(str.substring(0, 1), str.substring(0, 1).toUpperCase());
        }
        return result;
    }

}

/*
 * Turns the string body of an xUtils HTTP response into typed results for a subclass. onSuccess
 * parses a common envelope and posts a login event on EventBus when the code is 0 or -1. When the
 * envelope's result flag is true, it parses the data string by its first character into a list, a
 * single object or raw text and passes that to the matching pareserAll overload; when the flag is
 * false, it calls pareserError. Transport failures arrive through onError and also end in
 * pareserError. The element class comes from the subclass's generic type argument, which the
 * constructor reads once.
 */
package core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import core.event.CheckLoginEvent;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseParser<T> implements Callback.ProgressCallback<String>, CoreParser<T> {
    private final static String TAG = BaseParser.class.getSimpleName();
    private Class<T> entityClass = null;

    @SuppressWarnings("unchecked")
    public BaseParser() {
        // Reads T from the subclass declaration; for example, class UserParser extends
        // BaseParser<User> gives entityClass User. The direct subclass must bind T to a plain
        // class. If it passes a type variable or a parameterized type, one of these casts throws
        // ClassCastException during construction.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType)
                .getActualTypeArguments();
        // entityClass是我们需要实例化的类
        entityClass = (Class<T>) params[0];
        Log.d(TAG, entityClass + "");
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(String respInfo) {
        try {
            // Any exception from here on is caught below and reported as pareserError with a null
            // envelope, including parse failures and exceptions thrown inside a subclass's
            // pareserAll.
            CoreDomain obj = JSON.parseObject(respInfo, CoreDomain.class);
            MyLogger.d("responseInfo", respInfo);
            if (obj.getCode() != null && obj.getCode() == 0) {
                Log.d(TAG, "pst 登录事件");

                EventBus.getDefault().post(
                        new CheckLoginEvent(0, obj.getMessage() + "",

                                obj.getExtral()));
            }
            if (obj.getCode() != null && obj.getCode() == -1) {
                Log.d(TAG, "pst 未登录事件");

                EventBus.getDefault().post(
                        new CheckLoginEvent(-1, obj.getMessage() + "", null));
            }
            // The login events are posted before this check, so they go out even when the result
            // flag is false.
            if (obj.getResult()) {
                String json = obj.getData();
                // On empty data both pareserAll overloads are called in turn: the single one with an
                // empty string when T is String and null otherwise, then the list one with an empty
                // list. Each subclass overrides one of them.
                if (!CommonUtil.isNullOrEmpty(json)) {
                    switch (getJSONType(json)) {
                        case JSON_TYPE_ARRAY:
                            pareserAll(obj, JSON.parseArray(json, entityClass));
                            break;
                        case JSON_TYPE_OBJECT:
                            pareserAll(obj, JSON.parseObject(json, entityClass));
                            MyLogger.d(TAG, CommonUtil.ObjectToString(JSON.parseObject(json, entityClass)));
                            break;
                        case JSON_TYPE_ERROR:
                            pareserError(obj, "数据格式错误");
                            break;
                        // The raw data text is passed through unchanged, and the cast is
                        // unchecked, so the value only matches T when T is String.
                        case JSON_TYPE_STRING:
                            pareserAll(obj, (T) json);
                            break;
                        default:
                            pareserError(obj, "数据格式错误");
                            break;
                    }
                } else {
                    pareserAll(obj, entityClass == String.class ? (T) "" : null);
                    pareserAll(obj, new ArrayList<T>());
                }

            } else {
                pareserError(obj, obj.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            pareserError(null, e.getLocalizedMessage());
        }
    }

    /**
     * These default no-op result hooks let a subclass override only the ones it needs.
     */
    @Override
    public void pareserAll(CoreDomain coreDomain, List<T> data) {

    }

    @Override
    public void pareserAll(CoreDomain coreDomain, T data) {

    }

    @Override
    public void pareserError(CoreDomain coreDomain, String message) {

    }

    /**
     * An HttpException passes its own message; every other failure becomes one fixed generic
     * message, and isOnCallback is not consulted.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) { // 网络错误
            this.pareserError(null, ex.getMessage());
        } else { // 其他错误
            this.pareserError(null, "其他错误");
        }
    }


    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {

    }

    enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR, JSON_TYPE_STRING
    }

    /**
     * Classifies by the first character only: '{' means object, '[' means array and anything else
     * means string. Leading whitespace counts, so " {...}" is handed on as raw text.
     */
    private JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_STRING;
        }
        final char firstChar = str.charAt(0);
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        }else {
            return JSON_TYPE.JSON_TYPE_STRING;
        }
    }


}

/*
 * Checks raw server responses before callers parse them, in several flavours that share the same
 * steps. Each rejects empty-looking payloads, looks for error markers by plain text search, parses
 * the JSON only when a marker is present, and turns the error into a toast, a return value or a
 * mobile-binding flow. The boolean family funnels every overload into the five-argument
 * isHogeValidData. getHogeValidData returns a status string, isHogeValidDataStyle2 and
 * getXXValidData extract a payload field, and tokenValidate only detects a missing token. When the
 * server reports NOT_BIND_MOBILE, LoginUtil.goBind is started and the optional IValidateListener
 * resumes the caller's action once binding succeeds.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {

    public static final String ValidateHelperTag = "ValidateHelper";

    /**
     * Shorthand overloads: a null message means the default text, isShow defaults to true and no
     * listener is attached.
     */
    public static boolean isValidData(Context mContext, String data) {
        return isHogeValidData(mContext, data, null, true, null);
    }

    public static boolean isValidData(Context mContext, String data, boolean isShow) {
        return isHogeValidData(mContext, data, null, isShow, null);
    }

    public static String getValidDataStyle2(Context mContext, String data) {
        return isHogeValidDataStyle2(mContext, data, null, true, null);
    }

    public static boolean isHogeValidData(Context context, String data) {
        return isHogeValidData(context, data, null, true, null);
    }

    public static boolean isHogeValidData(Context context, String data, IValidateListener listener) {
        return isHogeValidData(context, data, null, true, listener);
    }

    public static boolean isHogeValidData(Context context, String data, String errorMessage) {
        return isHogeValidData(context, data, errorMessage, true, null);
    }

    public static boolean isHogeValidData(Context context, String data, boolean isShow) {
        return isHogeValidData(context, data, null, isShow, null);
    }

    public static boolean isHogeValidData(Context context, String data, String errorMessage, boolean isShow) {
        return isHogeValidData(context, data, errorMessage, isShow, null);
    }

    /**
     * Uses the default error text built from the data-exception and try-again strings.
     */
    public static String getXXValidData(Context context, String data) {
        return getXXValidData(context, data, null);
    }

    /**
     * Returns false for a null context, an empty-looking payload, a bind request or any reported
     * error except ErrorText "SUCCESS". It returns true when no marker text appears or when the
     * marked payload is not a JSON object; e.g. an array such as [{"ErrorCode":1}] throws
     * JSONException and is accepted.
     */
    public static boolean isHogeValidData(Context context, String data, String errorMessage, boolean isShow, final IValidateListener listener) {
        boolean result = false;
        if (context != null) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
            }

            // Payloads treated as no data: empty, "[]", a quoted empty string, "null" in any case,
            // and "{}". The toast here appears only in debug builds.
            if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
                if (isShow && Variable.IS_DEBUG) {
                    CustomToast.showToast(context, errorMessage, 101);

                }
                return false;
            }
            // A plain substring test decides whether to parse at all, so a normal payload whose
            // text merely contains these words is also parsed here.
            if (data.contains("ErrorText") || data.contains("ErrorCode")) {
                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj != null) {
                        String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                        String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                        // Binding starts asynchronously and the call reports invalid at once; the
                        // listener, if given, runs doNextAction after the user binds, and login
                        // success is ignored.
                        if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) {
                            LoginUtil.getInstance(context).goBind("userinfo", new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {

                                }

                                @Override
                                public void onBindSuccess(Context mContext) {
                                    if (listener != null) {
                                        listener.doNextAction();
                                    }

                                }
                            });
                            return false;
                        }
                        // ErrorText wins over ErrorCode, and the literal "null" counts as missing;
                        // with neither present, the default message stays.
                        if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                            errorMessage = eText;
                        } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                            errorMessage = eCode;
                        }
                        // ErrorText "SUCCESS" is the only marked payload accepted as valid, and it
                        // returns before any toast.
                        if (eText.equals("SUCCESS")) {
                            return true;
                        }
                    }
                    // The raw code NO_ACCESS_TOKEN is replaced with a localized message before it
                    // is shown.
                    if (errorMessage.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                        errorMessage = context.getString(R.string.no_access_token);
                    }
                    if(isShow){
                        CustomToast.showToast(context, errorMessage, 100);
                    }
                    return false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }

    public static String getHogeValidData(Context context, String data) {
        return getHogeValidData(context, data,null);
    }
    /**
     * Result strings: null for a null context, an empty-looking payload or a marked object without
     * usable text; "bind" when binding was started; the ErrorText value, or else the ErrorCode
     * value; "success" otherwise, including marked payloads that fail to parse. "{}" is not in
     * this empty list, so it yields "success".
     */
    public static String getHogeValidData(Context context, String data,final IValidateListener listener) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
            return null;
        }
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) {
                        LoginUtil.getInstance(context).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }

                            }
                        });
                        return "bind";
                    }
                    if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                        return eText;
                    } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                        return eCode;
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "success";
    }


    /**
     * Nothing is shown for a missing or finishing activity or the literal "null" message. An
     * offline device or an empty message gets the connection-error text, so the server message
     * appears only when online.
     */
    public static void showFailureError(Activity activity, String msg) {
        if (activity == null || activity.isFinishing() || "null".equalsIgnoreCase(msg)) {
            return;
        }
        if (!Util.isConnected()) {
            CustomToast.showToast(activity, R.string.error_connection, 100);
        } else {
            if (TextUtils.isEmpty(msg)) {
                CustomToast.showToast(activity, R.string.error_connection, 100);
            } else {
                CustomToast.showToast(activity, msg, 100);
            }
        }
    }

    //比较特殊，error_code为0时，直接返回data里的内容
    public static String isHogeValidDataStyle2(Context context, String data, String errorMessage, boolean isShow, final IValidateListener listener) {
        // Returns the "data" field only when the payload carries markers and ErrorCode equals "0";
        // every other outcome, including a payload with no markers at all, yields an empty string.
        // errorMessage is used only for empty payloads in debug builds, and a nonzero code toasts
        // ErrorText regardless of isShow.
        if (context == null) {
            return "";
        }

        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }

        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (isShow && Variable.IS_DEBUG) {
                CustomToast.showToast(context, errorMessage, 101);

            }
            return "";
        }
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) {
                        LoginUtil.getInstance(context).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }

                            }
                        });
                        return "";
                    }
                    if (TextUtils.equals("0", eCode)){
                        return JsonUtil.parseJsonBykey(obj,"data");
                    }else {
                        CustomToast.showToast(context, eText, 101);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads a different envelope with error_code, error_message and result. The result field is
     * returned even when error_code is "-1", after error_message is toasted.
     */
    public static String getXXValidData(Context context, String data,String error) {
        if (context == null) {
            return "";
        }

        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }

        if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(context, error, 101);
            }
            return "";
        }
        try {
            JSONObject res = new JSONObject(data);
            String error_code = JsonUtil.parseJsonBykey(res, "error_code");
            String error_message = JsonUtil.parseJsonBykey(res, "error_message");
            if (TextUtils.equals("-1", error_code) && !TextUtils.isEmpty(error_message)) {
                CustomToast.showToast(context, error_message, 101);
            }
            return JsonUtil.parseJsonBykey(res, "result");
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(context, "数据解析异常", 101);
        }
        return "";
    }


    /**
     * Callback run from onBindSuccess once the user finishes the mobile binding that a
     * NOT_BIND_MOBILE response started.
     */
    public interface IValidateListener {
        void doNextAction();
    }

    /**
     * False only when a marked JSON object has ErrorText or ErrorCode equal to NO_ACCESS_TOKEN,
     * ignoring case. Any other payload, including one that fails to parse, counts as a valid
     * token. data must be non-null, since contains is called on it directly.
     */
    public static Boolean tokenValidate(String data) {
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    if (eText.equalsIgnoreCase("NO_ACCESS_TOKEN") || eCode.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}

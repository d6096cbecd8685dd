/*
 * Checks how ValidateHelper judges server response bodies, what it returns and which toast it
 * shows. Error bodies fail and show their ErrorText, or their ErrorCode when there is no text.
 * Expired tokens and empty bodies get fixed messages. A body that asks for a bound mobile number
 * opens the binding page and waits for the bind-success broadcast. Results are read from the
 * return values and from Robolectric's record of toasts and started activities.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String toast() {
        // The text of the most recent toast Robolectric recorded.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorBodiesFailWithTheirMessageAndDataPasses() {
        assertFalse(ValidateHelper.isValidData(app, "{\"ErrorCode\":\"E1\",\"ErrorText\":\"出错了\"}"));
        assertEquals("出错了", toast());
        // A null ErrorText falls back to showing the ErrorCode.
        assertFalse(ValidateHelper.isHogeValidData(app, "{\"ErrorCode\":\"E2\",\"ErrorText\":null}"));
        assertEquals("E2", toast());
        // NO_ACCESS_TOKEN shows the fixed message asking the user to sign in again instead of the
        // raw text.
        assertFalse(ValidateHelper.isHogeValidData(app, "{\"ErrorText\":\"NO_ACCESS_TOKEN\"}"));
        assertEquals("登录已失效，请重新登录", toast());
        // ErrorCode "0" counts as success, as does a JSON array.
        assertTrue(ValidateHelper.isHogeValidData(app, "{\"ErrorCode\":\"0\",\"ErrorText\":\"SUCCESS\"}"));
        assertTrue(ValidateHelper.isValidData(app, "[{\"id\":1}]"));
        // The toast count taken before the call shows that passing false as the third argument
        // fails the body without showing anything.
        int shown = ShadowToast.shownToastCount();
        assertFalse(ValidateHelper.isValidData(app, "{\"ErrorCode\":\"E3\"}", false));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyBodiesFailAndShowTheDefaultMessageOnlyInDebug() {
        Variable.IS_DEBUG = false;
        // An empty array fails silently when IS_DEBUG is false; the toast count starts at zero in
        // each test.
        assertFalse(ValidateHelper.isHogeValidData(app, "[]"));
        assertEquals(0, ShadowToast.shownToastCount());
        Variable.IS_DEBUG = true;
        // The text "NULL" also counts as an empty body, and with IS_DEBUG true the default data
        // message is shown.
        assertFalse(ValidateHelper.isHogeValidData(app, "NULL"));
        assertEquals("数据异常，请稍后再试", toast());
    }

    @Test
    public void getHogeValidDataNamesTheOutcome() {
        // The result is "success" for a plain object, otherwise the ErrorText, then the ErrorCode,
        // and null for an empty body.
        assertEquals("success", ValidateHelper.getHogeValidData(app, "{\"id\":1}"));
        assertEquals("出错了", ValidateHelper.getHogeValidData(app, "{\"ErrorText\":\"出错了\",\"ErrorCode\":\"E1\"}"));
        assertEquals("E1", ValidateHelper.getHogeValidData(app, "{\"ErrorCode\":\"E1\"}"));
        assertNull(ValidateHelper.getHogeValidData(app, ""));
    }

    @Test
    public void getValidDataStyle2ReturnsDataOnlyForCodeZero() {
        // For ErrorCode "0" the "data" field comes back as its JSON text; any other code gives ""
        // and shows the ErrorText.
        assertEquals("{\"a\":1}", ValidateHelper.getValidDataStyle2(app, "{\"ErrorCode\":\"0\",\"data\":{\"a\":1}}"));
        assertEquals("", ValidateHelper.getValidDataStyle2(app, "{\"ErrorCode\":\"5\",\"ErrorText\":\"失败\",\"data\":1}"));
        assertEquals("失败", toast());
    }

    @Test
    public void getXXValidDataReturnsTheResult() {
        // error_code 0 returns the "result" field without a toast.
        assertEquals("ok", ValidateHelper.getXXValidData(app, "{\"error_code\":0,\"result\":\"ok\"}"));
        assertEquals(0, ShadowToast.shownToastCount());
        // A nonzero error_code shows error_message but still returns "result".
        assertEquals("r", ValidateHelper.getXXValidData(app, "{\"error_code\":-1,\"error_message\":\"坏\",\"result\":\"r\"}"));
        assertEquals("坏", toast());
        // A body that does not parse as JSON returns "" and shows the parse-failure message.
        assertEquals("", ValidateHelper.getXXValidData(app, "<html>"));
        assertEquals("数据解析异常", toast());
    }

    @Test
    public void showFailureErrorTellsOfTheConnection() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ValidateHelper.showFailureError(activity, "服务繁忙");
        assertEquals("服务繁忙", toast());
        // The text "null" shows no toast, so the count stays at the one toast from the first call.
        ValidateHelper.showFailureError(activity, "null");
        assertEquals(1, ShadowToast.shownToastCount());
        // Clearing the active network makes the call show the connection-failure message instead
        // of the given text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ValidateHelper.showFailureError(activity, "服务繁忙");
        assertEquals("网络连接失败，请检查网络", toast());
    }

    @Test
    public void tokenValidateFailsOnlyForNoAccessToken() {
        assertFalse(ValidateHelper.tokenValidate("{\"ErrorText\":\"NO_ACCESS_TOKEN\"}"));
        // The match also holds in lower case and in ErrorCode; any other code still passes.
        assertFalse(ValidateHelper.tokenValidate("{\"ErrorCode\":\"no_access_token\"}"));
        assertTrue(ValidateHelper.tokenValidate("{\"ErrorCode\":\"E1\"}"));
        assertTrue(ValidateHelper.tokenValidate("{\"id\":1}"));
    }

    @Test
    public void notBindMobileOpensBindingAndGoesOnAfterIt() {
        // Each of these three calls opens the userinfo BindMobile page; getHogeValidData names the
        // outcome "bind" and the Style2 variant returns "".
        assertEquals("bind", ValidateHelper.getHogeValidData(app, "{\"ErrorText\":\"NOT_BIND_MOBILE\"}"));
        assertEquals("", ValidateHelper.isHogeValidDataStyle2(app, "{\"ErrorCode\":\"NOT_BIND_MOBILE\",\"data\":1}", null, true, null));
        boolean[] done = {false};
        assertFalse(ValidateHelper.isHogeValidData(app, "{\"ErrorCode\":\"NOT_BIND_MOBILE\"}", () -> done[0] = true));
        // Three BindMobile pages are expected, one for each NOT_BIND_MOBILE body above.
        for (int i = 0; i < 3; i++) {
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals("userinfo", page.getStringExtra("sign"));
            assertEquals("BindMobile", page.getStringExtra("className"));
        }
        // The callback waits until the bind-success broadcast arrives, which needs the main looper
        // to run.
        assertFalse(done[0]);
        app.sendBroadcast(new Intent(LoginUtil.ACTION_BIND_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
    }
}

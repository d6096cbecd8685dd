/*
 * Checks the user-centre links opened by goBuiltInLink by reading the activities Robolectric
 * records as started and the toasts shown. Each test starts signed in with no harvest authority.
 * Links map to router pages, web addresses or nothing. Account pages opened while signed out show
 * Login first, and a later login broadcast opens the page that was waiting.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserCenterGo2UtilTest {

    /**
     * Robolectric records every activity started on this context, so next() can read them back in
     * order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Variable.SETTING_USER_TOKEN = "token";
        ConfigureUtils.mauthorityList = null;
    }

    private void go(String defaultOutLink, String outLink, Bundle bundle) {
        UserCenterGo2Util.goBuiltInLink(app, defaultOutLink, outLink, bundle);
    }

    private Intent next() {
        // Takes the oldest recorded start off the queue, or null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertPage(String sign, String className) {
        Intent page = next();
        assertEquals(Go2Util.ACTION_PAGE, page.getAction());
        assertEquals(sign, page.getStringExtra("sign"));
        assertEquals(className, page.getStringExtra("className"));
    }

    private void assertAddress(String address) {
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(address, view.getDataString());
    }

    private void login(String token) {
        app.sendBroadcast(new Intent(LoginUtil.ACTION_LOGIN_SUCCESS).putExtra("token", token));
        // The broadcast is only delivered when the main looper runs, so idling it makes the
        // receivers run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSignComesFromTheDefaultLink() {
        // The module comes from the default link's part before "/", and a "sign" in the bundle
        // overrides it; "usercenter" with an empty bundle is expected to give "mine".
        go("mine/RightSlideList", "message", null);
        assertPage("mine", "UserMessage");
        Bundle bundle = new Bundle();
        bundle.putString("sign", "shop");
        go("usercenter", "message", bundle);
        assertPage("shop", "UserMessage");
        go("usercenter", "message", new Bundle());
        assertPage("mine", "UserMessage");
        go("center", "message", null);
        assertPage("center", "UserMessage");
        go("", "message", null);
        assertPage("center", "UserMessage");
        // An empty outLink opens the default link itself, so "shop/Settings" splits into that
        // module and page.
        go("shop/Settings", "", null);
        assertPage("shop", "Settings");
    }

    @Test
    public void plainLinksOpenTheirPages() {
        // Each row holds the link, the expected module and the expected page; "goodsearch" expects
        // an empty page, the search module's home.
        String[][] links = {{"RightSlideList", "", "RightSlideList"}, {"qrScanList?from=mine", "", "EWM"},
                {"message", "mine", "UserMessage"}, {"browseHistory", "mine", "BrowseHistory"},
                {"mycache", "mine", "HGVideoCache"}, {"collect", "mine", "ModUserCenterDefaultFavorite"},
                {"goodsearch", "search", ""}, {"bindHarves", "mine", "ModUserCenterHarvestDialog"}};
        for (String[] link : links) {
            go("mine/RightSlideList", link[0], null);
            assertPage(link[1], link[2]);
        }
        // With the "harvest" authority, bindHarves opens the validate page instead of the dialog.
        ConfigureUtils.mauthorityList = Collections.singletonList("harvest");
        go("mine/RightSlideList", "bindHarves", null);
        assertPage("mine", "ModUserCenterHarvestValidate");
    }

    @Test
    public void configuredAddressesOpen() {
        go("mine/RightSlideList", "duihuan", null);
        Intent shop = next();
        assertEquals("https://localhost/creditsshop", shop.getDataString());
        // The configured address also travels as the "url" extra, with a "title" extra beside it.
        assertEquals("https://localhost/creditsshop", shop.getStringExtra("url"));
        assertEquals("积分商城", shop.getStringExtra("title"));
        go("mine/RightSlideList", "yijian", null);
        assertAddress("https://localhost/feedback");
        go("shop/Home", "yijian", null);
        // Under a default link of "shop/Home", the same "yijian" link opens nothing.
        assertNull(next());
    }

    @Test
    public void meituNeedsACachedAdImage() {
        go("mine/RightSlideList", "meitu", null);
        assertNull(next());
        assertEquals("暂无美图", ShadowToast.getTextOfLatestToast());
        // Writes AD_IMG into the default preference file that SharedPreferenceService reads;
        // commit writes it at once, before the next go.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("AD_IMG", "/data/ad.png").commit();
        go("mine/RightSlideList", "meitu", null);
        assertPage("mine", "TodayImg");
    }

    @Test
    public void otherLinksGoToTheRouter() {
        go("mine/RightSlideList", "https://localhost/page", null);
        assertAddress("https://localhost/page");
        go("mine/RightSlideList", "mine/Settings", null);
        assertPage("mine", "Settings");
    }

    @Test
    public void accountPagesOpenAfterLogin() {
        String[][] links = {{"renwu", "MyMission"}, {"myComment", "ModUserCenterDefaultMyComment"},
                {"jifen", "JiFenCenter"}, {"invitationCode", "InvitePersonNew"},
                {"my_guanzhu", "ModXingXiuFollowsAnchor"}, {"songli", "ModXingXiuSendGift"},
                {"xxFecharge", "ModUserCenterRechargeDialog"}, {"bindHarves", "ModUserCenterHarvestValidate"}};
        // For each row of link and expected page, a signed-out user first gets the Login page.
        for (String[] link : links) {
            Variable.SETTING_USER_TOKEN = "";
            go("mine/RightSlideList", link[0], null);
            assertPage("mine", "Login");
            // Only Login opens, not the account page itself.
            assertNull(next());
            // Other navigation while the login is waiting still opens normally.
            go("shop/Home", "message", null);
            assertPage("shop", "UserMessage");
            // Granting the authority before login makes bindHarves resolve to the validate page.
            ConfigureUtils.mauthorityList = Collections.singletonList("harvest");
            login("token-" + link[0]);
            assertPage("mine", link[1]);
            login("again");
            // A second login broadcast opens nothing and leaves the token from the first, so the
            // waiting page opens once and the token is no longer updated.
            assertNull(next());
            assertEquals("token-" + link[0], Variable.SETTING_USER_TOKEN);
        }
        // Once signed in, an account link opens its page directly, with no Login step.
        go("mine/RightSlideList", "renwu", null);
        assertPage("mine", "MyMission");
    }
}

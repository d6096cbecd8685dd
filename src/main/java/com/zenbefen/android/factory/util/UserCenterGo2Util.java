/*
 * Routes a user-center entry to its screen. goBuiltInLink first settles the module sign from
 * defaultOutLink or the bundle, then picks one action by comparing outLink against fixed keys in
 * order, and hands off to Go2Util. Entries that need an account check Variable.SETTING_USER_TOKEN;
 * when it is empty they register a LoginUtil listener, open login, and on success start the screen
 * and unregister again. Other entries open screens directly, read configuration through
 * ConfigureUtils, or fall back to a generic Go2Util.goTo with both links. The chosen sign is kept
 * in a static field shared by every call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.SolidifyApi;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class UserCenterGo2Util {

    /**
     * Static, so a value survives between calls; an empty defaultOutLink keeps the previous sign.
     * The login callbacks below keep the sign of the call that started them.
     */
    private static String usersign = "";

    /**
     * outLink must end up non-null: when it is empty it takes defaultOutLink, and a null result
     * reaches startsWith below. context is captured by the login callbacks and used again after
     * login finishes.
     */
    public static void goBuiltInLink(final Context context, String defaultOutLink, String outLink, Bundle bundle) {
        if (!TextUtils.isEmpty(defaultOutLink)) {
            // A path-like link yields the segment before its first slash, e.g. "mine/Setting"
            // gives the sign "mine"; a leading slash gives an empty first segment, which the check
            // below turns into "mine".
            if (defaultOutLink.contains("/")) {
                usersign = defaultOutLink.split("/")[0];
            } else if (bundle != null) {
                usersign = bundle.getString("sign");
                if (TextUtils.isEmpty(usersign)) {
                    usersign = "mine";
                }
            } else {
                // No slash and no bundle: the whole link is used as the sign.
                usersign = defaultOutLink;
            }
        }
        // Catches the empty first segment and a first call with an empty defaultOutLink, since the
        // field starts as an empty string.
        if (TextUtils.isEmpty(usersign)) {
            usersign = "mine";
        }
        // Snapshot for the login callbacks: another call can overwrite the static field before
        // login completes, so the callbacks use sign while the direct paths read usersign
        // immediately.
        final String sign = usersign;
        if (Util.isEmpty(outLink)) {
            outLink = defaultOutLink;
        }

        // Branches are tried in order and the first match wins; the contains checks ("search",
        // Constants.guanzhu, Constants.songli, Constants.xxFecharge, "bindHarves") match anywhere
        // in the link, so a link containing "search" opens search before any later branch is
        // considered.
        if (TextUtils.equals("RightSlideList", outLink)) {
            Go2Util.gotoRightSlideList(context);
        } else if (outLink.startsWith("qrScanList")) {
            Go2Util.gotoEWM(context);
        } else if (TextUtils.equals("duihuan", outLink)) {
            // The shop address comes from the baseset configuration key "creditsshopurl" and is
            // passed both as the target and inside the bundle together with the score-mall title.
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "creditsshopurl");
            Bundle bdl = new Bundle();
            bdl.putString("url", url);
            bdl.putSerializable("title", Util.getString(R.string.score_mall));
            Go2Util.goTo(context, "", url, "", bdl);
        } else if (TextUtils.equals("yijian", outLink)) {// 意见反馈
            // The module's "api" entry for the current sign is parsed into a map and
            // "feedback_mobile" is read with an empty default; when it is empty the tap does
            // nothing.
            String feedback = ConfigureUtils.getModuleData(usersign).get("api");
            Map<String, String> map = ConfigureUtils.toMap(feedback);
            String value = ConfigureUtils.getMultiValue(map, "feedback_mobile", "");
            if (!TextUtils.isEmpty(value)) {
                Go2Util.goTo(context, "", value, null, null);
            }
        } else if (TextUtils.equals("message", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "UserMessage", null, null);
        } else if (!Util.isEmpty(outLink) && outLink.contains("search")) {//搜索
            // Search always opens the fixed SolidifyApi.search module, whatever the sign or the
            // rest of the link.
            Go2Util.goTo(context, Go2Util.join(SolidifyApi.search, "", null), SolidifyApi.search + "#", "", null);
        } else if (TextUtils.equals("renwu", outLink)) {
            // Logged in means a non-empty user token. Otherwise the listener is registered before
            // goLogin so the success callback can arrive, and it is unregistered inside that
            // callback once the screen has started.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "MyMission", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "MyMission", null, null);
            }
        } else if (TextUtils.equals("myComment", outLink)) {
            // Same login gate as the task entry, leading to the user's comments.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "ModUserCenterDefaultMyComment", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultMyComment", null, null);
            }
        } else if (TextUtils.equals("jifen", outLink)) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "JiFenCenter", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "JiFenCenter", null, null);
            }
        } else if (TextUtils.equals("meitu", outLink)) {
            // The image screen opens only when the "AD_IMG" preference is non-empty; otherwise a
            // no-ad toast is shown and nothing opens.
            String img_local = SharedPreferenceService.getInstance(context).get("AD_IMG", "");
            if (!TextUtils.isEmpty(img_local)) {
                Go2Util.goTo(context, Go2Util.join(usersign, "TodayImg", null), "", "", null);
            } else {
                Go2Util.showToast(context, context.getResources().getString(com.zenbefen.android.factory.usercenter.R.string.no_ad));
            }
        } else if (TextUtils.equals("browseHistory", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "BrowseHistory", null, null);
        } else if (TextUtils.equals("mycache", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "HGVideoCache", null, null);
        } else if (TextUtils.equals("collect", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultFavorite", null, null);
        } else if (TextUtils.equals("invitationCode", outLink)) {
            // Same login gate, leading to the invitation screen.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "InvitePersonNew", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "InvitePersonNew", null, null);
            }
        } else if (!Util.isEmpty(outLink) && outLink.contains(Constants.guanzhu)) {
            // Login-gated like the entries above; the follow, gift and recharge branches differ
            // only in the screen they start.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "ModXingXiuFollowsAnchor", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModXingXiuFollowsAnchor", null, null);
            }

        } else if (!Util.isEmpty(outLink) && outLink.contains(Constants.songli)) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "ModXingXiuSendGift", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModXingXiuSendGift", null, null);
            }
        } else if (!Util.isEmpty(outLink) && outLink.contains(Constants.xxFecharge)) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.startDetailActivity(context, sign, "ModUserCenterRechargeDialog", null, null);
                                LoginUtil.getInstance(context).unregister(context);
                            }
                        });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterRechargeDialog", null, null);
            }
        } else if (!Util.isEmpty(outLink) && outLink.contains("bindHarves")) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign,
                        new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                // The authority list is read when login succeeds, not when the tap
                                // happens; a non-empty list opens the validation screen, while an
                                // empty or null list opens the dialog.
                                if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                                    Go2Util.startDetailActivity(context, sign, "ModUserCenterHarvestValidate", null, null);
                                } else {
                                    Go2Util.startDetailActivity(context, sign, "ModUserCenterHarvestDialog", null, null);
                                }
                                LoginUtil.getInstance(context).unregister(context);

                            }
                        });
            } else {
                // Already logged in, so the same choice between validation screen and dialog is
                // made right away.
                if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                    Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestValidate", null, null);
                } else {
                    Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestDialog", null, null);
                }
            }
        } else {
            // Unmatched links pass defaultOutLink and the possibly substituted outLink unchanged
            // to Go2Util.goTo.
            Go2Util.goTo(context, defaultOutLink, outLink, "", null);
        }
    }

}

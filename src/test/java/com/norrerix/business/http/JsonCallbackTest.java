/*
 * Runs the app's models against a BackendServer to check how JsonCallback and JsonConvert treat
 * response envelopes, both plain ones and the encrypted ones the real-name calls use. A Recorder
 * registered on the event bus collects the code of every MessageEvent, while model callbacks
 * append strings to results. Each step waits with idleUntil until results reaches its next size,
 * so the requests run strictly one after another. An unknown token must raise code 1001 once per
 * request on either envelope kind, and a logged-in flow must complete without any event.
 */
package com.norrerix.business.http;

import static com.norrerix.host.BackendServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.basicframe.http.BaseBean;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.PurchaseBean;
import com.norrerix.business.http.response.RechargeAuthorizationBean;
import com.norrerix.business.http.response.SettingBean;
import com.norrerix.business.model.LoginModel;
import com.norrerix.business.model.SettingModel;
import com.norrerix.business.wallet.RealNameModel;
import com.norrerix.host.BackendServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The envelope rules JsonCallback/JsonConvert apply, on plain and encrypted endpoints. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    private BackendServer server;
    /**
     * The test reads both lists while callbacks append to them; copy-on-write lists let that
     * happen without locking.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final Recorder recorder = new Recorder();

    public static class Recorder {
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            codes.add(event.getCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        EventBusUtil.register(recorder);
    }

    @After
    public void tearDown() {
        // The recorder is unregistered so that events from later tests do not reach it.
        EventBusUtil.unRegister(recorder);
        server.stop();
    }

    /**
     * Both read callbacks record "flag:error" and the create callback records "create:flag", so
     * each step's outcome shows as a single string in results.
     */
    private RealNameModel realNameModel() {
        RealNameModel model = new RealNameModel();
        model.setiRealNameGet(new RealNameModel.IRealNameGet() {
            @Override
            public void setCheckIsOccupyResult(boolean isOccupy, String error) {
                results.add(isOccupy + ":" + error);
            }

            @Override
            public void setRealNameGetResult(boolean isGetInfo, String error) {
                results.add(isGetInfo + ":" + error);
            }
        });
        model.setiRealNameCreate(new RealNameModel.IRealNameCreate() {
            @Override
            public void setRealNameCreateResult(boolean isCreate, String error) {
                results.add("create:" + isCreate);
            }
        });
        return model;
    }

    @Test
    public void staleTokenPostsTheLoginInvalidEvent() {
        // "stale" is a token that no login in this test produced, so the settings request is
        // answered as unauthorised.
        SharedPreferencesUtil.saveUserAccessToken("stale");
        SettingModel settingModel = new SettingModel(RuntimeEnvironment.getApplication());
        settingModel.setiSetting(new SettingModel.ISetting() {
            @Override
            public void setSettingError(String error) {
                results.add(error);
            }

            @Override
            public void setSettingData(SettingBean settingBean) {
            }

            @Override
            public void setSettingUpdate(boolean allowPush) {
            }
        });
        settingModel.getSettingInfo();
        idleUntil(() -> results.size() == 1);
        // Exactly one 1001 event has arrived by the time the settings error reaches the model.
        assertEquals("[1001]", recorder.codes.toString());

        // The encrypted envelope takes its own path through JsonConvert.
        realNameModel().getRealNameInfo();
        idleUntil(() -> results.size() == 2);
        // The second request adds a second 1001 event, so the encrypted path raises it as well.
        assertEquals("[1001, 1001]", recorder.codes.toString());
    }

    @Test
    public void encryptedRealNameAccountIsCreatedThenFound() {
        // addUser, unlike AppDriver's addUserWithProfile, leaves the profile incomplete, so the
        // login ends in completeInformation and records "login".
        server.addUser("13900139000", "pass1234");
        LoginModel login = new LoginModel();
        login.setILogin(new LoginModel.ILogin() {
            @Override
            public void setLoginResult(boolean isLoginSuccess, String msg) {
                results.add(msg);
            }

            @Override
            public void completeInformation() {
                results.add("login");
            }

            @Override
            public void setPurchase(PurchaseBean aLink) {
            }
        });
        login.getLogin("13900139000", "pass1234", "alias");
        idleUntil(() -> results.size() == 1);
        assertEquals("login", results.get(0));

        RealNameModel model = realNameModel();
        model.getRealNameInfo();
        idleUntil(() -> results.size() == 2);
        assertEquals("true:需要实名认证", results.get(1));

        model.getRealNameCreateUser(BaseBean.fromJson("{\"authCode\":\"A7\"}", RechargeAuthorizationBean.class));
        idleUntil(() -> results.size() == 3);
        assertEquals("create:true", results.get(2));
        // The account that the creation returned is kept in the preferences, prefixed "ZH".
        String account = SharedPreferencesUtil.getRechargeZhiHuiAccountNumber();
        assertTrue(account.startsWith("ZH"));

        // The stored account is emptied, so the next lookup must get it back from the server; the
        // assertions below check it returns unchanged.
        SharedPreferencesUtil.saveRechargeZhiHuiAccountNumber("");
        model.getRealNameInfo();
        idleUntil(() -> results.size() == 4);
        assertEquals("true:获取实名信息成功", results.get(3));
        assertEquals(account, SharedPreferencesUtil.getRechargeZhiHuiAccountNumber());
        // No event was posted anywhere in this flow, since the token came from a real login.
        assertTrue(recorder.codes.isEmpty());
    }
}

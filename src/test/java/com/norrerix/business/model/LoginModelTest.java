package com.norrerix.business.model;

import static com.norrerix.host.BackendServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.PurchaseBean;
import com.norrerix.host.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Account job: SMS code, register, log in, through the app's models and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginModelTest {

    private static final String PHONE = "13800138000";

    private BackendServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BusinessManager.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginModel loginModel() {
        LoginModel model = new LoginModel();
        model.setILogin(new LoginModel.ILogin() {
            @Override
            public void setLoginResult(boolean isLoginSuccess, String msg) {
                results.add(isLoginSuccess + ":" + msg);
            }

            @Override
            public void completeInformation() {
                results.add("completeInformation");
            }

            @Override
            public void setPurchase(PurchaseBean aLink) {
                results.add("buy:" + aLink.getBuy());
            }
        });
        return model;
    }

    @Test
    public void registeredUserLogsInWithTheCodeAndPasswordSent() {
        RegisterModel register = new RegisterModel();
        register.setIRegister(new RegisterModel.IRegister() {
            @Override
            public void setRegisterSuccess(boolean result, String error) {
                results.add(result + ":" + error);
            }

            @Override
            public void setVerificationCodeSuccess(boolean result, String error) {
                results.add(result + ":" + error);
            }
        });
        register.getSend(PHONE);
        idleUntil(() -> results.size() == 1);
        assertEquals("true:验证码发送成功", results.get(0));

        register.getRegister(PHONE, "abc12345", server.smsCode(PHONE), "alias");
        idleUntil(() -> results.size() == 2);
        assertEquals("true:注册成功", results.get(1));
        String registerToken = SharedPreferencesUtil.getUserAccessToken();

        LoginModel login = loginModel();
        login.getLogin(PHONE, "wrong", "alias");
        idleUntil(() -> results.size() == 3);
        assertEquals("false:手机号或密码错误", results.get(2));

        // A new account has no city or profile yet, so login asks for it.
        login.getLogin(PHONE, "abc12345", "alias");
        idleUntil(() -> results.size() == 4);
        assertEquals("completeInformation", results.get(3));
        assertNotNull(SharedPreferencesUtil.getUserUid());
        assertNotEquals(registerToken, SharedPreferencesUtil.getUserAccessToken());
    }

    @Test
    public void unreachableServerEndsInTheLoginError() {
        server.stop();
        loginModel().getLogin(PHONE, "abc12345", "alias");
        idleUntil(() -> results.size() == 1);
        assertEquals("false:登录失败", results.get(0));
    }
}

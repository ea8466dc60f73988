package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    @Test
    public void explore() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        final com.brilanor.server.Server server = TestServer.get();
        MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        String token = app.sp.getString("token", "");
        final ActivityNameAuthenticationAndSetPayPwd a = Robolectric.buildActivity(ActivityNameAuthenticationAndSetPayPwd.class, new Intent(app, ActivityNameAuthenticationAndSetPayPwd.class)).setup().get();
        View fa = TestServer.shown(a, FragmentNameAuthentication.class).getView();
        ((EditText) fa.findViewById(R.id.input_real_name)).setText("李四");
        ((EditText) fa.findViewById(R.id.input_sfz_code)).setText("440304199003071248");
        fa.findViewById(R.id.btn_commit).performClick();
        TestServer.await(() -> TestServer.shown(a, FragmentSetPayPwd.class) != null);
        System.out.println("A->B " + ShadowToast.getTextOfLatestToast());
        View fb = TestServer.shown(a, FragmentSetPayPwd.class).getView();
        ((EditText) fb.findViewById(R.id.input_set_pay_pwd)).setText("654321");
        ((EditText) fb.findViewById(R.id.input_reset_pay_pwd)).setText("654321");
        fb.findViewById(R.id.btn_commit).performClick();
        TestServer.await(() -> false);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("B " + ShadowToast.getTextOfLatestToast() + a.isFinishing() + " " + app.sp.getInt("isPayPassword", 0) + app.sp.getInt("verifyStatus", 0) + app.sp.getInt("isVerify", 0));
        System.out.println(TestServer.postAs(token, "mobile/member/establish.htm"));

        // reset
        final ActivityReSetPayPwd r = Robolectric.buildActivity(ActivityReSetPayPwd.class, new Intent(app, ActivityReSetPayPwd.class)).setup().get();
        View ra = TestServer.shown(r, FragmentReSetPwdRegisterSms.class).getView();
        ra.findViewById(R.id.btn_get_yzm).performClick();
        TestServer.await(() -> server.lastSmsCode(m.phone) != null);
        TestServer.await(() -> false);
        System.out.println("ident visible " + ra.findViewById(R.id.input_ident_num).getVisibility());
        ((EditText) ra.findViewById(R.id.input_yzm)).setText(server.lastSmsCode(m.phone));
        ((EditText) ra.findViewById(R.id.input_ident_num)).setText("03071248");
        ra.findViewById(R.id.btn_next).performClick();
        TestServer.await(() -> TestServer.shown(r, FragmentReSetPwdNameAuthentication.class) != null);
        View rb = TestServer.shown(r, FragmentReSetPwdNameAuthentication.class).getView();
        ((EditText) rb.findViewById(R.id.input_new_pay_pwd)).setText("111222");
        rb.findViewById(R.id.btn_commit).performClick();
        TestServer.await(r::isFinishing);
        System.out.println("reset " + ShadowToast.getTextOfLatestToast() + r.isFinishing());
    }
}

/*
 * Follows an unknown device through the subscribe gate. FirstActivity sends it to
 * SubscribeActivity, the typed code comes back in the result under SUBSCRIBE_CODE, and handing
 * that result to FirstActivity sends the code to the activate endpoint. The middleware refuses it,
 * so FirstActivity opens SubscribeActivity again, now with the 400 message.
 */
package com.calroria.imove;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calroria.imove.view.activity.FirstActivity;
import com.calroria.imove.view.activity.SubscribeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calroria.imove.Middleware.next;
import static com.calroria.imove.Middleware.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    private Middleware middleware;

    @After
    public void stopMiddleware() {
        // middleware is assigned first thing in the only test, so it is not checked for null here.
        middleware.stop();
    }


    @Test
    public void typedCodeIsRefusedAndTheAppStaysBehindTheGate() throws Exception {
        middleware = Middleware.start();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent gate = next(first);

        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, gate).setup().get();
        // The toast has its own view, so its text is read from that TextView rather than from
        // getTextOfLatestToast.
        assertTrue(((TextView) ShadowToast.getLatestToast().getView()).getText().toString().startsWith("Device not activated (401)"));
        ((EditText) subscribe.findViewById(R.id.subscribeCodeEditText)).setText("1234-5678");
        subscribe.findViewById(R.id.subscribeButton).performClick();
        Intent code = shadowOf(subscribe).getResultIntent();
        assertEquals("1234-5678", code.getStringExtra("SUBSCRIBE_CODE"));

        // receiveResult needs the gate intent that started the subscribe screen, paired with the
        // code intent it returned.
        shadowOf(first).receiveResult(gate, Activity.RESULT_OK, code);
        Intent again = next(first);
        assertEquals(SubscribeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("MESSAGE").startsWith("Invalid activation code (400)"));
        assertTrue(middleware.server().received().stream().anyMatch(
                r -> r.path.endsWith("android/activate") && "1234-5678".equals(r.fields.get("code"))));
    }
}

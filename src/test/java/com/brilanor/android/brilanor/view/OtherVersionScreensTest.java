/*
 * Builds screens directly with Robolectric, passing each the intent its caller would pass, and
 * checks what they show and which activity a click starts. The coupon screen reads a DiscountItem
 * from a nested bundle. The task list and real-name form are started with no extras.
 */
package com.brilanor.android.brilanor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.model.discount.DiscountItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The other version's single screens that nothing in the main version starts, built as their host
 * would start them: coupon details, task rewards, real-name form.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void withdrawCouponOpensWithdraw() {
        // Money is a string shown with a ¥ prefix and no decimals. Quota is a number shown with
        // two decimals in the conditions text.
        DiscountItem coupon = new DiscountItem();
        coupon.setName("提现券");
        coupon.setType(6);
        coupon.setMoney("2");
        coupon.setQuota(100);
        Bundle bundle = new Bundle();
        // The activity expects a Bundle under the "bundle" extra, and inside it the Serializable
        // coupon under "discount".
        bundle.putSerializable("discount", coupon);
        ActivityDiscountInfo info = Robolectric.buildActivity(ActivityDiscountInfo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDiscountInfo.class).putExtra("bundle", bundle)).setup().get();
        assertEquals("¥2", ((TextView) info.findViewById(R.id.tv_denomination)).getText().toString());
        assertEquals("投资满100.00元即可使用", ((TextView) info.findViewById(R.id.tv_conditions)).getText().toString());
        // For this coupon, the use button starts the withdraw activity.
        info.findViewById(R.id.tv_to_use).performClick();
        assertEquals(ActivityWithdraw.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskListAndRealNameFormOpen() {
        ActivityTaskList tasks = Robolectric.buildActivity(ActivityTaskList.class).setup().get();
        assertEquals("任务奖励", ((TextView) tasks.findViewById(R.id.title)).getText().toString());

        ActivitylogicalInfo form = Robolectric.buildActivity(ActivitylogicalInfo.class).setup().get();
        // empty name and ID number: nothing is sent and the form stays
        form.findViewById(R.id.tv_salf_pass).performClick();
        // The form is still open, not finishing, after the refused submit.
        assertFalse(form.isFinishing());
    }
}

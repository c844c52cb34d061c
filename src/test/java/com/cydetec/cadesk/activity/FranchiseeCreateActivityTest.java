/*
 * Creates a franchisee from a searched phone. The first test fills the name after an empty-name
 * refusal, waits for the screen to finish with RESULT_OK, then queries the franchisee list API
 * with the phone as keyword to find the stored name. The second test uses a phone that a
 * franchisee already has and expects the server's reason as the toast, with the create button
 * enabled again.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.AllianceListVo;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.lib.network.service.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FranchiseeCreateActivityTest extends Host {

    @Test
    public void createsAFranchiseeFromTheSearchedPhoneOnceItIsNamed() throws Exception {
        FranchiseeCreateActivity create = open(h -> FranchiseeCreateActivity.startForResult(h, 1, "13800001234"));
        // The phone passed to startForResult prefills the franchiserPhone1 item.
        assertEquals("13800001234", create.getFormItemContent("franchiserPhone1"));
        View commit = create.findViewById(R.id.tv_create);

        commit.performClick();
        // The name check runs before any request, so the toast is already there right after the
        // click.
        assertEquals("加盟商联系人姓名不能为空!", ShadowToast.getTextOfLatestToast());

        create.setFormItemContent("franchiserName", "郑凯");
        commit.performClick();
        await(() -> create.isFinishing());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // data unwraps the call's response: page 1, size 20, with the phone as keyword, and the
        // first result must be the one just created.
        ListVo<AllianceListVo> found = data(ServiceGenerator.createService(Api.class)
                .getFranchiseeListVo(1, 20, Collections.singletonMap("keyword", "13800001234")));
        assertEquals("郑凯", found.voList.get(0).franchiserName);
    }

    @Test
    public void aPhoneThatAFranchiseeHasIsRefusedWithTheServersReason() throws Exception {
        FranchiseeCreateActivity create = open(h -> FranchiseeCreateActivity.startForResult(h, 1, "13800000502"));
        create.setFormItemContent("franchiserName", "陈静");
        create.findViewById(R.id.tv_create).performClick();
        settle();
        assertEquals("该手机号已有加盟商: 陈静", ShadowToast.getTextOfLatestToast());
        // After the refusal the button is enabled again, so the user can retry.
        assertTrue(create.findViewById(R.id.tv_create).isEnabled());
    }
}

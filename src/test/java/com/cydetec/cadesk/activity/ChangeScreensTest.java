/*
 * Opens the basic-info change form for franchisee 501 with request code 1 and checks that it shows
 * the franchisee's id, name, phone, signed status and the change-content section.
 */
package com.cydetec.cadesk.activity;

import com.cydetec.cadesk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A franchisee's basic-info change: the application form. */
@RunWith(RobolectricTestRunner.class)
public class ChangeScreensTest extends Host {

    @Test
    public void theChangeFormShowsTheFranchiseeAsItStands() throws Exception {
        FranchiseeInfoChangeActivity form = open(h -> FranchiseeInfoChangeActivity.startForResult(h, 1, 501L));
        assertShows(form, "加盟商ID：501", "刘洋", "联系方式：13800000501", "加盟商状态：已签约", "变更内容");
    }
}

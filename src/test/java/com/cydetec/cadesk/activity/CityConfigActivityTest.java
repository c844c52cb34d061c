package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.manager.CityConfigManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The second city, whose user the host signs in through the setting: its configuration lists every function, so the details show its tab and its forms are used. */
@RunWith(RobolectricTestRunner.class)
public class CityConfigActivityTest extends ScreenTestSupport {

    @BeforeClass
    public static void signInTheSecondCitysUser() {
        System.setProperty(BackendServer.USER_PROPERTY, "2001");
    }

    @AfterClass
    public static void signOut() {
        System.clearProperty(BackendServer.USER_PROPERTY);
    }

    @After
    public void forgetTheCity() {
        CityConfigManager.getInstance().setConfig(null);
    }

    private static String all(Activity screen) {
        return shown(screen, 2000).toString();
    }

    /** From the home's franchisee tab, the detail of the city's franchisee. */
    private static FranchiseeDetailActivity detail(String id) {
        MainTabActivity home = (MainTabActivity) Host.open(HomeTest.HOME);
        HomeTest.select(home, 2);
        RecyclerView list = HomeTest.fragment(home, FranchiseeListFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("601", "602"), HomeTest.ids(list));
        HomeTest.row(list, id).findViewById(R.id.ll_container).performClick();
        return (FranchiseeDetailActivity) Host.next(home);
    }

    /** Types text into a form row through its edit dialog, as a user does. */
    private static void edit(TextView row, String text) {
        row.performClick();
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private static CityConfigActivity editForm(FranchiseeDetailActivity detail) {
        withText(detail.getWindow().getDecorView(), "修改信息").get(0).performClick();
        CityConfigActivity form = (CityConfigActivity) Host.next(detail);
        assertTrue(all(form), all(form).contains("天津超越房地产经纪有限公司"));
        return form;
    }

    @Test
    public void theDetailShowsTheCityTabWhoseEditFormSavesAndIsReadBack() {
        FranchiseeDetailActivity detail = detail("601");
        assertTrue(all(detail), all(detail).contains("公司信息"));
        CityConfigActivity form = editForm(detail);
        edit(withText(form.getWindow().getDecorView(), "天津超越房地产经纪有限公司").get(0), "天津超越置业有限公司");
        form.findViewById(R.id.tv_commit).performClick();
        for (int i = 0; i < 5 && !form.isFinishing(); i++) {
            Host.settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(detail).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        Host.settle();
        assertTrue(all(detail), all(detail).contains("天津超越置业有限公司"));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNotSaved() {
        CityConfigActivity form = editForm(detail("601"));
        edit(withText(form.getWindow().getDecorView(), "马超").get(0), "");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("加盟商姓名不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}

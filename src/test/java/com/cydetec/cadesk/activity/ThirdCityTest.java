/*
 * Runs the city-configured signing and due-diligence flows as user 3001, whose city configuration
 * the home screen loads first. The user is set through a system property before the class and
 * cleared after it, so other test classes keep their default user. The signing test files a main
 * contract, a supplementary agreement and an intent agreement, each through a CityConfigActivity
 * opened from the franchisee detail. The due-diligence test is sent to a proxy form to fill in the
 * missing company data first.
 */
package com.cydetec.cadesk.activity;

import static com.cydetec.cadesk.activity.CityConfigActivityTest.content;
import static com.cydetec.cadesk.activity.CityConfigActivityTest.edit;
import static com.cydetec.cadesk.activity.CityConfigActivityTest.pickStore;
import static com.cydetec.cadesk.activity.CityConfigActivityTest.save;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.widget.LimitEditTextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The third city: its configuration lists the public contract forms and the proxy due diligence, not the direct ones. */
@RunWith(RobolectricTestRunner.class)
public class ThirdCityTest extends Host {

    @BeforeClass
    public static void signInTheThirdCitysUser() {
        // The property is set before any activity starts, so every request in the class is made as
        // this user.
        System.setProperty(BackendServer.USER_PROPERTY, "3001");
    }

    @AfterClass
    public static void signOut() {
        // Clearing it keeps the user from carrying over into later test classes run in the same
        // JVM.
        System.clearProperty(BackendServer.USER_PROPERTY);
    }

    /** The franchisee's detail, opened after the home (which reads the city's configuration), as the start does. */
    private static FranchiseeDetailActivity detail(String id) {
        Host.open(HomeTest.HOME);
        return (FranchiseeDetailActivity) Host.open("lianjiaalliance://franchisee/franchiseDetail?franchiseID=" + id);
    }

    /** The city form that the franchisee's 签约 opens for the type picked. */
    private static CityConfigActivity form(String id, String type, String title) {
        FranchiseeDetailActivity detail = detail(id);
        // more opens the detail's signing menu and pick chooses the type, which starts the form
        // that next returns.
        more(detail, "签约");
        pick(detail, type);
        CityConfigActivity form = (CityConfigActivity) Host.next(detail);
        // The title check ensures that the type opened the matching form.
        assertShows(form, title);
        return form;
    }

    @Test
    public void signingOpensThePublicContractFormsAndEachSaves() {
        CityConfigActivity main = form("702", "主合同签约", "申请主合同签约");
        // pickStore and save come from CityConfigActivityTest, and they fill the store field and
        // then submit.
        pickStore(main, "签约门店", "槐安路店 (可签约)");
        save(main);
        // kept as the franchisee's application under review, as the direct form's are
        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 702, RecordListActivity.TYPE_CONTRACT));
        assertShows(records, "撤销签约申请", "槐安路店");
        CityConfigActivity side = form("701", "补充协议签约", "申请补充协议签约");
        View area = withText(side.getWindow().getDecorView(), "补充协议内容").get(0);
        while (!(area instanceof LimitEditTextView)) area = (View) area.getParent();
        ((LimitEditTextView) area).setContent("裕华路店加入加盟合作");
        save(side);
        CityConfigActivity intent = form("702", "意向协议签约", "申请意向协议");
        // Each level's picker is opened and confirmed on its default, in order, starting with the
        // brand choice.
        for (String level : new String[]{"加盟品牌选择", "品牌名称", "品牌主体公司"}) {
            content(intent, level).performClick();
            Host.settle();
            lastDialog(intent).findViewById(R.id.tv_confirm).performClick();
        }
        edit(content(intent, "门店个数"), "1");
        edit(content(intent, "意向金(元)"), "5000");
        save(intent);
        more(detail("702"), "解除意向"); // the intent is in force
    }

    @Test
    public void anIncompleteFranchiseesDueDiligenceFirstCompletesItThroughTheProxyForm() {
        FranchiseeDetailActivity detail = detail("702");
        more(detail, "签约");
        pick(detail, "法务尽职调查");
        // The dialog lists what the franchisee lacks before due diligence can start.
        assertTrue(findText(lastDialog(detail), "加盟商信息待完善，缺少统一社会信用代码、法定代表人/负责人证件号，请先完善") != null);
        findText(lastDialog(detail), "去完善").performClick();
        CityConfigActivity proxy = (CityConfigActivity) Host.next(detail);
        edit(content(proxy, "统一社会信用代码"), "91130104MA08QC5R6T");
        edit(content(proxy, "纳税人识别号"), "91130104MA08QC5R6T");
        edit(content(proxy, "法定代表人证件号"), "130104199003030028");
        // tap presses the company-check button by its text and id, and the registry's record is
        // then read from the dialog.
        Host.tap(proxy, "企业核验", R.id.tv_vertify);
        // the registry's numbers are the ones typed
        java.util.List<String> registry = shownUnder(lastDialog(proxy));
        assertTrue(registry.toString(), registry.containsAll(java.util.Arrays.asList("【统一社会证号】", "【纳税人识别号】")));
        proxy.findViewById(R.id.tv_commit).performClick();
        // Up to five settles are allowed for the submit's reply to finish the proxy form before
        // the check.
        for (int i = 0; i < 5 && !proxy.isFinishing(); i++) Host.settle();
        assertTrue(proxy.isFinishing());
        InvestigationActivity investigation = (InvestigationActivity) Host.next(proxy);
        // Once the data is completed, the investigation opens with the store marked as complete.
        assertShows(investigation, "许晴", "槐安路店 (信息已完善)");
    }
}

package com.cydetec.cadesk.fragment;

import static com.cydetec.cadesk.Host.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.manager.CityConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** In a city whose configuration lists the franchisee detail, the detail's first tab shows the city's fields. */
@RunWith(RobolectricTestRunner.class)
public class CityMessageTabTest {

    @Test
    public void theCitysFieldGroupsShowTheFranchiseesValues() throws Exception {
        BackendServer backend = BackendServer.start();
        CityConfig city = new CityConfig();
        city.cityCode = "110000";
        city.functionCodes = Collections.singletonList(CityConfig.FUN_FRANCHISER_DETAIL);
        CityConfigManager.getInstance().setConfig(city);
        try {
            Intent start = new Intent().putExtra(FranchiseeDetailActivity.KEY_FRANCHISEE_ID, 501L)
                    .setClassName("com.cydetec.cadesk", FranchiseeDetailActivity.class.getName());
            FranchiseeDetailActivity screen = Robolectric.buildActivity(FranchiseeDetailActivity.class, start).setup().get();
            CityMessageFragment[] tab = new CityMessageFragment[1];
            await(() -> {
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    if (f instanceof CityMessageFragment) tab[0] = (CityMessageFragment) f;
                }
                return tab[0] != null && Host.shown(screen).contains("公司信息");
            });
            List<String> shown = Host.shown(screen);
            assertTrue(shown.toString(), shown.contains("联系人"));
            assertTrue(shown.toString(), String.join("|", shown).contains("刘洋"));
            assertTrue(shown.toString(), String.join("|", shown).contains("北京洋帆房地产经纪有限公司"));
        } finally {
            CityConfigManager.getInstance().setConfig(null);
            backend.stop();
        }
    }

}

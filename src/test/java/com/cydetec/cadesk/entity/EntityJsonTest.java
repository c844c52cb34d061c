package com.cydetec.cadesk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cydetec.cadesk.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend's JSON shapes as Gson reads them through GsonUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityJsonTest {

    /**
     * A paged list: the paging fields come from ResultList, the rows from the subclass's "list",
     * and each row's fields partly from the shape it extends.
     */
    @Test
    public void pagedListReadsPagingAndRows() {
        RelateStoreList page = GsonUtils.toObject("{\"currentPage\":2,\"totalPage\":3,\"totalCount\":45,"
                + "\"buttons\":[\"store:signStore\"],\"list\":[{\"storeId\":7,\"storeName\":\"North\","
                + "\"storeAddress\":\"1 Road\",\"companyName\":\"Co\",\"workerName\":\"Wu\","
                + "\"associateAlert\":true}]}", RelateStoreList.class);

        assertEquals(2, page.getCurrentPage());
        assertEquals(3, page.getTotalPage());
        assertEquals(45, page.getTotalCount());
        assertTrue(page.getButtons().contains("store:signStore"));
        RelateStoreList.RelateStore store = page.getStores().get(0);
        assertEquals(7L, store.getStoreId());
        assertEquals("1 Road", store.getStoreAddress());
        assertEquals("Wu", store.getWorkerName());
        assertTrue(store.isAssociateAlert());
    }

    /**
     * A city form field holds a sparse array of selected stores: parsing a field without that key
     * keeps the empty selection that callers add to.
     */
    @Test
    public void cityFieldParsesWithItsStoreSelection() {
        CityFieldInfo info = GsonUtils.toObject("{\"entityId\":5,\"fieldGroupList\":[{\"groupCode\":\"g1\","
                + "\"fieldList\":[{\"fieldCode\":\"contract_stores\",\"options\":[]}]}]}", CityFieldInfo.class);

        CityFieldInfo.Field field = info.fieldGroups.get(0).fieldList.get(0);
        assertEquals("contract_stores", field.fieldCode);
        assertNotNull(field.selectedStores);
        assertEquals(0, field.selectedStores.size());
    }
}

package com.cydetec.cadesk.framework.sparse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializableLongSparseArrayTest {

    /**
     * The store pickers hand their selection back as a Serializable extra; it must arrive whole
     * after the Intent is parcelled.
     */
    @Test
    public void selectionSurvivesAnIntentParcel() {
        SerializableLongSparseArray<Boolean> stores = new SerializableLongSparseArray<>();
        stores.put(103L, true);
        stores.put(101L, false);
        Intent intent = new Intent().putExtra("key_store_id", stores);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        @SuppressWarnings("unchecked")
        SerializableLongSparseArray<Boolean> back =
                (SerializableLongSparseArray<Boolean>) received.getSerializableExtra("key_store_id");
        assertEquals(2, back.size());
        assertEquals(101L, back.keyAt(0));
        assertEquals(Boolean.FALSE, back.valueAt(0));
        assertEquals(Boolean.TRUE, back.get(103L));
    }
}

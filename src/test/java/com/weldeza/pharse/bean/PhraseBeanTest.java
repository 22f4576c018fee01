/*
 * Round-trips a PhraseBean and its user through a Bundle that is written to a Parcel and read
 * back, to show which fields survive parcelling.
 */
package com.weldeza.pharse.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhraseBeanTest {

    @Test
    public void parcelCarriesTheConstructorValuesButNotTheUser() {
        PhraseBean bean = new PhraseBean(Arrays.asList("a", "_"), Arrays.asList("b", "c"), 1, 2, Arrays.asList(1), 3);
        bean.setUser(new RoboUserBean("robo", "pic"));
        Bundle out = new Bundle();
        out.putParcelable("bean", bean);
        out.putParcelable("user", bean.getUser());
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        // Rewinds to the start so the read sees the bundle just written.
        parcel.setDataPosition(0);
        // Passing the bean's class loader lets the bundle recreate the app's Parcelable classes.
        Bundle in = parcel.readBundle(PhraseBean.class.getClassLoader());
        parcel.recycle();

        PhraseBean back = in.getParcelable("bean");
        // This passes although only the original holds a user, so the bean's equality leaves the
        // user out.
        assertEquals(bean, back);
        assertEquals(3, back.getItemType());
        assertNull(back.getUser());
        // The user survives only when it is parcelled on its own.
        assertEquals(new RoboUserBean("robo", "pic"), in.getParcelable("user"));
    }
}

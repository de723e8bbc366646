package com.welleto.clinic.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welleto.clinic.model.response.UserResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void savedUserIsReadBackAndMissingKeysReadEmpty() {
        assertEquals("", Cache.getString("05"));
        assertEquals(0, Cache.getInt("0b"));
        assertEquals(0L, Cache.getLong("0h"));
        assertFalse(Cache.getBoolean("0a"));

        Cache.saveUser(new Gson().fromJson("{id:'11',profileId:'p11',name:'Sara',lastName:'Ahmadi',"
                + "displayname:'sara',birthday:'1370/05/12',gender:true,relationstatus:2,email:'s@x.ir',imageUrl:'u.png'}", UserResponse.class));

        assertEquals("p11", Cache.getString("05"));
        assertEquals("Sara", Cache.getString("02"));
        assertEquals("Ahmadi", Cache.getString("03"));
        assertEquals("sara", Cache.getString("08"));
        assertEquals("1370/05/12", Cache.getString("09"));
        assertEquals("u.png", Cache.getString("07"));
        assertEquals("s@x.ir", Cache.getString("0q"));
        assertEquals(2, Cache.getInt("0b"));
        assertTrue(Cache.getBoolean("0a"));
    }
}

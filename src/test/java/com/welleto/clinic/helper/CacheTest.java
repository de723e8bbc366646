/*
 * Verifies that Cache's typed getters return empty defaults before anything is stored. It also
 * checks that saveUser spreads the fields of a UserResponse across the separate keys those getters
 * read. The user is parsed with Gson from an inline literal, so no server is involved.
 */
package com.welleto.clinic.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welleto.clinic.Constant;
import com.welleto.clinic.model.response.UserResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void savedUserIsReadBackAndMissingKeysReadEmpty() {
        // Nothing has been saved yet in this test, so each getter is expected to return its empty
        // value ("", 0, 0L, false) rather than throw.
        assertEquals("", Cache.getString(Constant.Cache.PROFILE_ID));
        assertEquals(0, Cache.getInt(Constant.Cache.RELATIONSHIP_STATUS));
        assertEquals(0L, Cache.getLong(Constant.Cache.USER_BUDGET));
        assertFalse(Cache.getBoolean(Constant.Cache.GENDER));

        // The literal uses unquoted names and single quotes, which Gson's default lenient reader
        // accepts.
        Cache.saveUser(new Gson().fromJson("{id:'11',profileId:'p11',name:'Sara',lastName:'Ahmadi',"
                + "displayname:'sara',birthday:'1370/05/12',gender:true,relationstatus:2,email:'s@x.ir',imageUrl:'u.png'}", UserResponse.class));

        // The JSON field names differ from the cache keys (imageUrl lands under USER_IMAGE_URL,
        // relationstatus 2 under RELATIONSHIP_STATUS, gender true under GENDER), so each mapping
        // is checked one key at a time.
        assertEquals("p11", Cache.getString(Constant.Cache.PROFILE_ID));
        assertEquals("Sara", Cache.getString(Constant.Cache.FIRST_NAME));
        assertEquals("Ahmadi", Cache.getString(Constant.Cache.LAST_NAME));
        assertEquals("sara", Cache.getString(Constant.Cache.DISPLAY_NAME));
        assertEquals("1370/05/12", Cache.getString(Constant.Cache.BIRTHDAY));
        assertEquals("u.png", Cache.getString(Constant.Cache.USER_IMAGE_URL));
        assertEquals("s@x.ir", Cache.getString(Constant.Cache.EMAIL));
        assertEquals(2, Cache.getInt(Constant.Cache.RELATIONSHIP_STATUS));
        assertTrue(Cache.getBoolean(Constant.Cache.GENDER));
    }
}

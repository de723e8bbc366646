/*
 * Checks how Constant.SaveUserInfo handles two syncs in a row. The first sync fills every list and
 * counter. The second has only empty clinics and states, and everything saved by the first must
 * still read back through Database and Cache afterwards.
 */
package com.welleto.clinic;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.model.response.SyncResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Application, so App's context and the Cache preferences work here.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    /**
     * Gson's lenient parsing accepts the unquoted keys and single-quoted values used below.
     */
    private static SyncResponse sync(String json) {
        return new Gson().fromJson(json, SyncResponse.class);
    }

    @Test
    public void syncListsAreSavedAndAnEmptySyncLeavesThem() {
        Constant.SaveUserInfo(sync("{status:1,dbVersionNumber:4,appVersionNumber:9,"
                + "clinics:[{id:'1',title:'Heart',imageUrl:'h.png'},{id:'2',title:'Skin'}],"
                + "states:[{id:'8',title:'Tehran'}],"
                + "locations:[{id:'31',title:'Karaj',parentId:8,query:'city'}],"
                + "checkListBudgets:[{id:'5',title:'Low',query:'2'}],"
                + "checkListGroups:[{id:'7',title:'Dress',query:'3'}],"
                + "checkListSettings:[{type:3,budget:true,dateTitle:'Due'}],"
                + "userAccountings:[{maxQuestions:5,usedQuestions:2}]}"));

        // The assertions below require that this near-empty sync does not clear the lists from the
        // first one. It must also not overwrite the versions and quota with 0.
        Constant.SaveUserInfo(sync("{status:1,clinics:[],states:[]}"));

        // Both clinics of the first sync remain, read back in their order of sync.
        assertEquals(2, Database.getClinicList().size());
        assertEquals("Heart", Database.getClinicList().get(0).getTitle());
        assertEquals("Tehran", Database.getStateList().get(0).getTitle());
        // The location comes back when looked up by query "city" and parent 8.
        assertEquals("Karaj", Database.getLocationList("city", 8).get(0).getTitle());
        assertEquals("Low", Database.getBudgetList(2).get(0).getTitle());
        assertEquals("Dress", Database.getTodoList(3).get(0).getTitle());
        assertEquals("Due", Database.getTodoSetting(3).getDateTitle());
        // The database version is 4 and the app version 9, both taken from the first sync.
        assertEquals(4, Cache.getInt(Constant.Cache.DATABASE_VERSION));
        assertEquals(9, Cache.getInt(Constant.Cache.LAST_APP_VERSION));
        // These counts come from the one userAccountings entry: 5 max, 2 used.
        assertEquals(5, Cache.getInt(Constant.Cache.USER_ACCOUNT_MAX_VALUE));
        assertEquals(2, Cache.getInt(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE));
    }
}

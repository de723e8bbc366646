package com.welleto.clinic;

import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.model.response.UserResponse;

import java.io.IOException;

/** The seeded customer (u4, profile 101), signed in through the server and cached as sign-in does. */
public class Customer {
    public static final String MOBILE = "09121111111";

    public static ApiService api() {
        return ApiClient.getClient().create(ApiService.class);
    }

    /** The account as the server answers it now (password = its mobile unless changed). */
    public static UserResponse login(String password) throws IOException {
        return api().signIn(MOBILE, password).execute().body();
    }

    public static UserResponse signIn() throws IOException {
        UserResponse user = login(MOBILE);
        Cache.set(Constant.Cache.USER_ID, user.getId());
        Cache.set(Constant.Cache.SIGNED_IN, true);
        Cache.set(Constant.Cache.MOBILE_NUMBER, MOBILE);
        Cache.saveUser(user);
        sync(user.getId());
        return user;
    }

    /** The sync the splash runs (main/check), saved as the app saves it; "" for a guest. */
    public static void sync(String userId) throws IOException {
        Constant.SaveUserInfo(api().syncUser(userId, "", 0, 10, "1.1.2").execute().body());
    }
}

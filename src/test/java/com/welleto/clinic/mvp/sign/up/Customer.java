package com.welleto.clinic.mvp.sign.up;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.model.response.UserResponse;

import java.io.IOException;

/** The seeded customer (u4, profile 101), signed in through the server and cached as sign-up does. */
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
        Cache.set("04", user.getId());
        Cache.set("00", true);
        Cache.saveUser(user);
        Constant.SaveUserInfo(api().syncUser(user.getId(), "", 0, 10, "1.1.2").execute().body());
        return user;
    }
}

/*
 * Supplies the data for the customer main screen and hands every result to the attached presenter.
 * The checklist categories and the extra tiles are fixed lists built in code, providers come from
 * the local Database, and services come from a Retrofit call that sends the cached user id. Each
 * list is retyped before it is delivered: type 2 for tiles that dispatch by id, and type 3 for
 * providers that go through state selection. CategoryAdapter reads these types to route taps.
 * attachPresenter must be called before any getter or request, because every result goes out
 * through the presenter field.
 */
package com.welleto.clinic.mvp.main.customer;

import com.welleto.clinic.Constant;
import com.welleto.clinic.App;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.response.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

public class Model implements Contract.Model {

    /**
     * This is null until attachPresenter is called.
     */
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean hasProviderList() {
        // True only when the local database holds at least one provider.
        return Database.getProviderList().size() > 0;
    }

    @Override
    public void requestList() {
        // Sends the cached USER_ID value with the request. Only a successful response delivers items,
        // and they are retyped to 2 so taps dispatch by id.
        ApiClient.getClient()
                .create(ApiService.class)
                .getServices(Cache.getString(Constant.Cache.USER_ID))
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseListResponse>() {
                    @Override
                    public void onSuccess(BaseListResponse response) {
                        // Loading is stopped before results are delivered, and a failure only
                        // stops loading, without sending any list.
                        presenter.stopLoading();
                        presenter.servicesResult(setType(response.getItems(), 2));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        presenter.stopLoading();
                    }
                }));
    }

    @Override
    public void getProviders() {
        // Providers are retyped to 3, so a tap goes through the state check and gotoProvider.
        presenter.providerList(setType(Database.getProviderList(), 3));
    }



    /**
     * Builds a new BaseModel for each item, copying id, query, image URL, title and short title
     * but using the given type. The input models are not modified.
     */
    private List<BaseModel> setType(List<BaseModel> list, int type) {
        List<BaseModel> typedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            typedList.add(new BaseModel(list.get(i).getId(), list.get(i).getQuery(),
                    list.get(i).getImageUrl(), list.get(i).getTitle(), type, list.get(i).getShortTitle()));
        }
        return typedList;
    }


    @Override
    public String getUserName() {
        // Joins the FIRST_NAME and LAST_NAME values with one space between them.
        return Cache.getString(Constant.Cache.FIRST_NAME) + " " + Cache.getString(Constant.Cache.LAST_NAME);
    }

    @Override
    public String getUserProfileUrl() {
        return Cache.getString(Constant.Cache.USER_IMAGE_URL);
    }

    @Override
    public void getCategory() {
        List<BaseModel> list = new ArrayList<>();
        // Each image is stored as a drawable id in text form, so CategoryAdapter's non-URL branch
        // parses it back. The ids "1" to "6" hit the checklist case, and they are shown in list
        // order, with "1" last.
        list.add(new BaseModel("2", String.valueOf(R.drawable.ic_wedding_budget),
                App.getContext().getString(R.string.label_plan), 2));
        list.add(new BaseModel("3", String.valueOf(R.drawable.ic_date),
                App.getContext().getString(R.string.label_wedding_budget), 2));
        list.add(new BaseModel("4", String.valueOf(R.drawable.ic_wedding_home),
                App.getContext().getString(R.string.label_stuff), 2));
        list.add(new BaseModel("5", String.valueOf(R.drawable.ic_cake_love),
                "چک لیست جشن نامزدی", 2));
        list.add(new BaseModel("6", String.valueOf(R.drawable.ic_cake_ring),
                "چک لیست جشن عقد", 2));
        list.add(new BaseModel("1", String.valueOf(R.drawable.ic_gallery),
                App.getContext().getString(R.string.label_check_list_photo_figure), 2));


        // The list is delivered at once, during this call.
        presenter.categoryList(list);
    }

    @Override
    public void getOther() {
        List<BaseModel> other = new ArrayList<>();

        // These ids match the named cases in CategoryAdapter. Sharing opens the magazine only when
        // signed in, and otherwise starts sign-up.
        other.add(new BaseModel("KnowledgeList", String.valueOf(R.drawable.im_wedding_knowledge),
                App.getContext().getString(R.string.label_knowledge), 2));
        other.add(new BaseModel("Sharing", String.valueOf(R.drawable.im_wedding_share),
                App.getContext().getString(R.string.label_share), 2));

        presenter.otherList(other);
    }

}

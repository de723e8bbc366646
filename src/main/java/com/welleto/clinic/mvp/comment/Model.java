/*
 * Talks to the comment API for the presenter. Each request is enqueued asynchronously, and its
 * result goes back through the presenter attached earlier. Fetching reports loading on, then
 * loading off followed by either the new page or a failure. Sending reports send-loading on and
 * off, and on success builds the new comment locally from cached profile values, since the
 * response body is not read.
 */
package com.welleto.clinic.mvp.comment;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.Comment;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.model.response.CommentResponse;

import retrofit2.Call;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestComment(String id, int page, int count) {
        presenter.commentRequestLoading(true);
        // A new service is created from the client on each request.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Cache key USER_ID is sent with every request.
        Call<CommentResponse> call = apiService.getComments(Cache.getString(Constant.Cache.USER_ID), id, page, count);
        call.enqueue(new mCallback<>(new mCallback.OnResponseListener<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse response) {
                // Loading is switched off before the result is delivered, in both callbacks. This
                // lets the presenter hide the full-screen loader for page 0 whether the request
                // succeeded or failed.
                presenter.commentRequestLoading(false);
                presenter.resultComment(response.getItems());
            }

            @Override
            public void onFailure(Throwable t) {
                presenter.commentRequestLoading(false);
                presenter.commentRequestFailed();
            }
        }));
    }

    @Override
    public void sendComment(String id, Comment item, String message) {
        presenter.sendLoading(true);
        // No reply target is sent as comment id 0.
        int commentId = item == null ? 0 : item.getId();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = apiService.putComments(Cache.getString(Constant.Cache.USER_ID), id, commentId, Converter.valueChecked(message));
        call.enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                presenter.sendLoading(false);
                // The author is built from cached profile values. Its id is PROFILE_ID, which
                // Adapter compares against to style the row as the user's own.
                BaseModel baseModel = new BaseModel();
                baseModel.setId(Cache.getString(Constant.Cache.PROFILE_ID));
                baseModel.setTitle(Cache.getString(Constant.Cache.DISPLAY_NAME));
                baseModel.setImageUrl(Cache.getString(Constant.Cache.USER_IMAGE_URL));
                // Uses id 0 and a fixed date text. item is kept as the reply, so the preview row
                // matches the comment that was answered.
                Comment comment = new Comment(0, message, "همین حالا", item, baseModel);
                presenter.commentSent(comment);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Only the spinner stops. commentSent and clearComment are not called, so the
                // typed text stays.
                presenter.sendLoading(false);
            }
        }));
    }
}

/*
 * Shows a list of BaseModel rows as cards inflated from a layout chosen by the caller, with a
 * title and an image that comes either from a URL through Glide or from a drawable id. A tap is
 * routed by the row's view type. Type 2 switches on the model id to open the clinic, knowledge,
 * magazine, checklist or provider screens, and some of these require sign-in first. Type 3 opens a
 * provider list for the cached state, or first asks the user to pick a state through an activity
 * result. The context is captured when the first holder is created and is then used for binding
 * and for every navigation call. Those casts to Activity require the RecyclerView to sit in an
 * Activity.
 */
package com.welleto.clinic.mvp.main.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.CrashReporter;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.checklist.list.TodoListActivity;
import com.welleto.clinic.mvp.clinic.list.ClinicListActivity;
import com.welleto.clinic.mvp.knowledge.list.KnowledgeListActivity;
import com.welleto.clinic.mvp.magazine.MagazineActivity;
import com.welleto.clinic.mvp.provider.list.ProviderListActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;
import com.welleto.clinic.mvp.state.StateActivity;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The constructor keeps this reference as given, so insert and remove also change the caller's
     * list.
     */
    private final List<BaseModel> list;
    /**
     * One layout is inflated for every row, whatever its view type.
     */
    private final int resourceId;
    /**
     * This is null until onCreateViewHolder runs. Binding, gotoSignIn and gotoProvider all read
     * it, and the result-based launches cast it to Activity.
     */
    private Context context;

    public CategoryAdapter(List<BaseModel> list, int resourceId) {
        this.list = list;
        this.resourceId = resourceId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the only place the context is set, and it happens before any bind, because
        // RecyclerView creates a holder before binding it.
        context = parent.getContext();
        // create a new view
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        BaseModel model = list.get(position);

        // The cast cannot fail, because onCreateViewHolder ignores viewType and always builds a
        // CategoryViewHolder.
        final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.title.setText(model.getTitle());

        // the image is either a remote url or a drawable resource id
        if (Validator.url(model.getImageUrl())) {
            Glide.with(context).
                    load(model.getImageUrl())
                    .fitCenter()
                    .error(R.drawable.im_error_picture)
                    .placeholder(R.drawable.im_placeholder)
                    .into(categoryHolder.imageView);


        } else {
            // A non-URL image must be a decimal drawable id, such as the
            // String.valueOf(R.drawable...) values built in Model. Any other text makes parseInt
            // throw NumberFormatException.
            categoryHolder.imageView.setImageResource(Integer.parseInt(model.getImageUrl()));
        }


        // The listener keeps the model from bind time but reads the holder's position at the tap,
        // so a row moved by insert or remove without a rebind still opens its own item.
        View.OnClickListener listener = v -> {
            int current = categoryHolder.getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter row, for example right
            // after a remove, so the tap is dropped.
            if (current == RecyclerView.NO_POSITION) return;
            if (getItemViewType(current) == 2) {
                switch (model.getId()) {
                    case "ClinicList":
                        LogEvent.put(LogEvent.LogName.OPEN_CLINIC.toString(), "fromMainPage");
                        context.startActivity(new Intent(context, ClinicListActivity.class));
                        break;
                    case "KnowledgeList":
                        LogEvent.put(LogEvent.LogName.OPEN_KNOWLEDGE.toString(), "fromMainPage");
                        context.startActivity(new Intent(context, KnowledgeListActivity.class));
                        break;
                    case "Sharing":
                        // Magazine and checklist screens open only when the SIGNED_IN flag is set.
                        // Otherwise sign-up is started for a result, and its request code (203 or
                        // 218) tells the caller which tile was tapped.
                        if (Cache.getBoolean(Constant.Cache.SIGNED_IN)) {
                            LogEvent.put(LogEvent.LogName.OPEN_MAGAZINE.toString(), "fromMainPage");
                            context.startActivity(new Intent(context, MagazineActivity.class));
                        }
                        else gotoSignIn(Constant.RequestCode.SIGN_IN_FROM_WEDDING_SHARE, "", -1);

                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                    case "10":
                        if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
                            context.startActivity(TodoListActivity.getIntent(context, model.getTitle(),
                                    Integer.parseInt(model.getId())));
                        else gotoSignIn(Constant.RequestCode.SIGN_IN_FROM_TODO, model.getTitle(), Integer.parseInt(model.getId()));
                        break;
                    // Any other id is treated as a provider category and opens the provider list
                    // with its query, image, short title and title.
                    default:
                        LogEvent.put(LogEvent.LogName.OPEN_PROVIDER.toString(), model.getTitle());
                        context.startActivity(new Intent(context, ProviderListActivity.class)
                                .putExtra("query", model.getQuery())
                                .putExtra("imageUrl", model.getImageUrl())
                                .putExtra("shortTitle", model.getShortTitle())
                                .putExtra("title", model.getTitle()));
                }
            } else if (getItemViewType(current) == 3) {
                int stateId = Cache.getInt(Constant.Cache.USER_STATE);
                // A stored state of zero or less starts the state picker for CHOOSE_STATE, with
                // the tapped position in the "position" extra. Any positive value goes straight to
                // the provider list.
                if (stateId <= 0) {
                    ((Activity) context).startActivityForResult(new Intent(context, StateActivity.class).putExtra("position", current), Constant.RequestCode.CHOOSE_STATE);
                } else gotoProvider(current, stateId);
            }
        };
        // The card and the title share one listener, so a tap on either one navigates.
        categoryHolder.cv.setOnClickListener(listener);
        categoryHolder.title.setOnClickListener(listener);
    }

    private void gotoSignIn(int requestCode, String title, int todoId) {
        ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class)
                .putExtra("title", title).putExtra("todoId", todoId), requestCode);
    }


    /**
     * This reads every field from the row at this position. Any exception, such as an out-of-range
     * position or a context that is not an Activity, is caught and sent to CrashReporter, so the
     * app does not crash.
     */
    private void gotoProvider(int position, int stateId) {
        try {
            LogEvent.put(LogEvent.LogName.OPEN_PROVIDER.toString(), list.get(position).getTitle());
            context.startActivity(new Intent(context, ProviderListActivity.class)
                    .putExtra("id", list.get(position).getId())
                    .putExtra("imageUrl", list.get(position).getImageUrl())
                    .putExtra("shortTitle", list.get(position).getShortTitle())
                    .putExtra("title", list.get(position).getTitle())
                    .putExtra("query", list.get(position).getQuery())
                    .putExtra("stateId", stateId));
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } catch (Exception ex) {
            CrashReporter.callServer("com.welleto.clinic 10false", ex.getMessage(), 6);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * The list is changed before notifyItemInserted, so RecyclerView sees the new size when it
     * asks.
     */
    public void insert(int position, BaseModel model) {
        list.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * This appends to the end and redraws everything, because no ranged notify is sent.
     */
    public void insert(List<BaseModel> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The model must be in the list: indexOf finds it by equals and returns -1 otherwise, and
     * remove(-1) throws.
     */
    public void remove(BaseModel model) {
        int index = list.indexOf(model);
        list.remove(index);
        notifyItemRemoved(index);
    }

    public void autoClickOnItem(int itemPosition, String id, String stateTitle) {
        // An empty id falls back to the cached USER_STATE, and any other id must be a decimal
        // integer. For example, "12" gives stateId 12.
        int stateId = id.isEmpty() ? Cache.getInt(Constant.Cache.USER_STATE) : Integer.parseInt(id);
        gotoProvider(itemPosition, stateId);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's type. Types 2 and 3 set the tap routing, and a row of any
        // other type binds but does nothing when tapped.
        return list.get(position).getType();
    }
}

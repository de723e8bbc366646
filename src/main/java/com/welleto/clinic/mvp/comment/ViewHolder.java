/*
 * Holds the views of one comment row so an adapter can fill them without looking them up again.
 * The constructor finds every child once by id in the inflated row. Binding code then reads these
 * fields directly for the author, reply preview, image, body, like and unlike texts, date and a
 * left spacer.
 */
package com.welleto.clinic.mvp.comment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.iriis.libzoomableimageview.ZoomableImageView;
import com.welleto.clinic.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fields are package-private so code in this package can read them directly. Each id must exist in
 * the row layout with the field's type, or construction throws ClassCastException. A missing id
 * leaves the field null until it is used.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    ConstraintLayout constraintLayoutReply;
    CircleImageView circleImageViewAuthor;
    TextView textViewAuthor;
    ImageButton imageButtonReply;
    CircleImageView circleImageViewReplyAuthor;
    TextView textViewReplyAuthor;
    TextView textViewReplyBody;
    ZoomableImageView imageView;
    TextView textViewBody;
    TextView textViewLike;
    TextView textViewUnLike;
    TextView textViewDate;
    View spaceLeft;

    /**
     * The constructor is package-private, so only code in this package creates holders. It expects
     * a view already inflated from the row layout. Each findViewById runs once per holder rather
     * than once per bind, which keeps recycled rows cheap to fill.
     */
    ViewHolder(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        constraintLayoutReply = view.findViewById(R.id.constraint_layout_reply);
        circleImageViewAuthor = view.findViewById(R.id.circle_image_view_author);
        textViewAuthor = view.findViewById(R.id.text_view_author);
        imageButtonReply = view.findViewById(R.id.image_button_reply);
        circleImageViewReplyAuthor = view.findViewById(R.id.circle_image_view_reply_author);
        textViewReplyAuthor = view.findViewById(R.id.text_view_reply_author);
        textViewReplyBody = view.findViewById(R.id.text_view_reply_body);
        imageView = view.findViewById(R.id.image_view);
        textViewBody = view.findViewById(R.id.text_view_body);
        textViewLike = view.findViewById(R.id.text_view_like);
        textViewUnLike = view.findViewById(R.id.text_view_un_like);
        textViewDate = view.findViewById(R.id.text_view_date);
        spaceLeft = view.findViewById(R.id.space_left);
    }
}

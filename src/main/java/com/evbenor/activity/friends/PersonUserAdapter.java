package com.evbenor.activity.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.domain.PersonUser;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;

import java.util.List;

/**
 * A list adapter for PersonUser rows. Each row shows a profile image, full name, username and
 * telephone. Three overridable flags shape the row: displayFullInfo hides the telephone when
 * false, isClickable and isLongClickable choose between the clickable and the plain alternating
 * backgrounds, and only isClickable shows the right arrow. All three flags return true unless a
 * subclass overrides them, as EditFriendsActivity does. Holders are cached in the view tags so
 * recycled rows skip the view lookups.
 */
public class PersonUserAdapter<T extends PersonUser> extends BaseArrayAdapter<T> {

    public PersonUserAdapter(final Context context, final List<T> objects) {
        super(context, objects);
    }

    /** {@inheritDoc} */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PersonHolder holder;
        // A non-null convertView always comes from this adapter, so its tag is assumed to be a
        // PersonHolder.
        if (convertView != null) {
            holder = (PersonHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.person_user, null);

            holder = new PersonHolder();
            holder.image = (RemoteImageView) convertView.findViewById(R.id.userProfileImage);
            holder.fullName = (TextView) convertView.findViewById(R.id.userFullName);
            holder.email = (TextView) convertView.findViewById(R.id.userEmail);
            holder.telephone = (TextView) convertView.findViewById(R.id.userTelephone);
            holder.userRightArrow = (ImageView) convertView.findViewById(R.id.userRightArrow);
            convertView.setTag(holder);
        }
        final PersonUser personUser = getItem(position);
        holder.image.setImageURL(personUser.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
        holder.fullName.setText(personUser.getFullName());
        holder.email.setText(personUser.getUsername());
        // The telephone is set even when it will be hidden just below.
        holder.telephone.setText(personUser.getTelephone().toString());

        // Visibility is only set to GONE here, never back, so the telephone's layout default
        // applies whenever displayFullInfo is true.
        if (!displayFullInfo()) {
            holder.telephone.setVisibility(View.GONE);
        }

        // Either flag picks the clickable selectors. For example, EditFriendsActivity's adapter
        // has long-click only, so it gets the clickable background but no arrow.
        if (isClickable() || isLongClickable()) {
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector : R.drawable.row_odd_clickable_selector);

            if (isClickable()) {
                // The arrow is only made visible here; otherwise it keeps its layout visibility.
                holder.userRightArrow.setVisibility(View.VISIBLE);
            }
        } else {
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_selector : R.drawable.row_odd_selector);
        }
        return convertView;
    }

    /**
     * Subclasses return false to hide the telephone field.
     */
    public boolean displayFullInfo() {
        return true;
    }

    public boolean isClickable() {
        return true;
    }

    public boolean isLongClickable() {
        return true;
    }

    private class PersonHolder {

        protected RemoteImageView image;
        protected TextView fullName;
        protected TextView email;
        protected TextView telephone;
        protected ImageView userRightArrow;
    }
}

/*
 * Shows a fixed two-row list of contact entries, each a bold label followed by a tappable link
 * rendered from HTML. Rows reuse inflated views through a holder kept in the view's tag, and their
 * backgrounds alternate by position.
 */
package com.evbenor.help;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbenor.evbenor.R;

public class ContactUsAdapter extends BaseAdapter {

	private Context context;
	
	public ContactUsAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Fixed at two rows to match the two positions getView fills in.
		return 2;
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ContactHolder holder;
		
		if (view != null) {
			// A recycled row already carries its holder, so the TextView lookup is skipped.
			holder = (ContactHolder) view.getTag();
			
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.contactus_list, null);

			holder = new ContactHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			
			view.setTag(holder);
		}

		if (position == 0){
			holder.title.setText(Html.fromHtml(" <B>FAQ   </B>" + "<a href=\"http://faq.example/about/faq\">faq.example/about/faq</a> "));
		}else if (position == 1){
			holder.title.setText(Html.fromHtml(" <B>Email   </B> " + "<a href=\"mailto:contact@mail.example\">contact@mail.example</a> "));
		}
		
		// Without LinkMovementMethod the anchors are drawn but tapping them does nothing.
		holder.title.setMovementMethod(LinkMovementMethod.getInstance());  
		
		// Even positions get the even selector, so row 0 is even and row 1 is odd.
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector : R.drawable.row_odd_clickable_selector);

		return view;
	}

	private class ContactHolder {
		protected TextView title;
	}

}

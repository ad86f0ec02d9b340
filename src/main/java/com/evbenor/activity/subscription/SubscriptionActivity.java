/*
 * Loads the plans in the background, shows them as a single-choice list, keeps the checked plan's
 * details on screen, and submits a proof of payment for that plan when Buy is pressed. Both use
 * cases report back through this class's listener methods, which may run off the UI thread, so
 * screen changes are posted with executeOnUIThread. The subscriptions field and the list's rows
 * must stay in the same order, because a checked position indexes straight into that list.
 */
package com.evbenor.activity.subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.IdGenerator;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Subscription;
import com.evbenor.domain.User;
import com.evbenor.evbenor.R;
import com.evbenor.usecase.SubmitSubscriptionDetailUsecase;
import com.evbenor.usecase.SubscriptionUsecase;
import com.evbenor.usecase.listener.SubmitSubscriptionDetailListener;
import com.evbenor.usecase.listener.SubscriptionListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the subscription plans and buys the chosen one by sending a proof of payment. On success
 * the signed-in user becomes active until the date the server answers, and the caller gets
 * RESULT_OK. Optional int extra "title": the string resource shown as the title.
 */
public class SubscriptionActivity extends AbstractActivity implements SubscriptionListener, SubmitSubscriptionDetailListener {

	/**
	 * Intent extra key whose value is a string resource id; R.string.subscriptionTitle is used
	 * when the extra is absent.
	 */
	public static final String TITLE = "title";

	@Inject
	private SubscriptionUsecase subscriptionUsecase;

	@Inject
	private SubmitSubscriptionDetailUsecase submitSubscriptionDetailUsecase;

	private List<Subscription> subscriptions = new ArrayList<Subscription>();

	private ListView plans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription);
		((TextView) findView(R.id.title)).setText(getIntent().getIntExtra(TITLE, R.string.subscriptionTitle));
		// Both listeners are set before the load below is started, so its callbacks reach this
		// activity.
		subscriptionUsecase.setListener(this);
		submitSubscriptionDetailUsecase.setListener(this);

		plans = findView(android.R.id.list);
		plans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPlan(position);
			}
		});
		findView(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVALID_POSITION when no row is checked, and then Buy does nothing.
				int position = plans.getCheckedItemPosition();
				if (position != ListView.INVALID_POSITION) {
					buy(subscriptions.get(position));
				}
			}
		});
		findView(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The plans are fetched on a new thread, and the result comes back through
		// onFinishSuccessfulSubscriptionsLoad.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				subscriptionUsecase.init();
			}
		});
	}

	/**
	 * Position indexes subscriptions, which has the same order as the rows built in
	 * onFinishSuccessfulSubscriptionsLoad.
	 */
	private void showPlan(int position) {
		Subscription subscription = subscriptions.get(position);
		((TextView) findView(R.id.subscriptionType)).setText(subscription.getType());
		((TextView) findView(R.id.subscriptionValue)).setText(subscription.getValue() + " " + subscription.getCurrency());
	}

	private void buy(Subscription subscription) {
		// There is no store on this build: the payment id is generated here and the signature is
		// empty. The server checks the proof and decides whether the plan becomes active.
		String paymentId = "evbenor-" + System.currentTimeMillis() + "-" + IdGenerator.getId();
		// The plan id is an int but ProofOfPayment carries it as text, so 7 becomes "7".
		final ProofOfPayment proofOfPayment = new ProofOfPayment(String.valueOf(subscription.getId()), paymentId, "");
		// Submitted on a new thread; the outcome arrives in
		// onFinishSuccessfulSubmitSubscriptionDetail or onFinishInvalidSubmitSubscriptionDetail.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				submitSubscriptionDetailUsecase.saveSubscriptionDetailInfo(proofOfPayment);
			}
		});
	}

	@Override
	public void onStartSubscriptionsLoad() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishInvalidSubscriptionsLoad(AndroidException ex) {
		dismissProgressBarOnUIThread();
		// The progress bar is dismissed first because nothing after the throw runs; the exception
		// then propagates to whoever called this listener.
		throw ex;
	}

	@Override
	public void onFinishSuccessfulSubscriptionsLoad(final List<Subscription> result) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				// Replaced before the adapter is set, so positions in the new rows index into the
				// matching plans.
				subscriptions = result;
				List<String> rows = new ArrayList<String>();
				for (Subscription subscription : result) {
					// Row text is type, two spaces, value, a space and currency, e.g. "Monthly
					// 2.99 USD".
					rows.add(subscription.getType() + "  " + subscription.getValue() + " " + subscription.getCurrency());
				}
				plans.setAdapter(new ArrayAdapter<String>(SubscriptionActivity.this, android.R.layout.simple_list_item_single_choice, rows));
				// On an empty result no row is checked, so Buy has no effect and the detail fields
				// keep their earlier text.
				if (!rows.isEmpty()) {
					plans.setItemChecked(0, true);
					showPlan(0);
				}
			}
		});
	}

	@Override
	public void onStartSubmitSubscriptionDetail() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishInvalidSubmitSubscriptionDetail(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}

	@Override
	public void onFinishSuccessfulSubmitSubscriptionDetail(final String activeUntil) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				// The user held by the application is changed in place and then passed back to
				// attach.
				User user = EvbeNorAplication.get().getUser_2();
				user.setSubscriptionExpiryDate(activeUntil);
				user.setIsActive(1);
				EvbeNorAplication.get().attach(user);
				// RESULT_OK is set only here, so a caller can tell a completed purchase from
				// Cancel or Back.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}

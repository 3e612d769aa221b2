/*
 * Shows and edits a savings goal made of a per-period amount, a number of periods picked from a
 * spinner, a purpose text and an optional partner email, plus a total equal to amount times
 * periods. On creation it wires the Edit/Cancel and Save buttons found in the host activity's
 * toolbar, binds the views, sets up an intro video, shows the empty state and calls `loadGoal`.
 * The reply to `loadGoal` switches to the goal view and fills in the fields. The `editing` flag
 * tracks edit mode, and `hasGoal` decides where Cancel returns. The amount watcher and the spinner
 * keep `monthlySavings`, `months` and `totalGoal` in step through `refreshTotal`. Save fires the
 * purpose field's Done action, which validates the input and posts the update with GoalCallback
 * handling the reply.
 */
package app.enrollment;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import app.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

import app.network.ApiClient;

import org.json.JSONObject;

public class GoalFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;
	public TextView titleText, descriptionText, nameText, pledgeText, amountText, atTheEndText, iWillHaveText, dollarsText;
	public LinearLayout monthsLayout, educationLayout, hamburgerButton;


	public EditText educationEdit, amountEdit;
	public TextView monthsText, saveButton, editAddButton;

	public TextView partnerLabel, partnerEmailText;
	public EditText partnerEmailEdit;

	public VideoView videoView;
	public MediaController mediaController;


	public ProgressBar progressBar;
	public TextView educationText;
	public Spinner monthsSpinner;
	/**
	 * Per-period amount, set from the server reply or the amount watcher. A value of 0 blocks
	 * saving.
	 */
	public double monthlySavings;
	/**
	 * Number of periods, set to the spinner position plus one or taken from the server. A value of
	 * 0 blocks saving.
	 */
	public int months;
	public String purpose;
	public double totalGoal;
	public ImageView goalImage;
	/**
	 * Starts empty and is sent empty whenever the savings-partner feature is off.
	 */
	public String partnerEmail = "";
	/**
	 * Becomes true after a successful load or save. It decides whether Cancel shows the goal view
	 * or the empty state.
	 */
	public boolean hasGoal;
	/**
	 * True while the editors are shown. It drives the toolbar state in `updateButtons` and the
	 * Edit/Cancel toggle.
	 */
	public boolean editing;

	public FirebaseAnalytics analytics;


	// Recomputes the total goal from the per-period amount and the number of periods.
	public static void refreshTotal(GoalFragment goalFragment) {
		// Example: an amount of 150 over 4 periods gives 600, shown as "$600". An amount of 12.5
		// over 3 periods gives 37.5, shown as "$37.50".
		goalFragment.totalGoal = goalFragment.monthlySavings * goalFragment.months;
		goalFragment.dollarsText.setText(ViewUtils.newBuilder("$").append(goalFragment.formatAmount(goalFragment.totalGoal)).toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_goals, container, false);
		// Spinner position i stands for i + 1 periods. Entering edit mode selects position `months
		// - 1`, so it expects `months` to be between 1 and 8.
		final  String[] monthList = {"1 weeks","2 weeks","3 weeks","4 weeks","5 weeks","6 weeks","7 weeks","8 weeks"};

		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), "Goals", "Goals");

		// These buttons belong to the host activity's toolbar, not to this fragment's layout, so
		// the activity must provide `R.id.toolbar` with these children.
		Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
		editAddButton = toolbar.findViewById(R.id.edit_add);

		saveButton = toolbar.findViewById(R.id.save);
		hamburgerButton = toolbar.findViewById(R.id.humberger_button);

		editAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dashboard dashboardActivity = (Dashboard) getActivity();
				// This label is only logged.
				String value = dashboardActivity.selectedTabPosition == 2 ? "Magic Goal" : "Magic  Goal  Checklist";
				Log.d("WOw", value);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
				// Entering edit mode calls `showGoalView` first to reset every view, then swaps
				// the amount, period and purpose texts for their editors.
				if (!editing){
					editing = true;
					updateButtons();



					showGoalView();

					amountText.setVisibility(View.GONE);
					amountEdit.setVisibility(View.VISIBLE);
					// Whole amounts are shown without decimals and others with two, for example
					// 150.0 as "150" and 12.5 as "12.50". Locale.US keeps a dot so the watcher's
					// `parseDouble` accepts the text. Setting the text also fires the watcher,
					// which recomputes the total.
					amountEdit.setText(monthlySavings == (long) monthlySavings ? String.valueOf((long) monthlySavings) : String.format(Locale.US, "%.2f", monthlySavings));

					monthsText.setVisibility(View.GONE);
					monthsLayout.setVisibility(View.VISIBLE);

					int spinnerPosition =months - 1;
					monthsSpinner.setSelection(spinnerPosition);

					educationText.setVisibility(View.GONE);
					educationLayout.setVisibility(View.VISIBLE);

					educationEdit.setText(purpose);
					dollarsText.setText(ViewUtils.newBuilder("$").append(String.valueOf(formatAmount(totalGoal))).toString());
					if (PreferenceStore.getSavingsPartner(getActivity())){
						partnerLabel.setVisibility(View.VISIBLE);
						partnerEmailText.setVisibility(View.GONE);
						partnerEmailEdit.setVisibility(View.VISIBLE);
					}

				}else{
					// Leaving edit mode shows the goal view if a goal exists and the empty state
					// otherwise.
					editing = false;
					updateButtons();
					if (hasGoal){
						showGoalView();
					}else{
						showEmptyState();
					}


				}
			}
		});



		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
				// Save does not post by itself. It triggers Done on the purpose field so that
				// validation and the request stay in one listener.
				educationEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

			}
		});



		progressBar = root.findViewById(R.id.progressBar);

		titleText = root.findViewById(R.id.textView2);
		descriptionText = root.findViewById(R.id.i_text);
		nameText = root.findViewById(R.id.name);
		pledgeText = root.findViewById(R.id.pledge);
		amountText = root.findViewById(R.id.amount);
		goalImage =  root.findViewById(R.id.image);

		amountEdit = root.findViewById(R.id.amount_enter);



		monthsText = root.findViewById(R.id.for_months);
		monthsLayout = root.findViewById(R.id.for_months_layout);
		monthsSpinner = root.findViewById(R.id.for_months_edittext);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,monthList);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthsSpinner.setAdapter(spinnerArrayAdapter);


		educationText = root.findViewById(R.id.for_education);
		educationLayout = root.findViewById(R.id.for_education_layout);
		educationEdit = root.findViewById(R.id.for_education_edittext);

		partnerLabel = root.findViewById(R.id.saving_partner);
		partnerEmailText = root.findViewById(R.id.saving_partner_email);
		partnerEmailEdit = root.findViewById(R.id.saving_partner_email_edittext);

		 videoView = (VideoView) root.findViewById(R.id.video_path);

		mediaController = new MediaController(getActivity());
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);
		videoView.setZOrderMediaOverlay(true);
		// The background drawable covers the video until the user taps it, and the tap clears it
		// to transparent.
		videoView.setBackgroundResource(R.drawable.video_back_ground);


		videoView.requestFocus();

		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				videoView.setBackgroundColor(Color.TRANSPARENT);
			}
		});


		videoView.setVideoURI(Uri.parse("https://files.sample-host.example/videos/intro-video.mp4"));
		// The prepared listener is empty, so nothing in this code starts playback automatically.
		videoView.setOnPreparedListener(
				new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
					}
				});

		educationEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Checks run in order: amount, then periods, then purpose. The first failure
				// returns false without posting. An empty purpose gets a blank error marker.
				if (actionId == EditorInfo.IME_ACTION_DONE) {



					if (monthlySavings == 0) {
						showToast(R.string.amount_limit);
						return false;
					} else if (months == 0) {
						showToast(R.string.months_limit);
						return false;
					}
					purpose = educationEdit.getText().toString();
					if (TextUtils.isEmpty(purpose)) {
						educationEdit.setHint("Enter Reason");
						educationEdit.setError(" ");
						return false;
					}

					educationEdit.setHint("Enter Reason");

					// The email is read from the editor even when it is hidden, then blanked if
					// the savings-partner feature is off.
					partnerEmail = partnerEmailEdit.getText().toString();
					if (!PreferenceStore.getSavingsPartner(getActivity())) {
						partnerEmail = "";
					}
					// The progress bar is passed with VISIBLE when the parameters are built, and
					// GoalCallback's `onFinish` sets it back to GONE.
					HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);
					params.put("token", PreferenceStore.getToken(getActivity()));
					// Numbers are sent through `String.valueOf`, so a total of 600 goes out as
					// "600.0".
					params.put("total_goal", String.valueOf(totalGoal));
					params.put("purpose", purpose);
					params.put("monthly_savings", String.valueOf(monthlySavings));
                    params.put("number_of_months", String.valueOf(months));

					params.put("savings_partner_email", partnerEmail);
					params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));




					String url = "https://program.sample-host.example/api/goal/update";
					ApiClient.post(url, params, getActivity(), new GoalCallback(GoalFragment.this));


				}
				// The listener returns false on every path, including after posting, so the event
				// is never reported as consumed.
				return false;
			}
		});

		atTheEndText = root.findViewById(R.id.at_the_end);
		iWillHaveText = root.findViewById(R.id.i_will_have);
		dollarsText = root.findViewById(R.id.dollars);

		// The empty state shows until the `loadGoal` reply arrives. Every view it touches must
		// already be bound at this point.
		showEmptyState();

		loadGoal();

		nameText.setText(PreferenceStore.getName(getActivity()));

		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("key", amountEdit.getText().toString());

				// An empty or unparsable entry counts as 0. A value above 10000 is replaced by 1
				// and a toast is shown. For example, typing "20000" sets the text to "1", which
				// fires this watcher again and parses 1.
				if (!amountEdit.getText().toString().equals("")) {
					try {
						monthlySavings = Double.parseDouble(amountEdit.getText().toString());
					} catch (NumberFormatException e) {
						monthlySavings = 0;
					}
					if (monthlySavings > 10000) {
						monthlySavings = 1;
						amountEdit.setText("1");
						Toast.makeText(getActivity(), R.string.amount_limit, Toast.LENGTH_SHORT).show();
					}
				} else {
					monthlySavings = 0;
				}

				// The total is recomputed after every edit, including the ones made by code.
				refreshTotal(GoalFragment.this);
			}
		});

		monthsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			// Position 0 means 1 period and position 7 means 8.
			months = i+1;
				refreshTotal(GoalFragment.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		updatePartnerVisibility();
		return root;
	}

	/**
	 * Switches to the read-only goal layout: it shows the texts, hides the editors, then lets
	 * `updatePartnerVisibility` decide the partner label and text, which can override the VISIBLE
	 * set just above.
	 */
	public final void showGoalView() {
		titleText.setText(R.string.remember);
		descriptionText.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		pledgeText.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);

		amountEdit.setVisibility(View.GONE);
		monthsText.setVisibility(View.VISIBLE);

		monthsLayout.setVisibility(View.GONE);
		educationText.setVisibility(View.VISIBLE);

		educationLayout.setVisibility(View.GONE);
		atTheEndText.setVisibility(View.VISIBLE);
		iWillHaveText.setVisibility(View.VISIBLE);
		dollarsText.setVisibility(View.VISIBLE);
		
		partnerEmailEdit.setVisibility(View.GONE);
		partnerEmailText.setVisibility(View.VISIBLE);

		updatePartnerVisibility();
	}

	/**
	 * When not editing, the toolbar shows the hamburger and "Edit" and hides Save. While editing,
	 * it shows "Cancel" and Save and makes the hamburger invisible, keeping its space.
	 */
	public void updateButtons(){
		if (!editing) {
			Log.d("Check", "False");
			hamburgerButton.setVisibility(View.VISIBLE);
			editAddButton.setVisibility(View.VISIBLE);
			editAddButton.setText(R.string.edit);
			saveButton.setVisibility(View.GONE);

		}else{
			Log.d("Check", "True");
			editAddButton.setVisibility(View.VISIBLE);
			editAddButton.setText(R.string.cancel);
			saveButton.setVisibility(View.VISIBLE);
			hamburgerButton.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Hides every goal text and editor and sets the title prompt. Partner visibility is left to
	 * `updatePartnerVisibility`.
	 */
	public final void showEmptyState() {
		titleText.setText(R.string.to_define);
		descriptionText.setVisibility(View.GONE);

		nameText.setVisibility(View.GONE);
		pledgeText.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);

		amountEdit.setVisibility(View.GONE);
		monthsText.setVisibility(View.GONE);

		monthsLayout.setVisibility(View.GONE);
		educationText.setVisibility(View.GONE);

		educationLayout.setVisibility(View.GONE);
		atTheEndText.setVisibility(View.GONE);

		iWillHaveText.setVisibility(View.GONE);
		dollarsText.setVisibility(View.GONE);

		updatePartnerVisibility();
	}

	/**
	 * Whole values are printed as integers and others with exactly two decimals using the default
	 * locale's symbols. For example, 600.0 becomes "600" and 37.5 becomes "37.50".
	 */
	public final String formatAmount(double value) {
		long val = (long) value;
		if (value == val) {
			Log.d("Wow If", "" + value);
			return String.format("%d", val);
		} else {
			Log.d(" Wow Else", "" + value);
			DecimalFormat df = new DecimalFormat("0.00");
			return df.format(value);
		}
	}

	/**
	 * The partner label and email text are shown only when the savings-partner feature is on. The
	 * editor is hidden in both cases.
	 */
	public final void updatePartnerVisibility(){
		if (PreferenceStore.getSavingsPartner(getActivity())){
			partnerLabel.setVisibility(View.VISIBLE);
			partnerEmailText.setVisibility(View.VISIBLE);
		}else{
			partnerLabel.setVisibility(View.GONE);
			partnerEmailText.setVisibility(View.GONE);
		}
		partnerEmailEdit.setVisibility(View.GONE);
	}



	public final void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fetches the stored goal for the current token and program. Both retry hooks call this method
	 * again.
	 */
	public final void loadGoal() {
		HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);
		params.put("token", PreferenceStore.getToken(getActivity()));
		params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

		String url = "https://program.sample-host.example/api/goal";
		ApiClient.post(url, params, getActivity(), new ResponseCallback() {


			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(JSONObject response) {

				try {
					// A reply without "success" is ignored. With success false, the fragment stays
					// as it was and `hasGoal` is unchanged.
					if (!response.has("success")) {
						return;
					}
					if (response.getBoolean("success")) {
						hasGoal = true;
						showGoalView();
						if (response.has("image")) {
							Log.d("Inside", "Image");
							Glide.with(getActivity())
									.asBitmap()
									.load(response.getString("image"))
									.into(goalImage);
						}
						if (response.has("data")) {
							JSONObject goalObject = response.getJSONObject("data");

							// A missing key throws here. The catch then skips the rendering and
							// the unread-badge update.
							monthlySavings = goalObject.getDouble("monthly_savings");
							months = goalObject.getInt("number_of_months");
							purpose = goalObject.getString("purpose");
							totalGoal = goalObject.getDouble("total_goal");

							if (goalObject.has("savings_partner_email")){
								partnerEmail = goalObject.getString("savings_partner_email");

								partnerEmailEdit.setText(partnerEmail);
								partnerEmailText.setText(partnerEmail);
							}

							Log.d("params", "" + monthlySavings + months + purpose + totalGoal);
							amountText.setText("$" + formatAmount(monthlySavings));
							String monthText = "for <b>" + months + " weeks</b> ";
							monthsText.setText(Html.fromHtml(monthText));
							String purposeText = "for <b>" + purpose + "</b> ";
							educationText.setText(Html.fromHtml(purposeText));

							dollarsText.setText("$" + formatAmount(totalGoal));

						}

						if (response.has("unread_message_count")){
							int unread = response.getInt("unread_message_count");
							// The badge is updated only for a non-zero count, so a zero count
							// leaves any earlier badge in place.
							if (unread != 0){
								Dashboard dashboardActivity = (Dashboard) getActivity();
								dashboardActivity.setMessageBadge(unread);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRetry() {

				loadGoal();
			}

			@Override
			public void onRetryAlt() {

				loadGoal();
			}

			@Override
			public void onFinish() {
				// Hides the progress bar made visible when the parameters were built.
				progressBar.setVisibility(View.GONE);

			}
		});
	}
}

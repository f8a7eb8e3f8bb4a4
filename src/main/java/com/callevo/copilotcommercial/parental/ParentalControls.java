/*
 * Holds the parental-control state for the signed-in user and answers whether titles, categories
 * and ratings are blocked, using settings read from AppPreferences. getInstance returns one
 * process-wide object and reloads the enabled flag and the live-stream blocked channels whenever
 * the stored credentials hash changes. startUnblockPeriod starts a timed unblock period, tracked
 * by unblockActive and ended by an AlarmManager broadcast to UnblockExpirationHandler. Passcode
 * entry is shown as added fragments, with an unlock fragment first whenever the passcode is
 * locked, and results come back through two small callback classes.
 */
package com.callevo.copilotcommercial.parental;

import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.DataRestrictionPolicy;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieRating;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.TvRating;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.DelimitedStringSet;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ParentalControls implements DataRestrictionPolicy {

	private static final String PREF_PREFIX_LIVESTREAM_BLOCKED_CHANNELS = "PARENTAL_CONTROLS_LIVESTREAM_BLOCKED_CHANNELS";
	/**
	 * Volatile so that the double-checked creation in getInstance publishes a fully built object
	 * to other threads.
	 */
	private static volatile ParentalControls instance;
	private final String adultLabel = "Adult";
	private final String matureLabel = "Mature";
	/**
	 * Text that replaces restricted titles; it is read from resources once, when the instance is
	 * created.
	 */
	private static String blockedTitle;
	/**
	 * Four hours, i.e. 14,400,000 ms, added to elapsed realtime when the unblock alarm is set.
	 */
	private static long expirationDuration = TimeUnit.MILLISECONDS.convert(4, TimeUnit.HOURS);
	/**
	 * Kept in memory only; nothing here stores it in preferences, so a new process starts at zero.
	 */
	private int passCodeAttempts = 0;
	/**
	 * Hash of the credentials that the loaded state belongs to; getInstance compares against it on
	 * every call.
	 */
	private volatile String credentialsHash;
	private boolean isEnabled;
	/**
	 * Package-visible so that UnblockExpirationHandler can clear it when the alarm fires.
	 */
	boolean unblockActive = false;
	/**
	 * Only the keys matter, since the values are always Boolean.TRUE. Access is guarded by
	 * synchronizing on the map itself.
	 */
	private HashMap unlockedTitles = new HashMap();
	/**
	 * UnblockExpirationHandler casts each element to UnblockExpirationListener, so only such
	 * objects may be added.
	 */
	HashSet expirationListeners = new HashSet();
	private DelimitedStringSet blockedChannels;

	private ParentalControls() {}

	public static ParentalControls getInstance() {
		final DirectvApplication app = DirectvApplication.getInstance2();

		if (instance == null) {
			synchronized (ParentalControls.class) {
				if (instance == null) {
					instance = new ParentalControls();
					blockedTitle = app.getResources().getString(R.string.guide_blocked_title);
				}
			}
		}
		AppPreferences prefs = app.getPrefs();
		// Checked on every call, not only at creation, so a change of stored credentials reloads
		// the per-user settings.
		String currentCredentialsHash = prefs.getCredentials().hash;

		// TextUtils.equals treats two nulls as equal, so if the current hash is also null on the
		// first call, nothing is loaded here.
		if (!TextUtils.equals(instance.credentialsHash, currentCredentialsHash)){
			instance.credentialsHash = currentCredentialsHash;
			instance.isEnabled = prefs.isParentalControlsEnabled();
			instance.loadBlockedChannels();
		}

		return instance;
	}

	private boolean isAdultOrMature(String label) {
		// The label must be non-null; the match ignores case, so "ADULT" and "mature" both count.
		return label.equalsIgnoreCase(adultLabel) || label.equalsIgnoreCase(matureLabel);
	}
	
	private void loadBlockedChannels() {
		// A new set is built each time, so channels loaded for earlier credentials are not carried
		// over.
		blockedChannels = new DelimitedStringSet(PREF_PREFIX_LIVESTREAM_BLOCKED_CHANNELS);
		final DirectvApplication app = DirectvApplication.getInstance2();
		String blocked = app.getPrefs().getLiveStreamBlockedChannels();
		blockedChannels.addDelimited(blocked);
	}

	private void scheduleUnblockExpiration(boolean active) {
		unblockActive = active;
		Context ctx = DirectvApplication.getInstance2();
		Intent intent = new Intent(ctx, UnblockExpirationHandler.class);
		// The component, request code 0 and flags are the same on every call, so the cancel branch
		// matches the PendingIntent set by an earlier call.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		if (unblockActive) {
			// ELAPSED_REALTIME counts time since boot and does not wake a sleeping device; the
			// broadcast arrives at or after that point.
			alarmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + expirationDuration, alarmIntent);
		} else {
			alarmMgr.cancel(alarmIntent);
		}
	}

	public void setParentalEnabled(boolean enabled) {
		isEnabled = enabled;
		// Disabling also ends any unblock period and cancels its alarm; enabling leaves an
		// existing period running.
		if (!isEnabled) {
			scheduleUnblockExpiration(false);
		}
		DirectvApplication app = DirectvApplication.getInstance2();
		app.getPrefs().setParentalControlsEnabled(isEnabled);
	}
	
	public boolean isMovieRatingBlocked() {
		DirectvApplication app = DirectvApplication.getInstance2();
		AppPreferences prefs = app.getPrefs();
		int rating = prefs.getMovieRatings();
		// A set bit means the rating is allowed, so a cleared NC17 or X bit counts as blocked;
		// e.g. NC17 set and X cleared returns true.
		boolean blockedNC17 = (rating & MovieRating.NC17_BIT.value()) == 0;
		boolean blockedX = (rating & MovieRating.X_BIT.value()) == 0;
		return blockedNC17 || blockedX;
	}
	
	@Override
	public String getProgramTitle(boolean checkTitle, String title) {
		DirectvApplication app = DirectvApplication.getInstance2();
		AppPreferences prefs = app.getPrefs();
		
		// Any one of the three settings is enough. The title is replaced only when checkTitle is
		// true and title is non-null; otherwise it comes back unchanged.
		if (prefs.isHideAdultTitles() || isMovieRatingBlocked() || isTvRatingBlocked()) {
			if (checkTitle && title != null) {
				title = blockedTitle;
			}
		}
		
		return title;
	}
	
	public boolean isTvRatingBlocked() {
		DirectvApplication app = DirectvApplication.getInstance2();
		AppPreferences prefs = app.getPrefs();
		TvRating tvRatingItem = TvRating.getHighestSelected(prefs.getTvRatings());
		// Only a highest selection of TVMA or AllowAll returns false; any other highest selection
		// counts as blocked.
		return tvRatingItem != TvRating.TVMA && tvRatingItem != TvRating.AllowAll;
	}

	@Override
	public boolean isBlockedTitle(String title, String categoryName) {
		// Evaluated left to right with short-circuiting, so title is read only when controls are
		// on and no unblock period is active. The title must equal categoryName ignoring case and
		// be exactly "Mature" or "Adult". E.g. title "Adult" with category "ADULT" passes, but
		// title "adult" does not.
		return isEnabled && !isUnblockActive() &&
				title.equalsIgnoreCase(categoryName) && (matureLabel.equals(title) || adultLabel.equals(title)) &&
				(DirectvApplication.getInstance2().getPrefs().isHideAdultTitles() ||
				isTvRatingBlocked() || isMovieRatingBlocked());
	}

	public boolean isCategoryBlocked(List<Category> subCategories, Category category) {
		// Returns true at the first adult or mature label or sub-category name; null lists and a
		// null category are skipped.
		if (subCategories != null) {
			for (Category item : subCategories) {
				if (isAdultOrMature(item.getLabel())) {
					return true;
				}
				List<String> subCategoryList = item.getSubCategoryList();
				if (subCategoryList != null) {
					for (String subCategory : subCategoryList) {
						if (isAdultOrMature(subCategory)) {
							return true;
						}
					}
				}
			}
		}
		
		if (category != null) {
			if (isAdultOrMature(category.getLabel())) {
				return true;
			}

			List<String> subCategoryList = category.getSubCategoryList();
			if (subCategoryList != null) {
				for (String item : subCategoryList) {
					if (isAdultOrMature(item)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public void unlockTitle(String title) {
		// A title stays unlocked until startUnblockPeriod clears the map.
		synchronized (unlockedTitles) {
			unlockedTitles.put(title, Boolean.TRUE);
		}
	}

	public boolean isTitleUnlocked(String title) {
		synchronized (unlockedTitles) {
			return unlockedTitles.containsKey(title);
		}
	}

	public void requestPassCode(FragmentManager fm, PassCodeFragment.PassCodeResultListener callback, int mode, int validateAction, boolean clear) {
		boolean isLocked = DirectvApplication.getInstance2().getPrefs().isParentalPasscodeLocked();
		// A locked passcode is unlocked first, and the caller's listener then receives the unlock
		// result in place of a passcode result.
		if (isLocked) {
			showUnlockDialog(fm, new PassCodeUnlockCallback(fm, callback, clear), clear);
			return;
		}

		FragmentTransaction ft = fm.beginTransaction();
		PassCodeFragment passFrag = new PassCodeFragment();
		Bundle args = new Bundle();
		args.putInt("MODE", mode);
		args.putInt("VALIDATE_ACTION", validateAction);
		passFrag.setArguments(args);
		passFrag.setCallback(new PassCodeCallback(fm, callback, clear));
		// Added without a container under a tag, and committed allowing state loss so a call made
		// after the activity saved its state does not throw.
		ft.add(passFrag, "passcodeFrag");
		ft.commitAllowingStateLoss();
	}

	public void showUnlockDialog(FragmentManager fm, PassCodeUnlockFragment.UnlockResultListener callback, boolean resetFlow){
		FragmentTransaction ft = fm.beginTransaction();
		PassCodeUnlockFragment unlockFragment = new PassCodeUnlockFragment();
		Bundle args = new Bundle();
		args.putBoolean("RESET_PASSCODE", resetFlow);
		unlockFragment.setArguments(args);
		unlockFragment.setUnlockListener(callback);
		ft.add(unlockFragment, "passcodeUnlockFrag");
		ft.commitAllowingStateLoss();
	}

	private class PassCodeCallback implements PassCodeFragment.PassCodeResultListener {

		private FragmentManager fragmentManager;
		private PassCodeFragment.PassCodeResultListener listener;
		private boolean resetPasscode;

		public PassCodeCallback(FragmentManager fm, PassCodeFragment.PassCodeResultListener listener, boolean clear) {
			fragmentManager = fm;
			this.listener = listener;
			resetPasscode = clear;
		}

		@Override
		public void onPassCodeResult(boolean success) {
			// Read again after entry, because the attempt just made may have locked the passcode.
			final boolean isLocked = DirectvApplication.getInstance2().getPrefs().isParentalPasscodeLocked();
			if (isLocked) {
				// Mode 0 and validate action -1 are passed, but with the passcode locked this call
				// goes straight to the unlock fragment.
				requestPassCode(fragmentManager, listener, 0, -1, resetPasscode);
			} else if (listener != null) {
				listener.onPassCodeResult(success);
			}
		}
	}

	private class PassCodeUnlockCallback implements PassCodeUnlockFragment.UnlockResultListener {

		private FragmentManager fragmentManager;
		private PassCodeFragment.PassCodeResultListener listener;
		private boolean resetPasscode;

		public PassCodeUnlockCallback(FragmentManager fm, PassCodeFragment.PassCodeResultListener listener, boolean clear) {
			fragmentManager = fm;
			this.listener = listener;
			resetPasscode = clear;
		}

		@Override
		public void onUnlockResult(boolean success) {
			if (listener != null) {
				// Unlock success or failure reaches the caller as if it were a passcode result.
				listener.onPassCodeResult(success);
			}
		}
	}

	public void startUnblockPeriod(){
		synchronized (unlockedTitles) {
			// Clearing first means titles unlocked one at a time before the period are not kept
			// once it ends.
			unlockedTitles.clear();
		}
		scheduleUnblockExpiration(true);
	}

	public int getPassCodeAttempts(){
		return passCodeAttempts;
	}

	public void incrementPassCodeAttempts(){
		// The counter has no upper bound; callers read it through getPassCodeAttempts and clear it
		// with resetPassCodeAttempts.
		passCodeAttempts++;
	}

	public boolean isUnblockActive()
	{
		return unblockActive;
	}

	public boolean isParentalEnabled()
	{
		return isEnabled;
	}

	public void resetPassCodeAttempts() {
		passCodeAttempts = 0;
	}

}

/*
 * Drives push messaging for a host app: it registers the device with Google Cloud Messaging,
 * reports the registration to the alerts server, turns incoming messages into notifications and
 * prompts for updates. A home activity calls onCreateHomeActivity, which checks Play Services,
 * reuses the stored id or obtains one in the background, re-sends the server report while no
 * accepted answer is stored, and starts a version check once CHECK_VERSION_PERIOD has passed since
 * the last saved check. Message receivers call an onMessage overload. AsyncTask results come back
 * through GCMPrefsHelper and the optional listener.
 */
package com.galvimex.andpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvimex.andpush.bo.Versions;
import com.galvimex.andpush.workers.CheckVersionWorker;
import com.galvimex.andpush.workers.RegisterManualAlertsGSM;

import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

public class GCMUtil {

	public static final String APS = "aps";
	public static final String CONTENT = "content";
	public static final String MSG = "msg";
	public static final String XID = "xid";
	public static final String GCM_INTENT_SERVICE = "GCMIntentService";
	/**
	 * 7,200,000; compared against the difference of two TimeAgoHelper timestamps in
	 * onCreateHomeActivity.
	 */
	public static final int CHECK_VERSION_PERIOD = 1000 * 60 * 60 * 2;
	public static final String URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=";
	/** The alerts server; the system property andpush.alerts_server, a setting, points it elsewhere. */
	public static final String ALERTS_SERVER = System.getProperty("andpush.alerts_server", "http://www.alerts-api.example/");

	/**
	 * Combined with the elapsed-realtime clock to give each custom notification intent a data URI
	 * of its own.
	 */
	private static final String UNIQUE_DATA_SCHEME = "foobar://";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public static String getUrlPlayStore(Context context) {
		return URL_PLAY_STORE + context.getPackageName();
	}

	/**
	 * Posts one notification: the CONTENT extra must hold a JSON object whose APS member becomes a
	 * PushAlert, and its alert text fills both the short and expanded text. Any exception, such as
	 * a missing extra or malformed JSON, is swallowed and nothing is posted.
	 */
	public static void onMessage(final Context context, Intent gcmIntent,
								 Intent homeIntent, int smallIconId, int largeIconId,
								 final NotificationSoundInterface notifSoundInterf,
								 final NotificationIntentInterface notifIntentInterf) {
		try {
			JSONObject jsobj = new JSONObject(gcmIntent.getStringExtra(CONTENT));
			PushAlert pushAlert = new PushAlert(jsobj.getJSONObject(APS));
			Intent intent = homeIntent;
			if (notifIntentInterf != null) {
				// custom intent
				intent = notifIntentInterf.getintentFromPushAlert(context, pushAlert);
				if (intent != null) {
					// With request code 0 and no flags, PendingIntent.getActivity returns an
					// existing PendingIntent whose Intent compares equal, and that comparison
					// includes the data URI; a fresh URI keeps a tap from opening an earlier
					// notification's intent.
					intent.setData(Uri
							.parse(UNIQUE_DATA_SCHEME + SystemClock.elapsedRealtime()));
				}
			}
			// Reached when the interface returns null; the home intent gets no unique URI, so
			// these notifications share one PendingIntent.
			if (intent == null) {
				intent = homeIntent;
			}
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContentTitle(context.getString(R.string.app_name));
			mBuilder.setAutoCancel(true);
			mBuilder.setSmallIcon(smallIconId);
			// -1 means no large icon, as the shorter overloads pass.
			if (largeIconId != -1) {
				mBuilder.setLargeIcon(BitmapFactory.decodeResource(
						context.getResources(), largeIconId));
			}
			mBuilder.setContentText(pushAlert.alert);
			mBuilder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(pushAlert.alert));
			mBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
					intent, 0));
			// A custom sound is asked for only with an interface and a named sound; a null Uri
			// falls back to default sound, vibration and lights.
			if (notifSoundInterf != null
					&& !TextUtils.isEmpty(pushAlert.sound)) {
				Uri notifSound = notifSoundInterf.getSoundFromName(context,
						pushAlert);
				if (notifSound != null) {
					mBuilder.setSound(notifSound);
				} else {
					mBuilder.setDefaults(Notification.DEFAULT_ALL);
				}
			} else {
				mBuilder.setDefaults(Notification.DEFAULT_ALL);
			}
			Notification notification = mBuilder.build();
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// A random id keeps each message as a separate notification rather than replacing the
			// last one, unless two draws collide.
			mNotificationManager.notify(new Random().nextInt(), notification);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unused")
	private static void showCustomNotification(PushAlert pushAlert,
			int smallIconId, Context context,
			NotificationSoundInterface notifSoundInterf, Intent intent) {

		Notification notif = new Notification(smallIconId, pushAlert.alert,
				System.currentTimeMillis());

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);
		contentView.setImageViewResource(R.id.image, smallIconId);
		SpannableString spanString = new SpannableString(context.getString(
				R.string.notif_format,
				context.getString(R.string.app_name),
				pushAlert.alert));
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, context.getString(
				R.string.app_name).length(), 0);
		contentView.setTextViewText(R.id.text, spanString);
		notif.contentView = contentView;
		notif.contentIntent = PendingIntent
				.getActivity(context, 0, intent, 0);
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		if (notifSoundInterf != null
				&& !TextUtils.isEmpty(pushAlert.sound)) {
			Uri notifSound = notifSoundInterf.getSoundFromName(context,
					pushAlert);
			if (notifSound != null) {
				notif.sound = notifSound;
			} else {
				notif.defaults = Notification.DEFAULT_ALL;
			}
		} else {
			notif.defaults = Notification.DEFAULT_ALL;
		}
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager
				.notify(new Random().nextInt(), notif);
		
	}

	/**
	 * The overloads below build the home Intent from a class or pass -1 and null for omitted
	 * arguments, and all end in the seven-argument Intent version.
	 */
	public static void onMessage(final Context context, Intent gcmIntent,
			Class homeActivityClass, int smallIconId, int largeIconId,
			final NotificationSoundInterface notifSoundInterf,
			NotificationIntentInterface notifIntentInterf) {
		Intent homeIntent = new Intent(context, homeActivityClass);
		onMessage(context, gcmIntent, homeIntent, smallIconId, largeIconId,
				notifSoundInterf, notifIntentInterf);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Class homeActivityClass, int smallIconId,
								 final NotificationSoundInterface notifSoundInterf,
			NotificationIntentInterface notifIntentInterf) {
		Intent homeIntent = new Intent(context, homeActivityClass);
		onMessage(context, gcmIntent, homeIntent, smallIconId, -1,
				notifSoundInterf, notifIntentInterf);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Class homeActivityClass, int smallIconId, int largeIconId,
								 final NotificationSoundInterface notifSoundInterf) {
		Intent homeIntent = new Intent(context, homeActivityClass);
		onMessage(context, gcmIntent, homeIntent, smallIconId, largeIconId,
				notifSoundInterf, null);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Class homeActivityClass, int smallIconId, int largeIconId) {
		onMessage(context, gcmIntent, homeActivityClass, smallIconId,
				largeIconId, null);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Class homeActivityClass, int smallIconId) {
		onMessage(context, gcmIntent, homeActivityClass, smallIconId, -1);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Intent homeIntent, int smallIconId, int largeIconId) {
		onMessage(context, gcmIntent, homeIntent, smallIconId, largeIconId,
				null, null);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Intent homeIntent, int smallIconId) {
		onMessage(context, gcmIntent, homeIntent, smallIconId, -1);
	}

	public static void onMessage(final Context context, Intent gcmIntent,
			Intent homeIntent, int smallIconId, NotificationIntentInterface notifIntentInterface) {
		onMessage(context, gcmIntent, homeIntent, smallIconId, -1, null,
				notifIntentInterface);
	}

	/**
	 * Runs RegisterManualAlertsGSM off the UI thread: a Bundle whose result is true stores 1, any
	 * other Bundle or null stores 0. A null context or an exception stores nothing, so the
	 * previous value decides whether onCreateHomeActivity retries.
	 */
	public static void onRegistered(final Context context,
			String registrationId) {
		try {
			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... params) {
					try {

						if (context == null) {
							return false;
						}
						RegisterManualAlertsGSM registerManualAlertsGSM = new RegisterManualAlertsGSM(
								context);
						Bundle data = new Bundle();
						data = registerManualAlertsGSM.start(data);
						if (data != null && data.getBoolean("result")) {
							GCMPrefsHelper.responseReceived(context, true);
						} else {
							GCMPrefsHelper.responseReceived(context, false);
						}
						return true;
					} catch (Exception e) {
						return false;
					}
				}

			}.execute();
		} catch (Exception e) {
		}
	}

	public static String getUUID(final Context context) {
		return Settings.Secure
				.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * True only for SUCCESS. The resolution dialog for a recoverable error appears once per
	 * install, since DIALOG_SHOWN is stored and nothing here resets it.
	 */
	public static boolean checkPlayServices(Activity context) {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)
					&& !GCMPrefsHelper.getDialogShown(context)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, context,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
				GCMPrefsHelper.setDialogShown(context);
			}
			return false;
		}
		return true;
	}

	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Rethrown unchecked, so callers need no handler.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns the stored id only if it was obtained under the installed versionCode. Example:
	 * stored with 7, app now 8, so the server answer resets to -1 and null is returned, making
	 * onCreateHomeActivity register and report again.
	 */
	public static String getRegistrationId(Context context) {
		String registrationId = GCMPrefsHelper.getRegistrationId(context);
		if (TextUtils.isEmpty(registrationId)) {
			return null;
		}
		int registeredVersion = GCMPrefsHelper
				.getRegistrationIdVersion(context);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			GCMPrefsHelper.resetResponseReceived(context);
			return null;
		}
		return registrationId;
	}

	/**
	 * gcm.register blocks on the network, so it runs in doInBackground, with the server report
	 * started before the id and version are stored. On IOException nothing is stored and the
	 * listener gets null; it passes false here and true on the stored-id path.
	 */
	private static void registerInBackground(final GoogleCloudMessaging gcm, final Context context, final String senderId,
			final OnRegisteredListener listener) {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String regid = null;
				try {
					regid = gcm.register(senderId);
					onRegistered(context, regid);

					GCMPrefsHelper.setRegistrationId(context, regid);
					GCMPrefsHelper
							.setRegistrationIdVersion(context,
									getAppVersion(context));
				} catch (IOException ex) {
				}
				return regid;
			}

			@Override
			protected void onPostExecute(String regid) {
				if (listener != null) {
					listener.onRegistered(regid, false);
				}
			}

		}.execute(null, null, null);
	}

	public static void onCreateHomeActivity(final Activity context,
			String senderId) {
		onCreateHomeActivity(context, senderId, null);
	}

	/**
	 * The whole body sits in a catch-all, so any failure silently skips registration and the
	 * version check.
	 */
	public static void onCreateHomeActivity(final Activity context,
			String senderId, OnRegisteredListener listener) {
		try {
			if (checkPlayServices(context)) {
				GoogleCloudMessaging gcm = GoogleCloudMessaging
						.getInstance(context);

				String regid = getRegistrationId(context);
				if (TextUtils.isEmpty(regid)) {
					registerInBackground(gcm, context, senderId, listener);
				} else {
					// A refused or unanswered report is sent again on each launch until an
					// accepted answer is stored.
					if (GCMPrefsHelper.needToRetryToSubscribe(context)) {
						onRegistered(context, regid);
					}

					if (listener != null) {
						listener.onRegistered(regid, true);
					}
				}

				long current = TimeAgoHelper.getCurrentTimestamp();
				long lastCheck = GCMPrefsHelper.getLastVersionCheck(context);

				// The time is saved only when checkIsOkAppVersion returns true, so after an
				// up-to-date result, a forced update or a failed fetch the check runs again next
				// launch.
				if (context.getResources().getBoolean(R.bool.enable_check_verion)
						&& (current - lastCheck) > GCMUtil.CHECK_VERSION_PERIOD) {
					// The fetch runs in the background; onPostExecute runs on the UI thread, where
					// the dialog is shown.
					new AsyncTask<Boolean, Boolean, Versions>() {

						@Override
						protected Versions doInBackground(Boolean... booleans) {

							CheckVersionWorker checkVersionWorker = new CheckVersionWorker(
									context);

							Bundle data = new Bundle();
							data = checkVersionWorker.start(data);
							Versions versions = null;
							if (data != null) {
								versions = data.getParcelable("result");
							}
							return versions;

						}

						@Override
						protected void onPostExecute(Versions result) {
							super.onPostExecute(result);
							if (result != null) {
								if (checkIsOkAppVersion(context,
										result.min_version,
										result.current_version,
										getUrlPlayStore(context))) {
									GCMPrefsHelper.setLastVersionCheck(context, TimeAgoHelper.getCurrentTimestamp());
								}
							}
						}
					}.execute();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Example with installed 10 and current 12: min 11 shows the forced dialog and returns false;
	 * min 9 shows the optional dialog and returns true. Installed 12 or more, or any exception,
	 * returns false with no dialog.
	 */
	private static boolean checkIsOkAppVersion(final Activity context,
			int min_version, int current_version, final String urlPlayStore) {
		try {

			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

			// a newer version is available
			if (versionCode < current_version) {

				boolean mustUpdate = min_version > versionCode;
				if (mustUpdate) {
					showUpdateDialog(context, true, urlPlayStore);

					return false;
				} else {
					showUpdateDialog(context, false, urlPlayStore);
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Both variants have a button that opens the store URL and finishes the activity. The forced
	 * one also finishes it on cancel; the optional one adds a button that only dismisses.
	 */
	private static void showUpdateDialog(final Activity context,
			boolean mustUpdate, final String urlPlayStore) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context)
					.setTitle(R.string.version_update_dialog_title)

					.setPositiveButton(R.string.version_update_dialog_telecharger,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(urlPlayStore));
									context.startActivity(browserIntent);
									context.finish();
								}
							}).setCancelable(true);

			if (mustUpdate) {
				dialog.setMessage(R.string.version_must_update_dialog_message);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						context.finish();

					}
				});
			} else {
				dialog.setMessage(R.string.version_can_update_dialog_message);
				dialog.setNegativeButton(R.string.version_dialog_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// only dismisses the dialog
					}
				});
			}
			dialog.create().show();
		} catch (Exception e) {
		}
	}

}

/*
 * Shows the edited photo held in RepixActivity.processedPhoto and shares the image file at
 * RepixActivity.urlForShareImage, either to a fixed app (Facebook, Instagram, WhatsApp) or through
 * the system chooser. When the device is online, a banner ad is loaded into llAds. Its unit id is
 * read from preferences under a key that SecureEnvironment supplies. Both the home button and back
 * set RESULT_OK and finish. A NetworkChangeReceiver is registered in onResume and unregistered in
 * onPause.
 */
package renravel.media.repix.magicphotoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.u.securekeys.SecureEnvironment;

import renravel.media.repix.magicphotoeditor.R;
import renravel.media.repix.magicphotoeditor.reciever.NetworkChangeReceiver;
import renravel.media.repix.magicphotoeditor.utils.Common;

import it.repix.android.RepixActivity;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
	private LinearLayout llMore, llFacebook, llWhatsapp, llInsta;
	ImageView iv_Share;
	private ImageView txtHome;
	private NetworkChangeReceiver mNetworkBroadcastReceiver;
	private LinearLayout llAds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// bind must run after setContentView, because it looks up views in that layout.
		bind();
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		txtHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Looked up here rather than in bind, because only the ad branch below uses it.
		llAds = findViewById(R.id.llAds);

		// Offline, the container is hidden and no ad request is made at all.
		if(Common.CheckNet(this))
		{
			llAds.setVisibility(View.VISIBLE);
			showAdMobBanner(this,llAds);

		}else
		{
			llAds.setVisibility(View.GONE);
		}

	}
	private void bind() {
		llMore = findViewById(R.id.llMore);
		llFacebook = findViewById(R.id.llFacebook);
		llWhatsapp = findViewById(R.id.llWhatsapp);
		llInsta = findViewById(R.id.llInsta);
		llMore.setOnClickListener(this);
		llFacebook.setOnClickListener(this);
		llWhatsapp.setOnClickListener(this);
		llInsta.setOnClickListener(this);

		iv_Share = findViewById(R.id.iv_Share);
		txtHome = findViewById(R.id.txtHome);

		// Reads the bitmap from a static field, so whatever RepixActivity last stored is what
		// appears. Outline clipping trims the image to the view's background shape.
		iv_Share.setImageBitmap(RepixActivity.processedPhoto);
		iv_Share.setClipToOutline(true);
	}

	private void ShowRateDialog(Context activity)
	{
		// The flag is set as soon as the dialog opens, whatever the user picks afterwards.
		Common.isRate = true;
		final Dialog rate_dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rate_dialog.setContentView(R.layout.rate_us_dailog);
		// Not cancelable, so only the close icon or the rate button can dismiss it.
		rate_dialog.setCancelable(false);
		ImageView ivCloseRate = rate_dialog.findViewById(R.id.ivCloseRate);
		ImageView iv_rate = rate_dialog.findViewById(R.id.iv_rate);
		TextView tv_rateNow = rate_dialog.findViewById(R.id.tv_rateNow);
		LinearLayout ll_Rateing = rate_dialog.findViewById(R.id.ll_Rateing);
		// A full turn around the view's centre that lasts 8000 ms, repeats forever and runs at
		// constant speed.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(8000);
		rotate.setRepeatCount(Animation.INFINITE);
		iv_rate.startAnimation(rotate);
		tv_rateNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The preference is written before the store is launched, so it stays true even
				// when the launch fails.
				Common.setPrefBoolean(ShareActivity.this,"isRate",true);
				try {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(myAppLinkToMarket);
				} catch (Exception e) {
					Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				} finally {
					rate_dialog.dismiss();
				}
			}
		});
		ivCloseRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rate_dialog.dismiss();
			}
		});
		rate_dialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
		registerReceiver(mNetworkBroadcastReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mNetworkBroadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		// The home button calls this method too, so both paths return RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
	private void showAdMobBanner(Context mContext, LinearLayout ll_frame_layout) {
		// create the ad view and set ad unit ID
		final AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		// Two lookups happen here: SecureEnvironment supplies the preference key, and the
		// preference stored under that key supplies the ad unit id.
		adView.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_banner")));
		AdListener adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Clearing the container first means repeated loads still leave a single banner
				// inside it.
				if (ll_frame_layout != null) {
					ll_frame_layout.removeAllViews();
				}
				ll_frame_layout.addView(adView);
			}
		};
		adView.setAdListener(adListener);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onClick(View view) {
		// The intent is built fresh on each click, with the same text and image for every target.
		// Only the target package differs between cases.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");


		sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id="+getPackageName());

		Uri imageUri = Uri.fromFile(new File(RepixActivity.urlForShareImage));
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		switch (view.getId()) {
			case R.id.llFacebook:
				try {
					// Limits the intent to this one package. If that app is missing, startActivity
					// throws ActivityNotFoundException, which is caught and turned into a toast.
					sharingIntent.setPackage("com.facebook.katana");
					startActivity(sharingIntent);
				} catch (Exception e) {
					Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.llInsta:
				try {
					sharingIntent.setPackage("com.instagram.android");
					startActivity(sharingIntent);
				} catch (Exception e) {
					Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.llMore:
				startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
				break;

			case R.id.llWhatsapp:
				try {
					sharingIntent.setPackage("com.whatsapp");
					startActivity(sharingIntent);
				} catch (Exception e) {
					Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
				}
				break;
			// Clicks on any other view are ignored.
			default:
				break;
		}
	}
}

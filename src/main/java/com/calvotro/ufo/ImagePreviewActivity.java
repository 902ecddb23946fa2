/*
 * Shows one image full-screen, with pinch gestures, under a top toolbar whose share menu sends it
 * by email or posts it to Facebook. onCreate reads the image URI from the launching intent, builds
 * the layout in code and attaches the toolbar from initToolbar, whose menu entries get listeners
 * from getFBClickListener and getEmailClickListener. The Facebook path runs a message dialog, then
 * a Socialize share, then authentication if needed, and finally doFBPost. An analytics session
 * spans onStart to onStop, and an ad activity may be launched over the preview when onCreate ends.
 */
package com.calvotro.ufo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calvotro.ufo.ad.AdActivity;
import com.flurry.android.FlurryAgent;
import com.polites.android.GestureImageView;
import com.socialize.Socialize;
import com.socialize.SocializeAccess;
import com.socialize.api.SocializeSession;
import com.socialize.auth.AuthProviderType;
import com.socialize.entity.Entity;
import com.socialize.entity.Share;
import com.socialize.error.SocializeException;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.ShareOptions;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkListener;
import com.socialize.networks.facebook.FacebookWallPoster;

public class ImagePreviewActivity extends UfoActivity
{
	private Uri uri;
	private Bitmap image;
	private DisplayMetrics dm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		dm = new DisplayMetrics();
		
		// The window feature must be requested before setContentView, which comes later in this
		// method; requesting it afterwards makes Android throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The metrics must be filled before initToolbar runs, because every toolbar size is
		// computed from dm.density.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Config.getInstance().init(this);
		
		RelativeLayout layout = new RelativeLayout(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(Color.BLACK);
		
		Bundle extras = getIntent().getExtras();
		
		// With no extras, no "image.uri" string or an unparsable one, only the black background is
		// shown, with no image and no toolbar; the interstitial check below still runs.
		if(extras != null)
		{
			String uriString = extras.getString("image.uri");
			
			if(uriString != null)
			{
				uri = Uri.parse(uriString);
				
				if(uri != null)
				{
					LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					GestureImageView view = new GestureImageView(this);
					view.setImageURI(uri);
					view.setLayoutParams(imageParams);
					
					// RelativeLayout draws later children on top, so the toolbar added next
					// overlays the image rather than being hidden by it.
					layout.addView(view);
					
					layout.addView(initToolbar(uri));
				}
			}
		}
		
		setContentView(layout);
		
		// Runs after the content is set, so any ad activity opens over an already built preview.
		this.showInterstitial();
	}
	
	protected View initToolbar(Uri uri)
	{
		Toolbar toolbar = new Toolbar(this);
		toolbar.setBackgroundColor(Color.parseColor("#77000000"));
		toolbar.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

		// A 32-dip strip, pinned to the top edge over the full-screen image; the toolbar's
		// translucent background lets the photo show through.
		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.getDIP(32, dm.density));
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolbar.setLayoutParams(toolbarLayoutParams);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView fbText = new TextView(this);
		fbText.setTextColor(Color.WHITE);
		fbText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		fbText.setText(" Facebook");
		
		ImageView fbImage = new ImageView(this);
		fbImage.setImageResource(R.drawable.icon_facebook);
		
		TextView emailText = new TextView(this);
		emailText.setTextColor(Color.WHITE);
		emailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		emailText.setText(" Email");
		
		ImageView emailImage = new ImageView(this);
		emailImage.setImageResource(R.drawable.icon_gmail);
		
		// The share entry is 200 by 50 dip and opens a menu holding the two entries below.
		ToolbarItem item = new ToolbarItem(this, DisplayUtils.getDIP(200, dm.density), DisplayUtils.getDIP(50, dm.density));
		item.setText("Share this photo! ");
		item.setIconImageResource(R.drawable.icon_share);
		
		// Menu indices follow the order of these calls, so Facebook is index 0 and Email is index
		// 1; the listener calls below depend on that order.
		item.addMenuItem(fbImage, fbText);
		item.addMenuItem(emailImage, emailText);
		
		item.setYOffset(DisplayUtils.getDIP(4, dm.density));
		item.setPadding(DisplayUtils.getDIP(4, dm.density));
		
		// Facebook gets the URI as a string, which becomes the Socialize entity key and is parsed
		// back into a Uri in doFBPost.
		item.setItemOnClickListener(0, getFBClickListener(uri.toString()));
		item.setItemOnClickListener(1, getEmailClickListener(uri));
		
		toolbar.addItem(item);
		
		return toolbar;
	}
	
	protected OnClickListener getEmailClickListener(final Uri uri)
	{
		return new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent picMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The rfc822 type steers the share chooser to email apps, and the read grant lets
				// the receiving app open the content URI attached as the stream.
				picMessageIntent.setType("message/rfc822");
				picMessageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	   			picMessageIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
	   			startActivity(picMessageIntent);
			}	
		};
	}
	
	protected OnClickListener getFBClickListener(final String url)
	{
		return new OnClickListener()
		{
			public void onClick(View v)
			{
				// A new dialog and input box are built on every click, so no text carries over
				// between attempts.
				final AlertDialog.Builder alert = new AlertDialog.Builder(ImagePreviewActivity.this);
				
				alert.setIcon(R.drawable.icon_facebook);
				alert.setTitle("Share To Facebook");
				alert.setMessage("Enter a message:");

				final EditText input = new EditText(ImagePreviewActivity.this);
				input.setMinLines(3);
				input.setGravity(Gravity.TOP);
				alert.setView(input);

				alert.setPositiveButton("Share!", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The message is read only when Share is pressed, and it is captured for
						// the nested callbacks that run later.
						final String comment = input.getText().toString();
						
						Entity entity = Entity.newInstance(url, "UfoCam Image");
						ShareOptions options = new ShareOptions();

						options.setShareTo(SocialNetwork.FACEBOOK);
						options.setSelfManaged(true);

						// The share itself carries empty text; the user's message goes only into
						// the wall post made by doFBPost.
						Socialize.getSocialize().share(ImagePreviewActivity.this, entity, "", options, new ShareAddListener()
						{
							public void onError(SocializeException error)
							{
								error.printStackTrace();
								DialogUtils.makeErrorDialog(ImagePreviewActivity.this, "Oops!  Something went wrong.  Please try again");
							}

							public void onCreate(Share share)
							{
								// When already authenticated with Facebook, post at once;
								// otherwise authenticate first and post the same share on success,
								// so either branch ends in one doFBPost call.
								if(Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK))
								{
									doFBPost(url, comment, share);
								}
								else
								{
									Socialize.getSocialize().authenticate(ImagePreviewActivity.this, AuthProviderType.FACEBOOK, new SocializeAuthListener()
									{
										public void onError(SocializeException error)
										{
											error.printStackTrace();
											DialogUtils.makeErrorDialog(ImagePreviewActivity.this, "Oops!  Something went wrong.  Please try again");
										}

										// Cancelling login drops the share silently, with no
										// dialog and no post.
										public void onCancel()
										{
										}

										public void onAuthSuccess(SocializeSession session)
										{
											doFBPost(url, comment, share);
										}

										public void onAuthFail(SocializeException error)
										{
											error.printStackTrace();
											DialogUtils.makeErrorDialog(ImagePreviewActivity.this, "Oops!  Something went wrong.  Please try again");
										}
									});
								}
							}
						});
					}
				});
				
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				});
				
				alert.show();
			}
		};
	}
	
	protected void doFBPost(String url, String message, Share share)
	{
		// The dialog cannot be dismissed by the user; it stays until the post listener closes it
		// in onError or onAfterPost.
		final Dialog progress = SafeProgressDialog.show(this, "Posting", "Posting to Facebook\nPlease wait...");
		progress.setCancelable(false);

		Uri imageUri = Uri.parse(url);
		
		// Looked up by bean name, and the assignment fails if that bean is of another type.
		FacebookWallPoster poster = SocializeAccess.getBean("facebookWallPoster");
		// The image is posted together with the share record created earlier and the user's
		// message.
		poster.postPhoto(this, share, message, imageUri, new SocialNetworkListener()
		{
			
			public void onError(Activity parent, SocialNetwork network, String message, Throwable error)
			{
				error.printStackTrace();
				progress.dismiss();
				DialogUtils.makeErrorDialog(parent, "Oops!  Something went wrong.  Please try again");
			}
			
			public void onBeforePost(Activity parent, SocialNetwork network)
			{
			}
			
			public void onAfterPost(Activity parent, SocialNetwork network)
			{
				progress.dismiss();
				DialogUtils.makeShareSuccessDialog(parent);
			}
		});
	}
	
	public void showInterstitial()
	{
		Prefs prefs = Prefs.getInstance();
		
		// When the preferences report locked, the ad activity is started on top of this preview.
		if(prefs.isLocked())
		{
			startActivity(new Intent(this, AdActivity.class));
		}
	}
	
	protected void onDestroy()
	{
		if(image != null)
		{
			if(!image.isRecycled())
			{
				image.recycle();
			}
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period of this activity is one
		// analytics session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}

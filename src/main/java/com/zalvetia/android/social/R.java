package com.zalvetia.android.social;

public final class R {
	public static final class attr {
		/**
		 * <p>
		 * Description of the attribute
		 * <p>
		 * This may be an explicit String value, or a
		 * reference to a resource containing localized
		 * string values.
		 */
		public static final int message = 0x7f01004a;
	}
	public static final class array {
		public static final int bitly = 0x7f050000;
	}
	public static final class drawable {
		public static final int facebook_widget_border_action=0x7f0200e0;
		public static final int facebook_widget_border_content=0x7f0200e1;
		public static final int facebook_widget_button_cancel=0x7f0200e2;
		public static final int facebook_widget_button_cancel_default=0x7f0200e3;
		public static final int facebook_widget_button_cancel_pressed=0x7f0200e4;
		public static final int facebook_widget_button_share=0x7f0200e5;
		public static final int facebook_widget_button_share_default=0x7f0200e6;
		public static final int facebook_widget_button_share_pressed=0x7f0200e7;
		public static final int facebook_widget_edittext=0x7f0200e8;
		public static final int facebook_widget_icon=0x7f0200e9;
		public static final int facebook_widget_separator=0x7f0200ea;
		public static final int icon=0x7f020156;
		public static final int twitter_widget_background=0x7f0201d9;
		public static final int twitter_widget_button_tweet=0x7f0201da;
		public static final int twitter_widget_button_tweet_default=0x7f0201db;
		public static final int twitter_widget_button_tweet_pressed=0x7f0201dc;
		public static final int twitter_widget_edittext=0x7f0201dd;
		public static final int twitter_widget_icon=0x7f0201de;
	}
	public static final class id {
		public static final int facebook_album_count=0x7f08006f;
		public static final int facebook_album_cover=0x7f08006d;
		public static final int facebook_album_name=0x7f08006e;
		public static final int facebook_albums=0x7f080071;
		public static final int facebook_get_albums=0x7f080070;
		public static final int facebook_sign_in=0x7f080048;
		public static final int facebook_sign_out=0x7f080049;
		public static final int facebook_widget_post_cancel=0x7f080078;
		public static final int facebook_widget_post_message=0x7f080077;
		public static final int facebook_widget_post_share=0x7f080079;
		public static final int foursquare_sign_in=0x7f08004c;
		public static final int foursquare_sign_out=0x7f08004d;
		public static final int post_message_embedded_facebook=0x7f080139;
		public static final int post_message_embedded_twitter=0x7f08013a;
		public static final int post_message_text=0x7f080138;
		public static final int tvFail=0x7f08004e;
		public static final int twitter_sign_in=0x7f08004a;
		public static final int twitter_sign_out=0x7f08004b;
		public static final int twitter_widget_post_message=0x7f08013e;
		public static final int twitter_widget_post_tweet=0x7f08013f;
	}
	public static final class layout {
		public static final int account=0x7f030015;
		public static final int facebook_widget_post=0x7f03002c;
		public static final int main=0x7f0300a4;
		public static final int post_message=0x7f0300ab;
		public static final int twitter_widget_post=0x7f0300b1;
		public static final int album_item=0x7f030028;
		public static final int albums=0x7f030029;
	}
	public static final class string {
		public static final int application_name=0x7f0c0032;
		public static final int facebook_widget_post_cancel=0x7f0c00a2;
		public static final int facebook_widget_post_message_hint=0x7f0c00a3;
		public static final int facebook_widget_post_share=0x7f0c00a4;
		public static final int facebook_widget_post_title=0x7f0c00a5;
		public static final int progress_message=0x7f0c012d;
		public static final int progress_title=0x7f0c012f;
		public static final int twitter_widget_post_title=0x7f0c0189;
		public static final int twitter_widget_post_tweet=0x7f0c018a;
	}
	public static final class styleable {
		/** Attributes that can be used with a PostView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <thead>
         <tr><th>Attribute</th><th>Description</th></tr>
         </thead>
         <tr><td><code>{@link #PostView_message com.zalvetia.android.social:message}</code></td><td>
		 Description of the attribute This may be an explicit String value,
		 or a reference to a resource containing localized string values.</td></tr>
         </table>
         @see #PostView_message
         */
        public static final int[] PostView = {
			0x7f01004a
		};
		/**
		  <p>This symbol is the offset where the {@link com.zalvetia.android.social.R.attr#message}
		  attribute's value can be found in the {@link #PostView} array.


		  <p>Description of the attribute
		  <p>This may be an explicit String value, or a
		  reference to a resource containing localized
		  string values.
		  @attr name com.zalvetia.android.social:message
		  */
		public static final int PostView_message = 0;
	};
}

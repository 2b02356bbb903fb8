/*
 * Describes a share to post: a comment, optional link content and a visibility. Simple XML maps it
 * to a share element in which the title, description, submitted-url and submitted-image-url
 * elements sit under a content child and the visibility code sits under a visibility child. The
 * constructor is private, so instances come from the nested Builder, which defaults visibility to
 * ANYONE. Visibility is read and written through LinkedInVisibilityConverter as the enum's code
 * string.
 */
package com.zalvetia.android.social.linkedin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "share", strict = false)
public class LinkedInShare {

	@Element(name = "comment", required = false)
	private String comment;

	@Element(name = "title", required = false)
	@Path("content")
	private String title;

	@Element(name = "description", required = false)
	@Path("content")
	private String description;

	@Element(name = "submitted-url", required = false)
	@Path("content")
	private String submittedUrl;

	@Element(name = "submitted-image-url", required = false)
	@Path("content")
	private String submittedImageUrl;

	/**
	 * Unlike the other fields this one is required, so reading a share whose XML lacks
	 * visibility/code fails; the converter maps the code text to the enum and back.
	 */
	@Element(name = "code")
	@Path("visibility")
	@Convert(LinkedInVisibilityConverter.class)
	private LinkedInVisibility visibility;

	/**
	 * Private so that callers obtain shares only through Builder.build; the XML framework can
	 * still construct through reflection.
	 */
	private LinkedInShare() {
	}

	public String getComment() {
		return comment;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getSubmittedUrl() {
		return submittedUrl;
	}

	public String getSubmittedImageUrl() {
		return submittedImageUrl;
	}

	public LinkedInVisibility getVisibility() {
		return visibility;
	}

	public static class Builder {

		private String title;
		private String description;
		private String comment;
		private String submittedUrl;
		private String submittedImageUrl;
		/**
		 * A share built without calling visibility(...) carries ANYONE, whose code is "anyone".
		 */
		private LinkedInVisibility visibility = LinkedInVisibility.ANYONE;

		public Builder() {
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder description(String description) {
			this.description = description;
			return this;
		}

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		/**
		 * link fills submittedUrl (the submitted-url element) and image fills submittedImageUrl
		 * (submitted-image-url).
		 */
		public Builder link(String link) {
			this.submittedUrl = link;
			return this;
		}

		public Builder image(String image) {
			this.submittedImageUrl = image;
			return this;
		}

		public Builder visibility(LinkedInVisibility visibility) {
			this.visibility = visibility;
			return this;
		}

		/**
		 * Copies the builder's current values into a new share, so one builder can be reused and
		 * later setter calls don't alter shares already built.
		 */
		public LinkedInShare build() {
			LinkedInShare fields = new LinkedInShare();
			fields.title = this.title;
			fields.description = this.description;
			fields.comment = this.comment;
			fields.submittedUrl = this.submittedUrl;
			fields.submittedImageUrl = this.submittedImageUrl;
			fields.visibility = this.visibility;
			return fields;
		}

	}

}

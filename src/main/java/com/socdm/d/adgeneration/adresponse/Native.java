/*
 * Parses the native ad object of a response into an immutable Native, whose nested types model
 * assets (title, image, data text, video) and the click link. Native.fromJSON picks the
 * "native_ad" or "native" object, then builds each part. Asset, Title, Image, NativeData and Link
 * parsers never throw: they return an empty Optional for missing or malformed input. As a result,
 * one bad asset or link is dropped while the rest of the ad survives. Only structural problems at
 * the top level, such as a non-array "imptrackers", abort with ResponseParserException. The three
 * lists are copied on construction and again on every getter call, so no caller shares the
 * internal lists.
 */
package com.socdm.d.adgeneration.adresponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obnotia.sscore.type.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Native {

	private final ArrayList assets;

	public final int ver;

	private final ArrayList impTrackers;

	public final Optional jsTracker;

	private final ArrayList eventTrackers;

	public final Optional link;

	public final Optional ext;

	@Override
	public String toString() {
		return "{" +
				"\n  assets: " +
				this.assets +
				",\n  impTrackers: " +
				this.impTrackers +
				",\n  jsTracker: " +
				this.jsTracker.maybe() +
				",\n  eventTrackers: " +
				this.eventTrackers +
				",\n  link: " +
				this.link.maybe() +
				",\n  ver: " +
				this.ver +
				",\n  ext: " +
				this.ext.maybe() +
				"\n}";
	}

	/**
	 * Copies each list into a new ArrayList, so later changes to the caller's lists do not reach
	 * this object.
	 */
	public Native(List assets, List impTrackers, Optional jsTracker, List eventTrackers, Optional link, int ver, Optional ext) {
		this.assets = new ArrayList(assets);
		this.impTrackers = new ArrayList(impTrackers);
		this.jsTracker = jsTracker;
		this.eventTrackers = new ArrayList(eventTrackers);
		this.link = link;
		this.ver = ver;
		this.ext = ext;
	}

	/**
	 * Fails only when neither key exists or when a top-level field has the wrong JSON type. Each
	 * asset entry and the link fail softly to an empty Optional instead.
	 */
	public static Native fromJSON(JSONObject data) throws ResponseParserException {
		try {
			// "native_ad" takes precedence over "native"
			String key = "native";
			// When both keys are present, "native_ad" is used and "native" is ignored; when only
			// "native" exists, the default key stands.
			if (data.has("native_ad")) {
				key = "native_ad";
			} else if (!data.has("native")) {
				throw ResponseParserException.keyNotFound("native_ad/native");
			}

			JSONObject ad = data.getJSONObject(key);

			// A missing "ver" is treated as version 1.
			int ver = ad.optInt("ver", 1);

			List assets = new ArrayList();
			if (ad.has("assets")) {
				JSONArray assetsArr = ad.getJSONArray("assets");

				// Each entry must be a JSON object, or getJSONObject throws and the whole parse
				// fails. An object that Asset.fromJSON rejects, such as one with id 8, is silently
				// skipped, so the result can hold fewer assets than the array.
				for (int i = 0; i < assetsArr.length(); i++) {
					Optional asset = Asset.fromJSON(assetsArr.getJSONObject(i));
					Objects.requireNonNull(assets);
					asset.ifPresent(assets::add);
				}
			}

			ArrayList<String> impTrackers = new ArrayList<>();
			if (ad.has("imptrackers")) {
				JSONArray impTrackersArr = ad.getJSONArray("imptrackers");
				for (int i = 0; i < impTrackersArr.length(); i++) {
					impTrackers.add(impTrackersArr.getString(i));
				}
			}

			Optional jsTracker = Optional.of(ad.optString("jstracker", null));

			ArrayList eventTrackers = new ArrayList();
			if (ad.has("eventtrackers")) {
				JSONArray eventTrackersArr = ad.getJSONArray("eventtrackers");
				for (int i = 0; i < eventTrackersArr.length(); i++) {
					// Event trackers are kept as raw org.json values, unlike the impression
					// trackers above, which must all be strings.
					eventTrackers.add(eventTrackersArr.get(i));
				}
			}

			Optional link;
			if (ad.has("link")) {
				// Link.fromJSON yields empty when "url" is absent or any link field is malformed,
				// so a bad link leaves the ad without a link rather than failing it.
				link = Link.fromJSON(ad.getJSONObject("link"));
				if (link.isEmpty()) {
					link = Optional.empty();
				}
			} else {
				link = Optional.empty();
			}

			Optional ext;
			if (ad.has("ext")) {
				// "ext" is stored as whatever raw value org.json holds, with no interpretation.
				ext = Optional.of(ad.get("ext"));
			} else {
				ext = Optional.empty();
			}

			return new Native(assets, impTrackers, jsTracker, eventTrackers, link, ver, ext);
		} catch (JSONException e) {
			throw ResponseParserException.invalidJSON(e);
		}
	}

	/**
	 * Each getter returns a fresh copy, so callers may modify the returned list without affecting
	 * this Native.
	 */
	public List getAssets() {
		return new ArrayList(this.assets);
	}

	public List getEventTrackers() {
		return new ArrayList(this.eventTrackers);
	}

	public List getImpTrackers() {
		return new ArrayList(this.impTrackers);
	}

	public static final class Asset {
		public final Optional data;
		public final AssetID id;
		public final Optional image;
		public final Optional title;
		public final Optional video;

		/**
		 * Returns empty for a missing or unknown "id", or for a missing or invalid sub-object
		 * matching that id. It catches JSONException itself, so it never throws to
		 * Native.fromJSON.
		 */
		static Optional fromJSON(JSONObject asset) {
			try {
				if (!asset.has("id")) {
					return Optional.empty();
				}

				Optional assetID = AssetID.fromValue(asset.getInt("id"));
				if (assetID.isEmpty()) {
					return Optional.empty();
				}

				AssetID id = (AssetID) assetID.orElse(null);
				if (id == null) {
					return Optional.empty();
				}

				Optional maybe;
				Optional video;

				// The id decides which of the four payload fields is filled; each returned Asset
				// carries exactly one present payload, and the other three are empty.
				switch (id) {
					case TITLE:
						if (!asset.has("title") || !(maybe = Title.fromJSON(asset.getJSONObject("title"))).isPresent()) {
							break;
						}
						return Optional.of(new Asset(id, maybe, Optional.empty(), Optional.empty(), Optional.empty()));
					case MAIN_IMAGE:
					case ICON_IMAGE:
						// Both image ids read the "img" sub-object, which Image.fromJSON accepts
						// only with "h", "w" and "url" present; for example, id 3 with such an
						// object becomes an ICON_IMAGE asset.
						if (!asset.has("img") || !(maybe = Image.fromJSON(asset.getJSONObject("img"))).isPresent()) {
							break;
						}
						return Optional.of(new Asset(id, Optional.empty(), maybe, Optional.empty(), Optional.empty()));
					case SPONSORED:
					case DESC:
					case CTA_TEXT:
					case ACCOMPANYING_TEXT:
					case OPT_OUT_URL:
					case ICON_URL:
						// All six text-like ids share the "data" sub-object and differ only in the
						// id stored on the Asset.
						if (!asset.has("data") || !(maybe = NativeData.fromJSON(asset.getJSONObject("data"))).isPresent()) {
							break;
						}
						return Optional.of(new Asset(id, Optional.empty(), Optional.empty(), maybe, Optional.empty()));
					case VIDEO:
						if (asset.has("video")) {
							// getJSONObject is outside the inner try, so a non-object "video"
							// value is caught by the outer handler and the asset is dropped. A
							// missing or unreadable "vasttag" empties the video the same way.
							JSONObject videoObject = asset.getJSONObject("video");
							try {
								if (!videoObject.has("vasttag")) {
									video = Optional.empty();
								} else {
									String vasttag = videoObject.getString("vasttag");
									video = Optional.of(new Video(vasttag));
								}
							} catch (JSONException e) {
								video = Optional.empty();
							}
							if (video.isPresent()) {
								return Optional.of(new Asset(id, Optional.empty(), Optional.empty(), Optional.empty(), video));
							}
						}
						break;
					default:
						break;
				}
				// Every case that breaks out of the switch ends here, dropping the asset.
				return Optional.empty();
			} catch (JSONException e) {
				return Optional.empty();
			}
		}

		@Override
		public String toString() {
			return "{" +
					"\n  id: " +
					this.id +
					",\n  title: " +
					this.title.maybe() +
					",\n  image: " +
					this.image.maybe() +
					",\n  data: " +
					this.data.maybe() +
					",\n  video: " +
					this.video.maybe() +
					"\n}";
		}

		public Asset(AssetID id, Optional title, Optional image, Optional data, Optional video) {
			this.id = id;
			this.title = title;
			this.image = image;
			this.data = data;
			this.video = video;
		}

		/**
		 * Wire ids run from 1 to 7 and from 501 to 503; any other number has no constant and is
		 * rejected by fromValue.
		 */
		public enum AssetID {
			TITLE(1),
			MAIN_IMAGE(2),
			ICON_IMAGE(3),
			SPONSORED(4),
			DESC(5),
			CTA_TEXT(6),
			VIDEO(7),
			ACCOMPANYING_TEXT(501),
			OPT_OUT_URL(502),
			ICON_URL(503);

			public final int value;

			AssetID(int value) {
				this.value = value;
			}

			public static Optional fromValue(int key) {
				// A linear scan over the constants; the first match wins, and an unmatched key
				// such as 8 gives an empty Optional.
				for (AssetID assetID : values()) {
					if (assetID.value == key) {
						return Optional.of(assetID);
					}
				}
				return Optional.empty();
			}
		}

		public static final class Video {
			public final String vasttag;

			@Override
			public String toString() {
				return "{" +
						"\n  vasttag: " +
						this.vasttag +
						"\n}";
			}

			public Video(String str) {
				this.vasttag = str;
			}
		}

		public static final class Title {
			public final Optional ext;
			public final String text;

			/**
			 * "text" is required and "ext" is optional, and any JSON type error yields empty
			 * rather than an exception.
			 */
			static Optional fromJSON(JSONObject asset) {
				try {
					if (!asset.has("text")) {
						return Optional.empty();
					}

					String text = asset.getString("text");

					Optional ext;
					if (asset.has("ext")) {
						ext = Optional.of(asset.get("ext"));
					} else {
						ext = Optional.empty();
					}

					return Optional.of(new Title(text, ext));
				} catch (JSONException e) {
					return Optional.empty();
				}
			}

			@Override
			public String toString() {
				return "{" +
						"\n  text: " +
						this.text +
						",\n  ext: " +
						this.ext.maybe() +
						"\n}";
			}

			public Title(String text, Optional ext) {
				this.text = text;
				this.ext = ext;
			}
		}

		public static final class Image {
			public final Optional ext;
			public final int height;
			public final int width;
			public final String url;

			static Optional fromJSON(JSONObject asset) {
				try {
					// All three of "h", "w" and "url" must be present, or the image is rejected
					// before anything is read.
					if (!asset.has("h") || !asset.has("w") || !asset.has("url")) {
						return Optional.empty();
					}
					int h = asset.getInt("h");

					int w = asset.getInt("w");

					String url = asset.getString("url");

					Optional ext;
					if (asset.has("ext")) {
						ext = Optional.of(asset.get("ext"));
					} else {
						ext = Optional.empty();
					}

					// The arguments are passed height first, matching the constructor's parameter
					// order.
					return Optional.of(new Image(h, w, url, ext));
				} catch (JSONException e) {
					return Optional.empty();
				}
			}

			@Override
			public String toString() {
				return "{" +
						"\n  height: " +
						this.height +
						",\n  width: " +
						this.width +
						",\n  url: " +
						this.url +
						",\n  ext: " +
						this.ext.maybe() +
						"\n}";
			}

			public Image(int height, int width, String url, Optional ext) {
				this.height = height;
				this.width = width;
				this.url = url;
				this.ext = ext;
			}
		}

		public static final class NativeData {
			public final Optional ext;
			public final Optional label;
			public final String value;

			static Optional fromJSON(JSONObject asset) {
				try {
					// "value" is required; "label" uses optString with a null default, so an
					// absent label passes null into Optional.of.
					if (!asset.has("value")) {
						return Optional.empty();
					}

					String value = asset.getString("value");

					Optional label = Optional.of(asset.optString("label", null));

					Optional ext;
					if (asset.has("ext")) {
						ext = Optional.of(asset.get("ext"));
					} else {
						ext = Optional.empty();
					}

					return Optional.of(new NativeData(value, label, ext));
				} catch (JSONException e) {
					return Optional.empty();
				}
			}

			@Override
			public String toString() {
				return "{" +
						"\n  value: " +
						this.value +
						",\n  label: " +
						this.label.maybe() +
						",\n  ext: " +
						this.ext.maybe() +
						"\n}";
			}

			public NativeData(String value, Optional label, Optional ext) {
				this.value = value;
				this.label = label;
				this.ext = ext;
			}
		}
	}

	public static final class Link {
		@Deprecated
		public final Optional fallback;
		public final Optional clickTrackers;
		public final Optional ext;
		public final Optional postClickTrackers;
		public final String url;

		@Override
		public String toString() {
			return "{" +
					"\n  url: " +
					this.url +
					",\n  ext: " +
					this.ext.maybe() +
					",\n  clickTrackers: " +
					this.clickTrackers.maybe() +
					",\n  postClickTrackers: " +
					this.postClickTrackers.maybe() +
					",\n  fallback: " +
					this.fallback.maybe() +
					"\n}";
		}

		public Link(String url, Optional ext, Optional clickTrackers, Optional postClickTrackers, Optional fallback) {
			this.url = url;
			this.ext = ext;
			this.clickTrackers = clickTrackers;
			this.postClickTrackers = postClickTrackers;
			this.fallback = fallback;
		}

		/**
		 * "url" is required. The tracker arrays and "fallback" are optional, but a non-string
		 * tracker element or a wrong-typed field rejects the whole link.
		 */
		static Optional fromJSON(JSONObject link) {
			try {
				if (!link.has("url")) {
					return Optional.empty();
				}

				String url = link.getString("url");

				Optional ext;
				if (link.has("ext")) {
					ext = Optional.of(link.get("ext"));
				} else {
					ext = Optional.empty();
				}

				ArrayList<String> clickTrackers = new ArrayList<>();
				if (link.has("clicktrackers")) {
					JSONArray clickTrackersArr = link.getJSONArray("clicktrackers");
					for (int i = 0; i < clickTrackersArr.length(); i++) {
						clickTrackers.add(clickTrackersArr.getString(i));
					}
				}

				Optional clickTrackersOpt;
				// An absent or empty "clicktrackers" array both become an empty Optional, so a
				// present value always holds at least one URL; post-click trackers follow the same
				// rule.
				if (clickTrackers.isEmpty()) {
					clickTrackersOpt = Optional.empty();
				} else {
					clickTrackersOpt = Optional.of(clickTrackers);
				}

				ArrayList<String> postClickTrackers = new ArrayList<>();
				// This key is spelled with mixed case, "postClicktrackers", unlike the
				// all-lowercase "clicktrackers" above.
				if (link.has("postClicktrackers")) {
					JSONArray postClickTrackersArr = link.getJSONArray("postClicktrackers");
					for (int i = 0; i < postClickTrackersArr.length(); i++) {
						postClickTrackers.add(postClickTrackersArr.getString(i));
					}
				}

				Optional postClickTrackersOpt;
				if (postClickTrackers.isEmpty()) {
					postClickTrackersOpt = Optional.empty();
				} else {
					postClickTrackersOpt = Optional.of(postClickTrackers);
				}

				// As with the other optString calls, a missing "fallback" passes null into
				// Optional.of.
				Optional fallback = Optional.of(link.optString("fallback", null));

				return Optional.of(new Link(url, ext, clickTrackersOpt, postClickTrackersOpt, fallback));
			} catch (JSONException e) {
				return Optional.empty();
			}
		}
	}
}

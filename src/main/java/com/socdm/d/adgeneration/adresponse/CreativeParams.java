/*
 * Parses the "creative_params" object of an ad response into an immutable holder of five optional
 * sections: landing URL, viewability, mediation, tracker URLs and bidder info.
 * CreativeParams.fromJSON first requires the "creative_params" key. It then passes that same
 * object to each nested type's fromJSON, but only when that section's key exists, so an absent
 * section becomes an empty Optional instead of an error. Each nested parser rechecks its own key
 * and, like the outer one, rethrows any JSONException as ResponseParserException.invalidJSON, so
 * callers see a single exception type for both missing and malformed data.
 */
package com.socdm.d.adgeneration.adresponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import jp.obnotia.sscore.type.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreativeParams {
	/**
	 * クリエイティブ広告のリンク先URL
	 */
	public final Optional lpUrl;

	/**
	 * ビューアビリティ設定
	 */
	public final Optional viewability;

	/**
	 * メディエーション設定
	 */
	public final Optional mediation;

	/**
	 * 計測用トラッカーリンク
	 */
	private final Optional trackers;

	/**
	 * ビッダー情報
	 */
	public final Optional bidderParams;

	@Override
	public String toString() {
		return "{" +
				"\n  lpUrl: " +
				this.lpUrl.maybe() +
				",\n  viewability: " +
				this.viewability.maybe() +
				",\n  mediation: " +
				this.mediation.maybe() +
				",\n  trackers: " +
				this.trackers.maybe() +
				",\n  bidderParams: " +
				this.bidderParams.maybe() +
				"\n}";
	}

	public CreativeParams(
			Optional lpUrl,
			Optional viewability,
			Optional mediation,
			Optional trackers,
			Optional bidderParams
	) {
		this.lpUrl = lpUrl;
		this.viewability = viewability;
		this.mediation = mediation;
		this.trackers = trackers;
		this.bidderParams = bidderParams;
	}

	/**
	 * Only a missing "creative_params" key or a malformed present section fails the parse; absent
	 * optional sections are simply left empty.
	 */
	public static CreativeParams fromJSON(JSONObject result) throws ResponseParserException {
		try {
			if (!result.has("creative_params")) {
				throw ResponseParserException.keyNotFound("creative_params");
			}
			JSONObject params = result.getJSONObject("creative_params");

			// With a null default, optString returns null when "lp_url" is absent, and that null
			// goes straight into Optional.of.
			Optional lpUrl = Optional.of(params.optString("lp_url", null));

			Optional viewability;
			if (params.has("viewability")) {
				// The argument is the creative_params object, not the nested "viewability" object;
				// Viewability.fromJSON looks up the key itself, and the same holds for Mediation
				// and BidderParams below.
				viewability = Optional.of(Viewability.fromJSON(params));
			} else {
				viewability = Optional.empty();
			}

			Optional mediation;
			if (params.has("mediation")) {
				mediation = Optional.of(Mediation.fromJSON(params));
			} else {
				mediation = Optional.empty();
			}

			Optional trackers;
			if (params.has("trackers")) {
				JSONArray arr = params.getJSONArray("trackers");
				ArrayList<String> array = new ArrayList<>();
				// Every element is read with getString, so an element it rejects throws
				// JSONException and the whole parse fails through invalidJSON rather than skipping
				// that tracker.
				for (int i = 0; i < arr.length(); i++) {
					array.add(arr.getString(i));
				}
				trackers = Optional.of(array);
			} else {
				trackers = Optional.empty();
			}

			Optional bidderParams;
			if (params.has("bidder_params")) {
				// A "bidder_params" object without "successful_bidder" fails the entire
				// CreativeParams parse, not just this section.
				bidderParams = Optional.of(BidderParams.fromJSON(params));
			} else {
				bidderParams = Optional.empty();
			}

			return new CreativeParams(lpUrl, viewability, mediation, trackers, bidderParams);
		} catch (JSONException e) {
			throw ResponseParserException.invalidJSON(e);
		}
	}

    /**
     * Hands out a new list copied from the stored trackers, so callers cannot change this object's
     * list; when trackers were absent, unwrap throws and an empty Optional is returned.
     */
    public Optional getTrackers() {
	    try {
	        return Optional.of(new ArrayList((Collection) this.trackers.unwrap()));
        } catch (Optional.NotPresentException e) {
	        return Optional.empty();
        }
    }

    public static final class Viewability {
		@Deprecated
		public final boolean chargeWhenLoading;

		@Deprecated
		public final double ratio;

		@Deprecated
		public final double duration;

		public final Optional measurementInterval;

		public static final Viewability DEFAULT = new Viewability(
				Optional.empty(),
				Optional.empty(),
				Optional.empty(),
				Optional.empty()
		);

		/**
		 * Missing values fall back to duration 1.0 and ratio 0.5, and chargeWhenLoading falls back
		 * to true; DEFAULT therefore ends up with 1.0, 0.5 and true.
		 */
		public Viewability(Optional chargeWhenLoading, Optional ratio, Optional duration, Optional measurementInterval
		) {
			this.duration = (Double) duration.orElse(1.0d);
			this.ratio = (Double) ratio.orElse(0.5d);
			this.measurementInterval = measurementInterval;
			// A non-positive duration or ratio forces chargeWhenLoading to true whatever was
			// supplied; for example, ratio 0.0 with charge_when_loading false still yields true.
			if (this.duration <= 0.0d || this.ratio <= 0.0d) {
				this.chargeWhenLoading = true;
			} else {
				this.chargeWhenLoading = (Boolean) chargeWhenLoading.orElse(Boolean.TRUE);
			}
		}

		/**
		 * Any key missing inside "viewability" becomes an empty Optional, so the constructor's
		 * defaults apply; a present key of the wrong type throws and becomes invalidJSON.
		 */
		static Viewability fromJSON(JSONObject params) throws ResponseParserException {
			try {
				if (!params.has("viewability")) {
					throw ResponseParserException.keyNotFound("viewability");
				}
				JSONObject v = params.getJSONObject("viewability");
				Optional chargeWhenLoading = v.has("charge_when_loading") ? Optional.of(v.getBoolean("charge_when_loading")) : Optional.empty();
				Optional ratio = v.has("ratio") ? Optional.of(v.getDouble("ratio")) : Optional.empty();
				Optional duration = v.has("duration") ? Optional.of(v.getDouble("duration")) : Optional.empty();
				Optional measurementInterval = v.has("measurement_interval") ? Optional.of(v.getDouble("measurement_interval")) : Optional.empty();
				return new Viewability(chargeWhenLoading, ratio, duration, measurementInterval);
			} catch (JSONException e) {
				throw ResponseParserException.invalidJSON(e);
			}
		}

        public long getDurationInMilliseconds() {
            // The cast truncates toward zero: a duration of 1.5 gives 1500 ms, and 1.2345 gives
            // 1234 ms.
            return (long) (this.duration * 1000);
        }

		public boolean isValidInLegacy() {
            // This is false exactly in the case where the constructor forced chargeWhenLoading to
            // true.
            return this.ratio > 0.0d && this.duration > 0.0d;
        }

		@Override
		public String toString() {
			return "{" +
					"\n  chargeWhenLoading: " +
					this.chargeWhenLoading +
					",\n  ratio: " +
					this.ratio +
					",\n  duration: " +
					this.duration +
					",\n  measurementInterval: " +
					this.measurementInterval.maybe() +
					"\n}";
		}
    }

	public static final class Mediation {
		public final Optional type;
		public final Optional className;
		public final Optional adId;
		public final Optional param;
		public final Optional movie;

		@Override
		public String toString() {
			return "{" +
					"\n  type: " +
					this.type.maybe() +
					",\n  className: " +
					this.className.maybe() +
					",\n  adId: " +
					this.adId.maybe() +
					",\n  param: " +
					this.param.maybe() +
					",\n  movie: " +
					this.movie.maybe() +
					"\n}";
		}

		public Mediation(Optional type, Optional className, Optional adId, Optional param, Optional movie) {
			this.type = type;
			this.className = className;
			this.adId = adId;
			this.param = param;
			this.movie = movie;
		}

		/**
		 * "type" and "movie" are read as ints only when present, while "class" and "adid" go
		 * through optString with a null default, as lp_url does.
		 */
		static Mediation fromJSON(JSONObject params) throws ResponseParserException {
			try {
				if (!params.has("mediation")) {
					throw ResponseParserException.keyNotFound("mediation");
				}
				JSONObject m = params.getJSONObject("mediation");

				Optional type = m.has("type") ? Optional.of(m.getInt("type")) : Optional.empty();
				Optional className = Optional.of(m.optString("class", null));
				Optional adId = Optional.of(m.optString("adid", null));
				Optional movie = m.has("movie") ? Optional.of(m.getInt("movie")) : Optional.empty();

				Optional param;
				if (m.has("param")) {
					JSONObject paramObject = m.getJSONObject("param");

					// Entries are copied one by one into a plain HashMap, and each value keeps its
					// raw org.json form, so a nested object stays a JSONObject.
					HashMap<String, Object> paramMap = new HashMap<>();
					Iterator<String> it = paramObject.keys();
					while (it.hasNext()) {
						String key = it.next();
						Object value = paramObject.get(key);
						paramMap.put(key, value);
					}

					param = Optional.of(paramMap);
				} else {
					param = Optional.empty();
				}

				return new Mediation(type, className, adId, param, movie);
			} catch (JSONException e) {
				throw ResponseParserException.invalidJSON(e);
			}
		}
	}

	public static final class BidderParams {
		public final String successfulBidder;

		public BidderParams(String successfulBidder) {
			this.successfulBidder = successfulBidder;
		}

		/**
		 * Unlike the other sections, this one has a required inner key: "successful_bidder"
		 * missing is reported with the dotted path "bidder_params.successful_bidder".
		 */
		static BidderParams fromJSON(JSONObject params) throws ResponseParserException {
			try {
				if (!params.has("bidder_params")) {
					throw ResponseParserException.keyNotFound("bidder_params");
				}
				JSONObject b = params.getJSONObject("bidder_params");
				if (!b.has("successful_bidder")) {
					throw ResponseParserException.keyNotFound("bidder_params.successful_bidder");
				}
				String successfulBidder = b.getString("successful_bidder");
				return new BidderParams(successfulBidder);
			} catch (JSONException e) {
				throw ResponseParserException.invalidJSON(e);
			}
		}

		@Override
		public String toString() {
			return "{ successfulBidder: " + this.successfulBidder + " }";
		}
	}
}

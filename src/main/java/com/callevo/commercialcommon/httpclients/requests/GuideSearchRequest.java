/*
 * Builds a POST request to "guidesearchrest/search" that searches the guide by keyword, by main
 * category or by a filter map. The Builder's constructors write defaults and search options into
 * one private GuideSearchRequest. build() picks one parameter path, checking keyword first, then
 * main category, then the filter-map default, and adds OTT params on top. It then form-encodes
 * everything into pBody and returns the request. Headers carry site ids, an encoded token and a
 * signature generated from the credentials on each build.
 */
package com.callevo.commercialcommon.httpclients.requests;

import android.text.TextUtils;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A rest api request class that encapsulates all required parameters to put
 * together a guide search by keyword, by category or by filters.
 */
public class GuideSearchRequest extends ApiRequest {
	/**
	 * Boxed Integers; the keyword and category paths call toString on them, so they must be set
	 * before build(), which every constructor does.
	 */
	private Integer resultSetStart, resultSetEnd;
	private Map filters;
	private String keyword;
	private boolean excludeAdultContent;
	private boolean includeNonLinear;
	private boolean hideFromVod;
	private boolean includeOtt;
	private boolean preferHd;
	private boolean folderSeries;
	private boolean includePpv;
	/**
	 * Together with contentType and sourceType, decides which authorized*content flags the default
	 * path sends.
	 */
	private boolean authorized;
	private boolean channelSearch;
	private String orderBy;
	private String fields;
	private String mainCategory;
	private String subCategory;
	private String subCategoryJoinType;
	/**
	 * 0, 1 and 2 are the codes the switches below handle, and 1 also triggers the OTT-only params
	 * in build(); any other value adds no content-type flags.
	 */
	private int contentType;
	/**
	 * -1 by default; in the default path, 1 turns on PPV handling, and 2 or 5 skip the
	 * authorization flags.
	 */
	private int sourceType;
	private Collection ottProviders;

	/**
	 * Builds the authentication headers from pCredentials. Any exception is rethrown as an
	 * IllegalStateException.
	 */
	@Override
	protected Map getRequestHeaders(String accept) {
		Map headers = new HashMap();

		try {
			headers.put("Accept", accept);
			headers.put("dtvsiteid", pCredentials.siteId);
			headers.put("dtvsiteuserid", pCredentials.siteUserId);
			// The token and the signature are URL-encoded as UTF-8, while the site ids go in raw.
			headers.put("dtvetoken", URLEncoder.encode(pCredentials.eToken, "utf-8"));

			// Regenerated on every call, so each build() sends a fresh signature from the key and
			// seed.
			String signature = WsSignature.generateSignature(pCredentials.signatureKey, pCredentials.signatureSeed);
			headers.put("dtvsignature", URLEncoder.encode(signature, "utf-8"));
			headers.put("Accept-Encoding", "gzip");
		} catch (Exception ex) {
			throw new IllegalStateException("Unable to build request headers", ex);
		}

		return headers;
	}

	public static class Builder {

		/**
		 * One request per Builder; build() returns this same object, so building twice reuses and
		 * overwrites it.
		 */
		private GuideSearchRequest request = new GuideSearchRequest();

		/**
		 * Category path: resultsetstart and resultsetend go out only with a main category, and the
		 * subcategory join type only with a non-empty subcategory; unlike the keyword path, it
		 * never sends channelsearch.
		 */
		private void addCategoryParams(RequestParams params) {
			params.add2("excludeadultcontent", Boolean.toString(request.excludeAdultContent));
			if (request.mainCategory != null) {
				params.add2("maincategory", request.mainCategory);
				params.add2("resultsetstart", request.resultSetStart.toString());
				params.add2("resultsetend", request.resultSetEnd.toString());
			}

			if (request.subCategory != null && request.subCategory.length() > 0) {
				params.add2("subcategory", request.subCategory);
				if (request.subCategoryJoinType != null
						&& request.subCategoryJoinType.length() > 0) {
					params.add2("subcategoryjointype", request.subCategoryJoinType);
				}
			}

			if (request.preferHd) {
				params.add2("formatoffirstairingchannel", "preferhd");
			}

			if (!request.includeNonLinear) {
				params.add2("isnonlinear", "false");
			}

			// folderSeries adds both folderseries and an OR delivery join, and build() checks for
			// that join before adding its own for OTT content.
			if (request.folderSeries) {
				params.add2("folderseries", "true");
				params.add2("deliveryjointype", "or");
			}

			if (request.fields != null && request.fields.trim().length() > 0) {
				params.add2("fields", request.fields);
			}
		}

		/**
		 * Mirrors the category path with keyword in place of main category and no subcategory,
		 * plus channelsearch when setChannelSearch(true) was called.
		 */
		private void addKeywordParams(RequestParams params) {
			params.add2("excludeadultcontent", Boolean.toString(request.excludeAdultContent));
			if (request.keyword != null) {
				params.add2("keyword", request.keyword);
				params.add2("resultsetstart", request.resultSetStart.toString());
				params.add2("resultsetend", request.resultSetEnd.toString());
			}

			if (request.preferHd) {
				params.add2("formatoffirstairingchannel", "preferhd");
			}

			if (!request.includeNonLinear) {
				params.add2("isnonlinear", "false");
			}

			if (request.folderSeries) {
				params.add2("folderseries", "true");
				params.add2("deliveryjointype", "or");
			}

			if (request.fields != null && request.fields.trim().length() > 0) {
				params.add2("fields", request.fields);
			}

			if (request.channelSearch) {
				params.add2("channelsearch", Boolean.toString(true));
			}
		}

		private void addDefaultParams(RequestParams params) {
			// Authorization filters are skipped for source types 2 and 5.
			if (request.authorized && request.sourceType != 2 && request.sourceType != 5) {
				switch (request.contentType) {
				case 0:
					params.add2("authorizedlinearcontent", Boolean.toString(true));
					params.add2("authorizednonlinearcontent", Boolean.toString(true));
					if (!params.containsKey("authorizedstreamingcontent")) {
						params.add2("authorizedstreamingcontent", Boolean.toString(true));
					}
					break;
				case 1:
					if (!params.containsKey("authorizedstreamingcontent")) {
						params.add2("authorizedstreamingcontent", Boolean.toString(true));
					}
					break;
				case 2:
					params.add2("authorizedlinearcontent", Boolean.toString(true));
					params.add2("authorizednonlinearcontent", Boolean.toString(true));
					break;
				default:
					break;
				}
			}

			if (!TextUtils.isEmpty(request.orderBy)) {
				params.add2("orderby", request.orderBy);
			}

			if (request.folderSeries) {
				params.add2("folderseries", Boolean.toString(request.folderSeries));
			}

			// Always sent; the filter loop below skips any "excludeadultcontent" or "orderby" key,
			// so these never go out twice with clashing values.
			params.add2("excludeadultcontent", Boolean.toString(request.excludeAdultContent));

			// sourceType 1 turns on PPV handling even when includePpv is false.
			boolean ppv = request.sourceType == 1;
			if (request.includePpv || ppv) {
				// ppv=true is sent only when the filter map holds "ppv" equal to "true", ignoring
				// case; any other or missing value sends ppv=false, and a non-String value there
				// throws ClassCastException.
				if (request.filters.containsKey("ppv")
						&& ((String) request.filters.get("ppv")).equalsIgnoreCase(Boolean.toString(true))) {
					params.add2("ppv", Boolean.toString(true));

					if (ppv) {
						switch (request.contentType) {
						case 0:
							params.add2("includelinearppv", Boolean.toString(true));
							params.add2("includenonlinearppv", Boolean.toString(true));
							params.add2("includestreamingppv", Boolean.toString(true));
							break;
						case 1:
							params.add2("includestreamingppv", Boolean.toString(true));
							break;
						case 2:
							// For content type 2, the linear and non-linear PPV flags are withheld
							// when any filter value equals "TV" exactly.
							if (!request.filters.containsValue("TV")) {
								params.add2("includelinearppv", Boolean.toString(true));
								params.add2("includenonlinearppv", Boolean.toString(true));
							}
							break;
						default:
							break;
						}
					}
				} else {
					params.add2("ppv", Boolean.toString(false));
				}
			}

			// Copies every remaining filter into the params, lower-casing keys outside PPV and
			// keeping them as given inside it.
			for (Iterator i = request.filters.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();

				String key = (String) entry.getKey();
				if ("orderby".equalsIgnoreCase(key)
						|| "excludeadultcontent".equalsIgnoreCase(key)) {
					continue;
				}

				if (ppv) {
					if ("releasedatefrom".equalsIgnoreCase(key)) {
						// "yyyyMMdd".length() is 8, so a value longer than 8 characters keeps its
						// first 8, and values of 8 or fewer characters are dropped rather than
						// sent.
						if (entry.getValue() != null && ((String) entry.getValue()).length() > 8) {
							params.add2((String) entry.getKey(), ((String) entry.getValue()).substring(0,
									"yyyyMMdd".length()));
						}

						continue;
					}
					params.add2((String) entry.getKey(), (String) entry.getValue());
				} else {
					params.add2(((String) entry.getKey()).toLowerCase(), (String) entry.getValue());
				}
			}

			// Added after the filters, so a filter keyed "resultsetstart" ends up as a second
			// value for the same key.
			params.add2("resultsetstart", Integer.toString(request.resultSetStart));
			params.add2("resultsetend", Integer.toString(request.resultSetEnd));

			// Always sent in the default path, even when fields still holds the constructor's
			// default spec.
			params.add2("fields", request.fields);

			if (request.hideFromVod) {
				params.add2("includehidefromvod", Boolean.toString(true));
			}

			// Read from app preferences on each build, so GenieGoApplication must already be
			// initialised.
			if (GenieGoApplication.getInstance().getPreferenceManager().isPurchaseOfferEnabled()) {
				params.add2("includepurchaseoffer", "EST");
			}
		}

		/**
		 * Defaults: adult content included, non-linear included, hide-from-VOD flag on, no OTT,
		 * results 0 to 200 and a compact fields spec; keyword and mainCategory are null, so
		 * build() takes the default path unless they are changed.
		 */
		public Builder(String baseURL, WSCredentials credentials) {
			request.pBaseURL = baseURL;
			request.pCredentials = credentials;
			request.keyword = null;
			request.excludeAdultContent = false;
			request.includeNonLinear = true;
			request.hideFromVod = true;
			request.includeOtt = false;
			request.preferHd = false;
			request.folderSeries = false;
			request.includePpv = false;
			request.authorized = false;
			request.orderBy = "";
			request.fields = "result:F{content:FFFFF3FFFFFFFBFFF8}";
			request.contentType = 0;
			request.sourceType = -1;
			request.resultSetStart = 0;
			request.resultSetEnd = 200;
			request.filters = new HashMap();
			request.mainCategory = null;
			request.subCategory = null;
			request.subCategoryJoinType = null;
			request.channelSearch = false;
		}

		public Builder(String baseURL, WSCredentials credentials, boolean excludeAdult,
				boolean isNonLinear, boolean includeOtt, boolean preferHd, boolean folderSeries) {
			this(baseURL, credentials);
			request.excludeAdultContent = excludeAdult;
			request.includeNonLinear = isNonLinear;
			request.includeOtt = includeOtt;
			request.preferHd = preferHd;
			request.folderSeries = folderSeries;
			request.resultSetStart = 0;
			request.resultSetEnd = 200;
		}

		/**
		 * Always passes folderSeries=true, so keyword searches send folderseries=true and
		 * deliveryjointype=or; it also swaps in a wider fields spec.
		 */
		public Builder(String baseURL, WSCredentials credentials, boolean excludeAdult,
				boolean isNonLinear, boolean includeOtt, boolean preferHd, String keyword) {
			this(baseURL, credentials, excludeAdult, isNonLinear, includeOtt, preferHd, true);
			request.keyword = keyword;
			request.fields = "result:8{content:F39C2306900240E2{credit:3,channel:B518{logo:9,linear:001{schedules:D48000418{authorization:E}},nonLinear:808F8{material:9209103{authorization:1FC,right:8,deviceUrl:0}}},authorization:927}}";
			request.resultSetStart = 0;
			request.resultSetEnd = 200;
		}

		public GuideSearchRequest build() {
			if (request.pBaseURL.endsWith("/")) {
				request.pURL = request.pBaseURL + "guidesearchrest/search";
			} else {
				request.pURL = request.pBaseURL + "/guidesearchrest/search";
			}

			request.pMethod = HttpMethod.POST;
			request.mHeaders = request.getRequestHeaders("application/json");

			RequestParams params = new RequestParams();

			// FILTERING
			// Check if searching by keyword or category.
			if (request.keyword != null) {
				addKeywordParams(params);
			} else if (request.mainCategory != null) {
				addCategoryParams(params);
			} else {
				addDefaultParams(params);
			}

			// OTT params are added after the chosen path, so for content type 1 the OR join is
			// added only if folderSeries has not already added it.
			if (request.includeOtt) {
				params.add2("includeott", Boolean.toString(true));

				if (request.ottProviders != null && request.ottProviders.size() > 0) {
					// Unlike ContentRequest, this sends the provider list without surrounding
					// brackets.
					params.add2("ott", OttGroup.toOttParam(request.ottProviders));
				}

				if (request.contentType == 1) {
					if (!params.containsKey("deliveryjointype")) {
						params.add2("deliveryjointype", "or");
					}
					params.add2("isott", Boolean.toString(true));
					params.add2("authorizedottcontent", Boolean.toString(true));
				}
			}

			request.pParams = params;

            // Every path adds excludeadultcontent, so the map is never empty here and a body is
            // always produced.
            if (request.pParams.size() > 0) {
                request.pBody = new String(request.pParams.encodeBody("UTF-8"));
            }

			// The tag GroupSearchRepository.cancelRequests cancels.
			request.pTag = "ContentSearchRequest";
			return request;
		}

		public GuideSearchRequest.Builder setFolderSeries(boolean value) {
			request.folderSeries = value;
			return this;
		}

		public GuideSearchRequest.Builder setOttProviders(Collection ottGroups) {
			request.ottProviders = ottGroups;
			return this;
		}

		/**
		 * A null Boolean throws NullPointerException when it is unboxed into the primitive field.
		 */
		public GuideSearchRequest.Builder setChannelSearch(Boolean channelSearch) {
			request.channelSearch = channelSearch;
			return this;
		}
	}
}

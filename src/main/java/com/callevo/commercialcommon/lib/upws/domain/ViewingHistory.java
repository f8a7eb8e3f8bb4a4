/*
 * Parses a UTF-8 JSON viewing-history response into a tree of plain data holders: a ViewingHistory
 * at the root, a list of HistoryEntry objects, and under each entry its content, materials,
 * credits, rights windows, availability records and auth events. Control enters only through
 * ViewingHistoryReader.parse, which descends the stream with one Gson JsonReader and hands that
 * same reader to one private read method per nested JSON shape. Each method consumes exactly one
 * value, so the reader stays aligned for its caller. The holder classes have no parsing logic; the
 * reader fills their private fields directly, and pageNumber is the one value a caller sets
 * afterwards through setPageNumber.
 */
package com.callevo.commercialcommon.lib.upws.domain;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Root result of parse; a new instance is built for each call and nothing is shared between calls.
 */
public class ViewingHistory {
	private static final String TAG = "d";
	/**
	 * Taken from the numberOfEntries field as sent, so it need not match the size of entries, for
	 * example when the response holds only one page.
	 */
	private int totalEntries;
	private int pageNumber;
	/**
	 * Stays false unless the response explicitly carries a contentFiltered value matching
	 * RightsLimitation.
	 */
	private boolean contentFiltered = false;
	/**
	 * Holds HistoryEntry objects in the order they appear in the JSON array; null, not empty, when
	 * the response has no entries key.
	 */
	private List entries;

	/**
	 * Holds only static methods and is abstract, so it is never instantiated; parse is the entry
	 * point and the other methods assume the reader is positioned just before the value they
	 * consume.
	 */
	public abstract static class ViewingHistoryReader {
		/**
		 * Expects a top-level JSON object; a malformed stream or a value of the wrong token type
		 * surfaces as an IOException or a runtime exception from JsonReader, and the stream is
		 * closed either way.
		 */
		public static ViewingHistory parse(InputStream jsonStream)
				throws IOException {
			ViewingHistory response = new ViewingHistory();
			JsonReader jtr = null;
			try {
				// Decoding is fixed to UTF-8 regardless of the platform default charset.
				jtr = new JsonReader(new InputStreamReader(jsonStream, "UTF-8"));
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					// Only the ViewingHistory member is descended; any sibling keys at the top
					// level are skipped whole.
					if ("ViewingHistory".equals(jsonFieldName)) {
						jtr.beginObject();
						while (jtr.hasNext()) {
							jsonFieldName = jtr.nextName();
							if ("contentFiltered".equals(jsonFieldName)) {
								// A JSON null here would make nextString throw, so the field must
								// be a string or number when present.
								String contentFiltered = jtr.nextString();
								// Case-insensitive match: "RightsLimitation" or "rightslimitation"
								// both give true, while any other text, including an empty string,
								// gives false.
								if ("RightsLimitation"
										.equalsIgnoreCase(contentFiltered)) {
									response.contentFiltered = true;
								} else {
									response.contentFiltered = false;
								}
							} else if ("numberOfEntries"
									.equals(jsonFieldName)) {
								response.totalEntries = jtr.nextInt();
							} else if ("entries".equals(jsonFieldName)) {
								// A repeated entries key replaces the earlier list rather than
								// appending to it; the same last-one-wins rule holds for every
								// field in this parser.
								response.entries = readEntries(jtr);
							} else {
								// skipValue consumes a whole nested object or array, so unknown
								// fields of any shape leave the reader at the next name.
								jtr.skipValue();
							}
						}
						jtr.endObject();
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
			} finally {
				if (jtr != null) {
					jtr.close();
				}
			}
			return response;
		}

		/**
		 * Reads an array of objects; an empty array yields an empty list, and each element becomes
		 * one HistoryEntry even if it has no recognised fields.
		 */
		private static List readEntries(JsonReader jtr)
				throws IOException {
			List entries = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				HistoryEntry entry = new HistoryEntry();
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					if ("lastModified".equals(jsonFieldName)) {
						entry.lastModified = jtr.nextString();
					} else if ("mediaPosition".equals(jsonFieldName)) {
						// Read as an int, so a position beyond the int range fails here even
						// though the field is a long.
						entry.mediaPosition = jtr.nextInt();
					} else if ("shared".equals(jsonFieldName)) {
						entry.shared = jtr.nextBoolean();
					} else if ("deviceType".equals(jsonFieldName)) {
						entry.deviceType = jtr.nextString();
					} else if ("deviceId".equals(jsonFieldName)) {
						entry.deviceId = jtr.nextString();
					} else if ("creationDate".equals(jsonFieldName)) {
						entry.creationDate = jtr.nextString();
					} else if ("content".equals(jsonFieldName)) {
						entry.content = readContent(jtr);
					} else if ("ppvAuth".equals(jsonFieldName)) {
						entry.ppvAuth = readAuthEvents(jtr);
					} else if ("mediaIdentifier".equals(jsonFieldName)) {
						// The value is an object that itself wraps another mediaIdentifier object,
						// so the material id sits two levels down.
						entry.mediaIdentifier = readMediaIdentifier(jtr);
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
				entries.add(entry);
			}
			jtr.endArray();
			return entries;
		}

		/**
		 * Maps one content object onto a ContentItem; absent keys leave Java defaults, meaning
		 * null strings and lists, 0 for numbers and false for flags.
		 */
		private static ContentItem readContent(JsonReader jtr)
				throws IOException {
			ContentItem content = new ContentItem();
			jtr.beginObject();
			while (jtr.hasNext()) {
				String jsonFieldName = jtr.nextName();
				if ("tmsId".equals(jsonFieldName)) {
					content.tmsId = jtr.nextString();
				} else if ("title".equals(jsonFieldName)) {
					content.title = jtr.nextString();
				} else if ("description".equals(jsonFieldName)) {
					content.description = jtr.nextString();
				} else if ("seriesId".equals(jsonFieldName)) {
					content.seriesId = jtr.nextInt();
				} else if ("episodeTitle".equals(jsonFieldName)) {
					content.episodeTitle = jtr.nextString();
				} else if ("episodeSeason".equals(jsonFieldName)) {
					content.episodeSeason = jtr.nextInt();
				} else if ("episodeNumber".equals(jsonFieldName)) {
					content.episodeNumber = jtr.nextInt();
				} else if ("mainCategory".equals(jsonFieldName)) {
					content.mainCategory = jtr.nextString();
				} else if ("subcategory".equals(jsonFieldName)) {
					// Several JSON keys are singular while their values are arrays: subcategory,
					// format, credit and material each fill a list field.
					content.subcategories = readStringList(jtr);
				} else if ("progType".equals(jsonFieldName)) {
					content.progType = jtr.nextString();
				} else if ("starRating".equals(jsonFieldName)) {
					content.starRating = jtr.nextString();
				} else if ("releaseDate".equals(jsonFieldName)) {
					content.releaseDate = jtr.nextString();
				} else if ("rating".equals(jsonFieldName)) {
					content.rating = jtr.nextString();
				} else if ("tinyUrl".equals(jsonFieldName)) {
					content.tinyUrl = jtr.nextString();
				} else if ("defaultPoster".equals(jsonFieldName)) {
					content.defaultPoster = jtr.nextBoolean();
				} else if ("posterUrl".equals(jsonFieldName)) {
					content.posterUrl = jtr.nextString();
				} else if ("listViewPosterUrl".equals(jsonFieldName)) {
					content.listViewPosterUrl = jtr.nextString();
				} else if ("gridViewPosterUrl".equals(jsonFieldName)) {
					content.gridViewPosterUrl = jtr.nextString();
				} else if ("audienceScore".equals(jsonFieldName)) {
					content.audienceScore = jtr.nextInt();
				} else if ("criticsScore".equals(jsonFieldName)) {
					content.criticsScore = jtr.nextInt();
				} else if ("tomatoImage".equals(jsonFieldName)) {
					content.tomatoImage = jtr.nextString();
				} else if ("popcornImage".equals(jsonFieldName)) {
					content.popcornImage = jtr.nextString();
				} else if ("dimensions".equals(jsonFieldName)) {
					content.dimensions = readStringList(jtr);
				} else if ("format".equals(jsonFieldName)) {
					content.formats = readStringList(jtr);
				} else if ("nonlinearFormat".equals(jsonFieldName)) {
					content.nonlinearFormats = readStringList(jtr);
				} else if ("firstRun".equals(jsonFieldName)) {
					content.firstRun = jtr.nextBoolean();
				} else if ("linear".equals(jsonFieldName)) {
					content.linear = jtr.nextBoolean();
				} else if ("nonlinear".equals(jsonFieldName)) {
					content.nonlinear = jtr.nextBoolean();
				} else if ("push".equals(jsonFieldName)) {
					content.push = jtr.nextBoolean();
				} else if ("carousel".equals(jsonFieldName)) {
					content.carousel = jtr.nextBoolean();
				} else if ("streaming".equals(jsonFieldName)) {
					content.streaming = jtr.nextBoolean();
				} else if ("upcoming".equals(jsonFieldName)) {
					content.upcoming = jtr.nextBoolean();
				} else if ("linearPpv".equals(jsonFieldName)) {
					content.linearPpv = jtr.nextBoolean();
				} else if ("nonlinearPpv".equals(jsonFieldName)) {
					content.nonlinearPpv = jtr.nextBoolean();
				} else if ("streamingPpv".equals(jsonFieldName)) {
					content.streamingPpv = jtr.nextBoolean();
				} else if ("linearAuth".equals(jsonFieldName)) {
					content.linearAuth = jtr.nextBoolean();
				} else if ("nonlinearAuth".equals(jsonFieldName)) {
					content.nonlinearAuth = jtr.nextBoolean();
				} else if ("streamingAuth".equals(jsonFieldName)) {
					content.streamingAuth = jtr.nextBoolean();
				} else if ("onNow".equals(jsonFieldName)) {
					content.onNow = jtr.nextBoolean();
				} else if ("credit".equals(jsonFieldName)) {
					content.credits = readCredits(jtr);
				} else if ("material".equals(jsonFieldName)) {
					content.materials = readMaterials(jtr);
				} else if ("contentId".equals(jsonFieldName)) {
					// These two fields are assigned through setters while every other field here
					// is assigned directly.
					content.setContentId(jtr.nextString());
				} else if ("originalAirDate".equals(jsonFieldName)) {
					content.setOriginalAirDate(jtr.nextString());
				} else {
					jtr.skipValue();
				}
			}
			jtr.endObject();
			return content;
		}

		/**
		 * Each array element becomes one Material, kept in array order, with nested rights and
		 * availability arrays read by their own methods.
		 */
		private static List readMaterials(JsonReader jtr)
				throws IOException {
			List materials = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				Material material = new Material();
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					if ("rights".equals(jsonFieldName)) {
						material.rights = readPublishWindows(jtr);
					} else if ("availabiltyInfo".equals(jsonFieldName)) {
						material.availabilityInfo = readAvailabilities(jtr);
					} else if ("materialId".equals(jsonFieldName)) {
						material.materialId = jtr.nextString();
					} else if ("providerId".equals(jsonFieldName)) {
						// Read as a number and stored as its decimal text, for example 4021
						// becomes "4021"; Gson also accepts a quoted numeric string here.
						material.providerId =  Long.toString(jtr.nextLong());
					} else if ("providerName".equals(jsonFieldName)) {
						material.providerName = jtr.nextString();
					} else if ("providerShortName".equals(jsonFieldName)) {
						material.providerShortName = jtr.nextString();
					} else if ("providerLogoInd".equals(jsonFieldName)) {
						material.providerLogoInd = jtr.nextInt();
					} else if ("premiumProvider".equals(jsonFieldName)) {
						material.premiumProvider = jtr.nextBoolean();
					} else if ("channelNumber".equals(jsonFieldName)) {
						material.channelNumber = jtr.nextInt();
					} else if ("nonlinear".equals(jsonFieldName)) {
						material.nonlinear = jtr.nextBoolean();
					} else if ("streaming".equals(jsonFieldName)) {
						material.streaming = jtr.nextBoolean();
					} else if ("nonA3".equals(jsonFieldName)) {
						material.nonA3 = jtr.nextBoolean();
					} else if ("ppv".equals(jsonFieldName)) {
						material.ppv = jtr.nextBoolean();
					} else if ("ppvAuth".equals(jsonFieldName)) {
						material.ppvAuth = jtr.nextBoolean();
					} else if ("subAuth".equals(jsonFieldName)) {
						material.subAuth = jtr.nextBoolean();
					} else if ("adInsertable".equals(jsonFieldName)) {
						material.adInsertable = jtr.nextBoolean();
					} else if ("baseMaterialId".equals(jsonFieldName)) {
						material.baseMaterialId = jtr.nextString();
					} else if ("altMaterials".equals(jsonFieldName)) {
						// Keeps only the text before the first colon, for example "M100:M200:M300"
						// becomes "M100" and "M100" with no colon stays "M100"; an empty value is
						// stored as an empty string.
						String materals = jtr.nextString();
						if (!TextUtils.isEmpty(materals)) {
							material.altMaterials = materals.split(":")[0];
						} else {
							material.altMaterials = "";
						}
					} else if ("duration".equals(jsonFieldName)) {
						material.duration = jtr.nextInt();
					} else if ("ottType".equals(jsonFieldName)) {
						material.ottType = jtr.nextString();
					} else if ("ottVideoId".equals(jsonFieldName)) {
						material.ottVideoId = jtr.nextString();
					} else if ("ottSource".equals(jsonFieldName)) {
						material.ottSource = jtr.nextString();
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
				materials.add(material);
			}
			jtr.endArray();
			return materials;
		}

		/**
		 * Reads rights as a list of PublishWindow objects, keeping the start and end values as the
		 * raw strings sent.
		 */
		private static List readPublishWindows(JsonReader jtr)
				throws IOException {
			List publishWindows = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				PublishWindow publishWindow = new PublishWindow();
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					if ("publishStart".equals(jsonFieldName)) {
						publishWindow.publishStart = jtr.nextString();
					} else if ("publishEnd".equals(jsonFieldName)) {
						publishWindow.publishEnd = jtr.nextString();
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
				publishWindows.add(publishWindow);
			}
			jtr.endArray();
			return publishWindows;
		}

		/**
		 * Reads availability records; the JSON key rntlMin fills rentalMin, and price is read as a
		 * double, so a quoted numeric string is also accepted.
		 */
		private static List readAvailabilities(JsonReader jtr)
				throws IOException {
			List availabilities = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				AvailabilityInfo info = new AvailabilityInfo();
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					if ("availType".equals(jsonFieldName)) {
						info.availType = jtr.nextString();
					} else if ("purchasable".equals(jsonFieldName)) {
						info.purchasable = jtr.nextBoolean();
					} else if ("ppvType".equals(jsonFieldName)) {
						info.ppvType = jtr.nextString();
					} else if ("rntlMin".equals(jsonFieldName)) {
						info.rentalMin = jtr.nextInt();
					} else if ("prodType".equals(jsonFieldName)) {
						info.prodType = jtr.nextString();
					} else if ("prodCode".equals(jsonFieldName)) {
						info.prodCode = jtr.nextString();
					} else if ("price".equals(jsonFieldName)) {
						info.price = jtr.nextDouble();
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
				availabilities.add(info);
			}
			jtr.endArray();
			return availabilities;
		}

		/**
		 * Builds CreditData objects through their setters rather than direct field access, using
		 * the JSON key names listed below.
		 */
		private static List readCredits(JsonReader jtr)
				throws IOException {
			List credits = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				CreditData credit = new CreditData();
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					if ("personId".equals(jsonFieldName)) {
						// Like providerId, the numeric person id is converted to its decimal
						// string, for example 77 becomes "77".
						credit.setPersonID(Long.toString(jtr.nextLong()));
					} else if ("firstName".equals(jsonFieldName)) {
						credit.setFirstname(jtr.nextString());
					} else if ("lastName".equals(jsonFieldName)) {
						credit.setLastname(jtr.nextString());
					} else if ("creditType".equals(jsonFieldName)) {
						credit.setCreditType(jtr.nextString());
					} else if ("contribution".equals(jsonFieldName)) {
						credit.setContribution(jtr.nextString());
					} else if ("orderNumber".equals(jsonFieldName)) {
						// The JSON orderNumber value is passed to setDisplayOrder.
						credit.setDisplayOrder(jtr.nextInt());
					} else if ("characterName".equals(jsonFieldName)) {
						credit.setCharactorName(jtr.nextString());
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
				credits.add(credit);
			}
			jtr.endArray();
			return credits;
		}

		/**
		 * Reads the ppvAuth array of an entry; each object becomes an AuthEvent with its code and
		 * start and stop strings.
		 */
		private static List readAuthEvents(JsonReader jtr)
				throws IOException {
			List authEvents = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				AuthEvent event = new AuthEvent();
				jtr.beginObject();
				while (jtr.hasNext()) {
					String jsonFieldName = jtr.nextName();
					if ("eventCode".equals(jsonFieldName)) {
						event.eventCode = jtr.nextString();
					} else if ("startTime".equals(jsonFieldName)) {
						event.startTime = jtr.nextString();
					} else if ("stopTime".equals(jsonFieldName)) {
						event.stopTime = jtr.nextString();
					} else {
						jtr.skipValue();
					}
				}
				jtr.endObject();
				authEvents.add(event);
			}
			jtr.endArray();
			return authEvents;
		}

		/**
		 * Unlike the other readers, key matching here and in readMaterialIdentifier ignores case,
		 * so MediaIdentifier and mediaidentifier are both accepted.
		 */
		private static MediaIdentifierWrapper readMediaIdentifier(
				JsonReader jtr) throws IOException {
			MediaIdentifierWrapper wrapper = new MediaIdentifierWrapper();
			jtr.beginObject();
			while (jtr.hasNext()) {
				String jsonFieldName = jtr.nextName();
				if ("mediaIdentifier".equalsIgnoreCase(jsonFieldName)) {
					wrapper.mediaIdentifier = readMaterialIdentifier(jtr);
				} else {
					jtr.skipValue();
				}
			}
			jtr.endObject();
			return wrapper;
		}

		/**
		 * Public, unlike its siblings, so other code holding a JsonReader positioned at such an
		 * object can reuse it; only materialId is kept.
		 */
		public static MaterialIdentifier readMaterialIdentifier(JsonReader jtr)
				throws IOException {
			MaterialIdentifier materialIdentifier = new MaterialIdentifier();
			jtr.beginObject();
			while (jtr.hasNext()) {
				String jsonFieldName = jtr.nextName();
				if ("materialId".equalsIgnoreCase(jsonFieldName)) {
					materialIdentifier.materialId = jtr.nextString();
				} else {
					jtr.skipValue();
				}
			}
			jtr.endObject();
			return materialIdentifier;
		}

		/**
		 * Each element must be a string or number, since nextString returns numbers as their text;
		 * a nested object or null element makes it throw.
		 */
		private static List readStringList(JsonReader jtr)
				throws IOException {
			List strs = new ArrayList();
			jtr.beginArray();
			while (jtr.hasNext()) {
				strs.add(jtr.nextString());
			}
			jtr.endArray();
			return strs;
		}
	}

	/**
	 * Holds one history record; mediaIdentifier here is the outer wrapper, so the material id is
	 * read through mediaIdentifier.mediaIdentifier.materialId.
	 */
	public static class HistoryEntry {
		private String lastModified;
		private long mediaPosition;
		private boolean shared;
		private String deviceType;
		private String deviceId;
		private String creationDate;
		private ContentItem content;
		/**
		 * Holds AuthEvent objects from the ppvAuth array, or null when the entry has no such key.
		 */
		public List ppvAuth;
		private MediaIdentifierWrapper mediaIdentifier;
	}

	/**
	 * Holds the descriptive data of one content object; list fields hold Strings except materials,
	 * of Material, and credits, of CreditData.
	 */
	public static class ContentItem {
		private String tmsId;
		private String title;
		private String description;
		private int seriesId;
		private String episodeTitle;
		private int episodeSeason;
		private int episodeNumber;
		private String mainCategory;
		private List subcategories;
		private String progType;
		private String starRating;
		private String releaseDate;
		private String rating;
		private String tinyUrl;
		private boolean defaultPoster;
		private String posterUrl;
		private String listViewPosterUrl;
		private String gridViewPosterUrl;
		private int audienceScore;
		private int criticsScore;
		private String tomatoImage;
		private String popcornImage;
		private boolean linear;
		private boolean nonlinear;
		private boolean push;
		private boolean carousel;
		private boolean streaming;
		private boolean upcoming;
		private boolean linearPpv;
		private boolean nonlinearPpv;
		private boolean streamingPpv;
		private boolean linearAuth;
		private boolean nonlinearAuth;
		private boolean streamingAuth;
		private boolean firstRun;
		private List materials;
		private boolean onNow;
		private List credits;
		private List dimensions;
		private List formats;
		private List nonlinearFormats;
		private String contentId;
		private String originalAirDate;

		public void setContentId(String contentId) {
			this.contentId = contentId;
		}

		public void setOriginalAirDate(String originalAirDate) {
			this.originalAirDate = originalAirDate;
		}
	}

	/**
	 * Holds one material; availabilityInfo holds AvailabilityInfo objects and rights holds
	 * PublishWindow objects.
	 */
	public static class Material {
		private String materialId;
		private List availabilityInfo;
		private List rights;
		private String providerId;
		private String providerName;
		private String providerShortName;
		private int providerLogoInd;
		private boolean premiumProvider;
		private int channelNumber;
		private boolean nonlinear;
		private boolean streaming;
		private boolean nonA3;
		private boolean ppv;
		private boolean ppvAuth;
		private boolean subAuth;
		private String baseMaterialId;
		private boolean adInsertable;
		/**
		 * Holds only the first colon-separated part of the JSON altMaterials value.
		 */
		private String altMaterials;
		private long duration;
		private String ottType;
		private String ottVideoId;
		private String ottSource;
	}

	/**
	 * Holds one availability record; rentalMin takes the JSON rntlMin value.
	 */
	public static class AvailabilityInfo {
		private String availType;
		private boolean purchasable;
		private String ppvType;
		private int rentalMin;
		private String prodType;
		private String prodCode;
		private double price;
	}

	public static class PublishWindow {
		private String publishStart;
		private String publishEnd;
	}

	public static class AuthEvent {
		private String eventCode;
		private String startTime;
		private String stopTime;
	}

	/**
	 * Matches the doubled nesting of the JSON, where an entry's mediaIdentifier object contains
	 * another mediaIdentifier object.
	 */
	public static class MediaIdentifierWrapper {
		public MaterialIdentifier mediaIdentifier;
	}

	public static class MaterialIdentifier {
		public String materialId;
	}

	/**
	 * parse never assigns pageNumber, so it stays 0 unless a caller sets it here after parsing.
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}

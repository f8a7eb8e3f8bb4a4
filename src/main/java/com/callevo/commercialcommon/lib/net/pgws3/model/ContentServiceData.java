/*
 * Wraps one content item's catalog fields in an Android Parcelable and derives display values from
 * them, mostly by walking the channel list down through linear schedules and non-linear materials.
 * Instances come from a ContentData, from the all-fields constructor, or from a Parcel via
 * CREATOR. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order. The content-level linear and nonLinear flags gate several helpers, while the
 * per-channel lists decide what is actually found. The derived getters only read state; only the
 * setters and the public fields change it.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.callevo.commercialcommon.lib.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parcelable content data, built from a ContentData or from a parcel.
 */
public class ContentServiceData implements Parcelable {
	
	/* Const Rating Categories */
	private static final String CATEGORY_ADULT = "Adult";
	/**
	 * Kept as text and parsed by getDisplayChannelNumber each time it falls back, so it must stay
	 * a valid decimal integer or that method throws NumberFormatException.
	 */
	public static final String PPVCHANNELNUMBER = "1100";
	/**
	 * Passed to every Parcel.readValue call so that the model's own Parcelable or Serializable
	 * types, inside lists and fields, can be resolved when unparcelling.
	 */
	private static final ClassLoader classLoader = ContentServiceData.class.getClassLoader();
    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the private Parcel
     * constructor, which reads values in writeToParcel's order.
     */
    public static final Parcelable.Creator<ContentServiceData> CREATOR = new Parcelable.Creator<ContentServiceData>()  {

        public ContentServiceData createFromParcel(Parcel in) {
            return new ContentServiceData(in);
        }

        public ContentServiceData[] newArray(int size) {
            return new ContentServiceData[size];
        }

    };
    
	/**
	 * Public and mutable, like contentId and seriesCount, so callers can change these without a
	 * setter; they are still parcelled like the other fields.
	 */
	public int runLength;
	protected List<String> dimensions;
	protected String pgSource;
	/**
	 * A symbol string, not a number; getStarRatingFloat turns it into a score.
	 */
	protected String starRating;
	protected List<String> linearFormat;
	protected String releaseDate;
	protected String priceRange;
	protected String ltd;
	protected String mainCategory;
	protected List<String> subCategory;
	protected String tinyUrl;
	protected String description;
	protected String progType;
	protected String originalAirDate;
	protected String rating;
	protected List<String> nonLinearFormat;
	protected boolean firstRun;
	protected boolean inTheaters;
	protected boolean streaming;
	/**
	 * Content-level flags: getBestFormat and isLinearAuth check linear, and getBestFormat and
	 * getVodProviderIds check nonLinear, before looking at any channel entries.
	 */
	protected boolean linear;
	protected boolean nonLinear;
	protected String listViewImageUrl;
	protected String seriesDescription;
	protected String gridViewImageUrl;
	protected String tmsConnectorId;
	protected String primaryImageUrl;
	public String contentId;
	protected String episodeTitle;
	protected int seasonNumber;
	protected int episodeNumber;
	protected boolean ppv;
	protected int seriesId;
	public int seriesCount;
	protected String title;
	protected String tmsId;
	protected List<SocialData> socialData;
	protected List<String> advisory;
    protected AuthorizationData authorization;
    protected Review review;
    protected List<Trailer> trailer;
    /**
     * The tree that most derived getters walk: each ChannelData holds linear entries with
     * schedules and non-linear entries with materials.
     */
    protected List<ChannelData> channel;
    protected List<ContentImageData> contentImage;
    protected List<ProgramData> program;
	protected List<Credit> credit;
	protected FacData fac;
	protected List<SimilarShowData> similarShow;
    
    /**
     * Returns the start time of the first schedule whose start string parses, in channel, linear
     * and schedule list order; this is the first parseable time, not the earliest. Strings that do
     * not parse are skipped and the search goes on. The result is null when nothing parses or the
     * channel list is null.
     */
    public Date getAirTime() {
		
		Date airTime = null;
		
		List<ChannelData> channelList = this.getChannel();
		if (channelList != null) {
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					List<LinearData> linearList = channelData.getLinear();
					if (linearList != null && linearList.size() > 0) {
						for (LinearData linearData : linearList) {
							if (linearData != null) {
								List<ScheduleData> scheduleList = linearData.getSchedules();
								if (scheduleList != null && scheduleList.size() > 0) {
									for (ScheduleData scheduleData : scheduleList) {
										String sStartTime = scheduleData.getStartTime();
										if (sStartTime != null) {
											try {
												// The pattern expects a numeric zone offset, such as
												// +0000, after the seconds; strings that do not
												// match throw ParseException and are skipped. A
												// local instance means no SimpleDateFormat state is
												// shared between calls.
												SimpleDateFormat isoParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
												Date dateTime = isoParser.parse(sStartTime);
												if (dateTime != null) {
													return dateTime;
												}
											} catch (ParseException ex) {
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return airTime;
	}
	
	/**
	 * Returns the text of the highest-ranked format found across all channels. Linear schedules
	 * are searched when linearFilterOn is set and the content is linear; non-linear materials are
	 * searched when nonLinearFilterOn is set and the content is non-linear. Rank is the Format
	 * enum's ordinal, so declaration order decides which format wins. The result is null when no
	 * best format remains.
	 */
	public String getBestFormat(boolean linearFilterOn, boolean nonLinearFilterOn) {
		
		// The starting value is whatever Format.fromString gives for null. If that is a constant,
		// it takes part in the ordinal comparison and is returned when nothing ranks higher.
		ChannelData.Format bestFormat = ChannelData.Format.fromString(null);
		
		// Search for best format 
		
		List<ChannelData> channelList = getChannel();
		if (channelList != null && channelList.size() > 0) { // but it can be empty receptacle
			
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					
					// this.isLinear() is the content's flag, not the channel's; when it is false,
					// no channel's schedules are examined even if they exist.
					if (linearFilterOn && this.isLinear()) {
						List<LinearData> linearList = channelData.getLinear();
						if (linearList != null && linearList.size() > 0) {

							// there could be various formats in schedules -> search all
							for (LinearData linearData : linearList) {
								List<ScheduleData> scheduleList = linearData.getSchedules();
								if (scheduleList != null && scheduleList.size() > 0) {
									for (ScheduleData scheduleData : scheduleList) {
										if (scheduleData != null) {
											String sFormat = scheduleData.getFormat();
											if (sFormat != null) {
												ChannelData.Format curFormat = ChannelData.Format.fromString(sFormat);
												if (curFormat != null) {
													// The test is strictly greater, so on equal rank the
													// earlier format stays. For example, ordinals 1, 3
													// and 2 seen in turn leave the ordinal 3 format.
													if (bestFormat == null || curFormat.ordinal() > bestFormat.ordinal()) {
														bestFormat = curFormat;
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// Runs on the same channel after the linear pass, so schedule and material
					// formats compete for one best format.
					if (nonLinearFilterOn && this.isNonLinear()) {
						List<NonLinearData> nonLinearList = channelData.getNonLinear();
						if (nonLinearList != null && nonLinearList.size() > 0) {
							// Each non-linear list can have any number of materials
							for (NonLinearData nonLinearData : nonLinearList) {
								List<MaterialData> materialList = nonLinearData.getMaterial();
								if (materialList != null && materialList.size() > 0) {

									for (MaterialData materialData : materialList) {
										if (materialData != null) {
											String sNFormat = materialData.getFormat();
											if (sNFormat != null) {
												ChannelData.Format curFormat = ChannelData.Format.fromString(sNFormat);
												if (curFormat != null) {
													if (bestFormat == null || curFormat.ordinal() > bestFormat.ordinal()) {
														bestFormat = curFormat;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (bestFormat != null) {
			return bestFormat.getText();
		}
		
		return null;
	}
	
	/**
	 * Joins cast names as "first last", with ", " between credits, trimming each part; a credit
	 * whose parts are both null or blank is skipped. For credits (" Ann ", "Lee"), (null, "Moe")
	 * and ("  ", null) the result is "Ann Lee, Moe". With no usable credit it is the empty string,
	 * never null.
	 */
	public String getCastNames() {
		StringBuilder buf = new StringBuilder();

		List<Credit> creditList = this.getCredit();
		if (creditList != null) {
			for (Credit credit : creditList) {
				if (credit != null) {
					String fName = credit.getFirstName();
					String lName = credit.getLastName();
					if (fName != null || lName != null) {
						fName = (fName != null) ? fName.trim() : "";
						lName = (lName != null) ? lName.trim() : "";
						if (fName.length() > 0 || lName.length() > 0) {

							if (buf.length() > 0) {
								buf.append(", ");
							}
							// The space is added only when both parts are non-empty, so a lone
							// last name gets no leading space.
							if (fName.length() > 0) {
								buf.append(fName);
								if (lName.length() > 0) {
									buf.append(" ");
								}
							}
							buf.append(lName);
						}
					}
				}
			}
		}

		return buf.toString();
	}
	
	/**
	 * Picks from the whole list, ignoring filters and channel numbers. It starts with the first
	 * non-null channel and switches to a later one when the current pick has no first air time and
	 * the later one has, or when the later one airs strictly earlier. For A (no air time), B (time
	 * 2) and C (time 1), the result is C. It returns null when the list is null or holds only
	 * nulls.
	 */
	public ChannelData getChannelData() {
		// Use this if you just need to pick a channel
		// Not if you are interested about specific properties of channel.
		
		ChannelData channelDataRet = null;
		Date linearEarliestPremier = null;
		
		List<ChannelData> channelList = getChannel();
		if (channelList != null) {
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					Date linearPremier = channelData.getFirstAirTime();
					if (channelDataRet == null) {
						// First one if outright wins
						channelDataRet = channelData;
						linearEarliestPremier = linearPremier;
					} else {
						if (linearEarliestPremier == null && linearPremier != null) {
							// Choose this one that has premier air time
							channelDataRet = channelData;
							linearEarliestPremier = linearPremier;
						} else {
							// after() is strict, so a channel with an equal air time does not
							// displace the current pick, and a channel without an air time never
							// displaces one that has it.
							if (linearEarliestPremier != null && linearPremier != null && linearEarliestPremier.after(linearPremier)) {
								// pick one that airs earliest
								channelDataRet = channelData;
								linearEarliestPremier = linearPremier;
							}
						}
					}
				}
			}
		}
		return channelDataRet;
	}

	/**
	 * Returns the number and name together; the number is the channel's major number and may be
	 * null.
	 */
	public Pair<Integer, String> getChannelInfo(boolean useLongName) {
		/*
		 * Picks the first channel that has a major channel number, a linear or
		 * non-linear offering and a non-empty name (long name if
		 * useLongName, else short name).
		 */

		Integer channelPickedNumber = Integer.valueOf(0);
		String channelPickedName = "";

		List<ChannelData> channelList = this.getChannel();
		if (channelList != null) {
			for (ChannelData channelData : channelList) {
				if (channelData != null) {

					Integer majorChannelNumber = channelData.getMajorChannelNumber();
					// The number is taken before any check. So when no channel qualifies, the pair
					// carries the last non-null channel's major number (possibly null or 0) with
					// an empty name, or 0 and "" if no non-null channel is seen.
					channelPickedNumber = majorChannelNumber;
					if (majorChannelNumber != null && majorChannelNumber.intValue() != 0) {
						List<LinearData> linearList = channelData.getLinear();
						if (linearList == null || linearList.size() <= 0) {
							List<NonLinearData> nonLinearList = channelData.getNonLinear();
							if (nonLinearList == null || nonLinearList.size() <= 0) {
								continue;
							}
						}
						String channelName = useLongName ? channelData.getLongName() : channelData.getShortName();
						channelPickedName = (channelName != null) ? channelName.trim() : "";
						// A blank name is rejected and the loop moves on, which is why the
						// fallback pair always has an empty name.
						if (channelPickedName.length() > 0) {
							return new Pair<Integer, String>(channelPickedNumber, channelPickedName);
						}
					}
				}
			}
		}
		return new Pair<Integer, String>(channelPickedNumber, channelPickedName);
	}
	
	/**
	 * Returns the logo index of the first channel that has a non-zero major number, a non-empty
	 * logo list and an offering that matches the filters, taking its first non-null logo. Linear
	 * entries count only when linearFilterOn is set; otherwise the channel needs nonLinearFilterOn
	 * and non-linear entries. The result is null when nothing matches, which includes the case
	 * where both filters are off.
	 */
	public Integer getChannelLogoIndex(boolean linearFilterOn, boolean nonLinearFilterOn) {
		List<ChannelData> channelList = getChannel();  
		if (channelList != null) {
			
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					
					Integer majorChannelNumber = channelData.getMajorChannelNumber();
					if (majorChannelNumber != null && majorChannelNumber.intValue() != 0) {
					
						List<LogoData> logoList = channelData.getLogo();
						if (logoList != null && logoList.size() > 0) {
							
							List<LinearData> linearList = null;
							// Leaving linearList null when the filter is off makes the check below
							// treat the channel as having no linear offering.
							if (linearFilterOn) {
								linearList = channelData.getLinear();
							}
							
							// Without a matching linear offering, a matching non-linear one is needed
							if (linearList == null || linearList.size() == 0) {
								if (!nonLinearFilterOn) {
									continue;
								}
								List<NonLinearData> nonLinearList = channelData.getNonLinear();
								if (nonLinearList == null || nonLinearList.size() == 0) {
									continue;
								}
							}
							
							// If every logo entry is null, the outer loop continues with the next
							// channel instead of returning.
							for (LogoData logoData : logoList) {
								if (logoData != null) {
									return logoData.getLogoIndex();
								}
							}
						}
					}
				}
			}
		}
		
		return null;
	}

	// Falls back to the PPV channel number when no channel number is found.
	public int getDisplayChannelNumber() {
	    
		// Uses the long name. The number comes from getChannelInfo even when its name is empty, so
		// any positive number there is used; otherwise the result is 1100.
		Pair<Integer,String> chInfo = getChannelInfo(true);
		if (chInfo != null && chInfo.first != null && chInfo.first > 0) {
			return chInfo.first;
		} else {
			return Integer.parseInt(PPVCHANNELNUMBER);
		}
	}
	
	/**
	 * Searches channels, then non-linear entries, then materials, for a Hulu offering. The "HULU"
	 * OTT mark may sit on the non-linear entry, covering all its materials, or on the material
	 * itself. It returns the first device URL for "ANDROID" (matched without case) whose value is
	 * non-blank, as stored and untrimmed; otherwise it returns null.
	 */
	public String getHuluUrl() {
		// Returns the Android URL of a Hulu offering, or null.
		
		String ret = null;
		
		List<ChannelData> channelList = getChannel();
		if (channelList != null) {
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					List<NonLinearData> nonLinearList = channelData.getNonLinear();
					if (nonLinearList != null && nonLinearList.size() > 0) {
						for (NonLinearData nonLinearData : nonLinearList) {
							if (nonLinearData != null) {
								List<MaterialData> materialList = nonLinearData.getMaterial();
								if (materialList != null && materialList.size() > 0) {
									// Computed once per non-linear entry, so each of that entry's
									// materials qualifies without its own mark.
									boolean hasNonDeviceHuluOtt = nonLinearData.hasOTT("HULU");
									for(MaterialData materialData : materialList) {
										if (materialData != null) {
											List<DeviceUrl> deviceUrlList = materialData.getDeviceUrl();
											if (deviceUrlList != null && deviceUrlList.size() > 0) {
												if (hasNonDeviceHuluOtt || (materialData.hasOTT("HULU"))) { 
													for (DeviceUrl deviceUrl : deviceUrlList) {
														if (deviceUrl != null) {
															if (deviceUrl.getDevice().equalsIgnoreCase("ANDROID")) {
																String url2 = deviceUrl.getUrl();
																if (url2 != null && url2.trim().length() > 0) {
																	return url2;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the first non-empty material ID whose VOD product type equals "Stream" exactly, case
	 * included. Channels, non-linear entries and materials are searched in list order, and the
	 * result is null when none matches.
	 */
	public String getMaterialId() {
	    
		List<ChannelData> channelList = getChannel();
		if (channelList != null) {
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					List<NonLinearData> nonLinearList = channelData.getNonLinear();
					if (nonLinearList != null && nonLinearList.size() > 0) {
						for (NonLinearData nonLinearData : nonLinearList) {
							if (nonLinearData != null) {
								List<MaterialData> materialList = nonLinearData.getMaterial();
								if (materialList != null && materialList.size() > 0) {
									for (MaterialData materialData : materialList) {
										if (materialData.getVodProductType() != null && materialData.getVodProductType().equals("Stream")) {
											if (materialData.getMaterialId() != null && materialData.getMaterialId().length() > 0) {
										    	return materialData.getMaterialId();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Looks only at the first program entry; a later entry's ID is never used, even if the first
	 * is empty.
	 */
	public String getProgramId() {
	    
		String programIdRet = null;
		
		if (program != null && program.size() > 0) {
			ProgramData progData = program.get(0);
			if (progData != null) {
				programIdRet =  progData.getProgramID(); 
				// An ID that StringUtils.isEmpty reports as empty becomes null, so callers see
				// either an ID that passed that test or null.
				if (!StringUtils.isEmpty(programIdRet)) {
					return programIdRet;
				}
			}
		}

		return null;
	}
	
	/**
	 * Scores the trimmed star string one character at a time: '+' adds 0.5 and any other character
	 * adds 1, and only the first five characters count. "***+" gives 3.5 and "******" gives 5.0;
	 * null or blank gives 0.
	 */
	public float getStarRatingFloat()
	{
		float ret = 0;
		
		String sRating = getStarRating();
		if (sRating != null) {
			
			sRating = sRating.trim();
			int sLen = sRating.length();
			if (sLen > 0) {
				// i starts at 1, so the break at i>5 stops the scan after five characters.
				for (int i=1 ; i<=sLen ; i++) {
					if (i>5) {
						break;
					}
					char cur = sRating.charAt(i-1);
					ret += ('+'==cur) ? 0.5 : 1;
				}
			}
		}
		
		return ret;
	}
	
    /**
     * Collects the trimmed VOD provider ID of every non-linear entry on every channel, in list
     * order and with duplicates kept.
     */
    public List<String> getVodProviderIds() {
    	
    	List<String> ret = new ArrayList<String>();

    	// When the content's nonLinear flag is false, the channel list is not read at all and the
    	// result is null.
    	if (isNonLinear()) {

    		List<ChannelData> channelList = getChannel();
    		if (channelList != null && channelList.size() > 0) {
				
    			for (ChannelData channelData : channelList) {
					if (channelData != null) {
				   			
						List<NonLinearData> nonLinearList = channelData.getNonLinear();
						if (nonLinearList  != null && nonLinearList .size() > 0) {
					   			
							for (NonLinearData nonLinearData : nonLinearList) {
								if (nonLinearData != null) {
	
							    	String vodProviderId = nonLinearData.getVodProviderId();
							    	// Emptiness is tested before trimming, so an ID made only of
							    	// spaces is added as an empty string.
							    	if (vodProviderId != null && vodProviderId.length() > 0) {
							    		ret.add(vodProviderId.trim());
								    }
								}
							}
						}
					}
				}
			}
    	}
	    
    	// An empty result is returned as null, not as an empty list, so callers must null-check.
    	if (ret.size() <= 0) {
    		ret = null;
    	}
	    	
    	return ret;
    }
    
	/**
	 * True when the main category or any subcategory equals "Adult", ignoring case; null or empty
	 * subcategory entries are passed over.
	 */
	public boolean isAdult() {
		
		// from category itself
		if (mainCategory != null && mainCategory.equalsIgnoreCase(CATEGORY_ADULT)) {
			return true;
		}
		
		// from subcategories
		if (subCategory != null && subCategory.size() > 0) {
			for (String subCat : subCategory) {
				if (subCat != null && subCat.length() > 0) {
					if (subCat.equalsIgnoreCase(CATEGORY_ADULT)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * True only when the content's linear flag is set and some schedule's own authorization
	 * reports linear authorization; the content-level authorization field is not consulted. The
	 * search stops at the first match.
	 */
	public boolean isLinearAuth() {
		if (isLinear()) {
			List<ChannelData> channelList = getChannel();
			if (channelList != null && channelList.size() > 0) {
				for (ChannelData channelData : channelList) {
					if (channelData != null) {
						List<LinearData> linearList = channelData.getLinear();
						if (linearList != null && linearList.size() > 0) {
							for (LinearData linearData : linearList) {
								List<ScheduleData> scheduleList = linearData.getSchedules();
								if (scheduleList != null && scheduleList.size() > 0) {
									for (ScheduleData scheduleData : scheduleList) {
										if (scheduleData != null) {
											// Authorization is taken from the schedule.
											AuthorizationData auth = scheduleData.getAuthorization();
											if (auth != null && auth.isLinearAuth()) {
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Writes every field with writeValue, which tags each value with its type, so primitives go in
	 * boxed and nulls survive. The order here must match the argument order read in the Parcel
	 * constructor exactly; adding, removing or reordering a field means changing both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(runLength);
        dest.writeValue(dimensions);
        dest.writeValue(pgSource);
        dest.writeValue(starRating);
        dest.writeValue(linearFormat);
        dest.writeValue(releaseDate);
        dest.writeValue(priceRange);
        dest.writeValue(ltd);
        dest.writeValue(mainCategory);
        dest.writeValue(subCategory);
        dest.writeValue(tinyUrl);
        dest.writeValue(description);
        dest.writeValue(progType);
        dest.writeValue(originalAirDate);
        dest.writeValue(rating);
        dest.writeValue(nonLinearFormat);
        dest.writeValue(firstRun);
        dest.writeValue(inTheaters);
        dest.writeValue(streaming);
        dest.writeValue(linear);
        dest.writeValue(nonLinear);
        dest.writeValue(listViewImageUrl);
        dest.writeValue(seriesDescription);
        dest.writeValue(gridViewImageUrl);
        dest.writeValue(tmsConnectorId);
        dest.writeValue(primaryImageUrl);
        dest.writeValue(contentId);
        dest.writeValue(episodeTitle);
        dest.writeValue(seasonNumber);
        dest.writeValue(episodeNumber);
        dest.writeValue(ppv);
        dest.writeValue(seriesId);
        dest.writeValue(seriesCount);
        dest.writeValue(title);
        dest.writeValue(tmsId);
        dest.writeValue(socialData);
        dest.writeValue(advisory);
        dest.writeValue(authorization);
        dest.writeValue(review);
        dest.writeValue(trailer);
        dest.writeValue(channel);
        dest.writeValue(contentImage);
        dest.writeValue(program);
        dest.writeValue(credit);
        // similarShow is written before fac, matching the constructor's parameter order rather
        // than the order the fields are declared in.
        dest.writeValue(similarShow);
        dest.writeValue(fac);
	}
	
	/**
	 * Builds an instance of ContentServiceData from a ContentData.
	 * 
	 * @param contentData
	 */
	public ContentServiceData(ContentData contentData) {        
		   // Copies each value from the ContentData getters, field by field. A new field must be
		   // added here, in the all-fields constructor, in writeToParcel and in the Parcel
		   // constructor.
		   runLength = contentData.getRunLength();
		   dimensions = contentData.getDimensions();
		   pgSource = contentData.getPGSource();
		   starRating = contentData.getStarRating();
		   linearFormat = contentData.getLinearFormat();
		   releaseDate = contentData.getReleaseDate();
		   priceRange = contentData.getPriceRange();
		   ltd = contentData.getLTD();
		   mainCategory = contentData.getMainCategory();
		   subCategory = contentData.getSubCategory();
		   tinyUrl = contentData.getTinyUrl();
		   description = contentData.getDescription();
		   progType = contentData.getProgType();
		   originalAirDate = contentData.getOriginalAirDate();
		   rating = contentData.getRating();
		   nonLinearFormat = contentData.getNonLinearFormat();
		   firstRun = contentData.getFirstRun();
		   inTheaters = contentData.isInTheaters();
		   streaming = contentData.isStreaming();
		   linear = contentData.isLinear();
		   nonLinear = contentData.isNonLinear();
		   listViewImageUrl = contentData.getListViewImageUrl();
		   seriesDescription = contentData.getSeriesDescription();
		   gridViewImageUrl = contentData.getGridViewImageUrl();
		   tmsConnectorId = contentData.getTmsConnectorId();
		   primaryImageUrl = contentData.getPrimaryImageUrl();
		   contentId = contentData.getContentId();
		   episodeTitle = contentData.getEpisodeTitle();
		   seasonNumber = contentData.getSeasonNumber();
		   episodeNumber = contentData.getEpisodeNumber();
		   ppv = contentData.isPpv();
		   seriesId = contentData.getSeriesId();
		   seriesCount = contentData.getSeriesCount();
		   title = contentData.getTitle();
		   tmsId = contentData.getTmsId();
		   socialData = contentData.getSocialData();
		   advisory = contentData.getAdvisories();
		   authorization = contentData.getAuthorization();
		   review = contentData.getReview();
		   trailer = contentData.getTrailers();
		   channel = contentData.getChannel();
		   contentImage = contentData.getContentImage();
		   program = contentData.getProgram();
		   credit = contentData.getCredit();
		   similarShow = contentData.getSimilarShowData();
		   fac = contentData.getFac();		  
	}
	/**
	 * A channel qualifies when its major number is non-zero and it has linear entries with
	 * linearFilterOn set, or else non-linear entries with nonLinearFilterOn set. Among qualifiers
	 * the method tracks the highest major number and, among those counted as linear, the earliest
	 * first air time, as in getChannelData(). The highest-numbered channel wins if it has
	 * non-linear entries; otherwise the earliest linear one does. With only linearFilterOn set and
	 * channels 5 (time 1) and 7 (time 2), 7 has no non-linear entries, so 5 is returned.
	 */
	public ChannelData getChannelData(boolean linearFilterOn, boolean nonLinearFilterOn) {
		// Use this to pick channel
		// Not if you are interested about specific properties of channel.

		ChannelData lastChannelDataWithMajorChannel = null;
		ChannelData channelDataWithMajorChannel = null;
		ChannelData channelDataWithLinear = null;
		Date linearEarliestPremier = null;
		boolean hasLinear = false;
		boolean hasNonLinear = false;

		List<ChannelData> channelList = getChannel();
		if (channelList != null) {
			for (ChannelData channelData : channelList) {
				if (channelData != null) {
					
					Integer majorChannelno = channelData.getMajorChannelNumber();
					if (majorChannelno != null && majorChannelno.intValue() != 0) {
					
						List<LinearData> linearList = null;
						if (linearFilterOn) {
							linearList = channelData.getLinear();
						}
						
						// Without a matching linear offering, a matching non-linear one is needed
						if (linearList == null || linearList.size() == 0) {
							if (!nonLinearFilterOn) {
								continue;
							}
							List<NonLinearData> nonLinearList = channelData.getNonLinear();
							if (nonLinearList == null || nonLinearList.size() == 0) {
								continue;
							}
						}

						// Keep the one with the highest major channel number
						if (lastChannelDataWithMajorChannel == null || majorChannelno.intValue() > lastChannelDataWithMajorChannel.getMajorChannelNumber()) {
							// The test is strictly greater, so among channels with the same major
							// number the first qualifier is kept.
							lastChannelDataWithMajorChannel = channelData;
						}
						
						// linearList can be non-empty only when linearFilterOn is set, so with
						// that filter off no channel enters the linear ranking and hasLinear stays
						// false.
						if (linearList != null && linearList.size() > 0) {
							Date linearPremier = channelData.getFirstAirTime();
							if (channelDataWithLinear == null) {
								// First one if outright wins
								channelDataWithLinear = channelData;
								linearEarliestPremier = linearPremier;
							} else {
								if (linearEarliestPremier == null && linearPremier != null) {
									// Choose this one that has premier air time
									channelDataWithLinear = channelData;
									linearEarliestPremier = linearPremier;
								} else {
									if (linearEarliestPremier != null && linearPremier != null && linearEarliestPremier.after(linearPremier)) {
										// pick one that airs earliest
										channelDataWithLinear = channelData;
										linearEarliestPremier = linearPremier;
									}
								}
							}
							
							hasLinear = true;
						}
					}
				}
			}
		}
		
		channelDataWithMajorChannel = lastChannelDataWithMajorChannel;
		
		// Prefer the highest-numbered channel if it has non-linear offerings,
		// else the earliest airing linear one.
		
		if (channelDataWithMajorChannel == null && channelDataWithLinear == null) {
			// Nothing found
			return null;
		}
		
		// This checks the channel's non-linear list directly, without regard to nonLinearFilterOn,
		// so a channel that qualified through linear entries is still returned here if it also has
		// non-linear ones.
		if (channelDataWithMajorChannel != null) {
			List<NonLinearData> nonLinearList = channelDataWithMajorChannel.getNonLinear();
			if (nonLinearList != null && nonLinearList.size() > 0) {
				hasNonLinear = true;
			}
		}
		
		if (hasNonLinear) {
			return channelDataWithMajorChannel;
		} else if (hasLinear) { 
			return channelDataWithLinear;
		}
		
		return null; 
	}
     
	/**
	 * Sets every field from the matching argument, with parameters in the order writeToParcel
	 * writes them. seriesId is an Integer unboxed into the int field, so it must be non-null; the
	 * same holds for the boxed values the Parcel constructor passes for int and boolean
	 * parameters.
	 */
	public ContentServiceData(int runLength, List<String> dimensions, String pgSource, String starRating,
			List<String> linearFormat, String releaseDate, String priceRange, String ltd,
			String mainCategory, List<String> subCategory, String tinyUrl, String description,
			String progType, String originalAirDate, String rating,
			List<String> nonLinearFormat, boolean firstRun, boolean inTheaters,
			boolean streaming, boolean linear, boolean nonLinear, String listViewImageUrl,
			String seriesDescription, String gridViewImageUrl, String tmsConnectorId,
			String primaryImageUrl, String contentId, String episodeTitle, int seasonNumber,
			int episodeNumber, boolean ppv, Integer seriesId, int seriesCount, String title,
			String tmsId, List<SocialData> socialData, List<String> advisory,
			AuthorizationData authorization, Review review, List<Trailer> trailer,
			List<ChannelData> channel, List<ContentImageData> contentImage,
			List<ProgramData> program, List<Credit> credit, List<SimilarShowData> similarShow,
			FacData fac) {
		
		this.runLength = runLength;
		this.dimensions = dimensions;
		this.pgSource = pgSource;
		this.starRating = starRating;
		this.linearFormat = linearFormat;
		this.releaseDate = releaseDate;
		this.priceRange = priceRange;
		this.ltd = ltd;
		this.mainCategory = mainCategory;
		this.subCategory = subCategory;
		this.tinyUrl = tinyUrl;
		this.description = description;
		this.progType = progType;
		this.originalAirDate = originalAirDate;
		this.rating = rating;
		this.nonLinearFormat = nonLinearFormat;
		this.firstRun = firstRun;
		this.inTheaters = inTheaters;
		this.streaming = streaming;
		this.linear = linear;
		this.nonLinear = nonLinear;
		this.listViewImageUrl = listViewImageUrl;
		this.seriesDescription = seriesDescription;
		this.gridViewImageUrl = gridViewImageUrl;
		this.tmsConnectorId = tmsConnectorId;
		this.primaryImageUrl = primaryImageUrl;
		this.contentId = contentId;
		this.episodeTitle = episodeTitle;
		this.seasonNumber = seasonNumber;
		this.episodeNumber = episodeNumber;
		this.ppv = ppv;
		this.seriesId = seriesId;
		this.seriesCount = seriesCount;
		this.title = title;
		this.tmsId = tmsId;
		this.socialData = socialData;
		this.advisory = advisory;
		this.authorization = authorization;
		this.review = review;
		this.trailer = trailer;
		this.channel = channel;
		this.contentImage = contentImage;
		this.program = program;
		this.credit = credit;
		this.fac = fac;
		this.similarShow = similarShow;
	}
    
	private ContentServiceData(Parcel parcel) {
		// Reads each value back in writeToParcel's order and passes them to the all-fields
		// constructor. Each cast must match the type written at that position; a shift in order
		// either fails a cast or silently puts a value into the wrong field.
		this(
				(Integer)parcel.readValue(classLoader),
				(List<String>)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(List<String>)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(List<String>)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(List<String>)parcel.readValue(classLoader),
				(Boolean)parcel.readValue(classLoader),
				(Boolean)parcel.readValue(classLoader),
				(Boolean)parcel.readValue(classLoader),
				(Boolean)parcel.readValue(classLoader),
				(Boolean)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(Integer)parcel.readValue(classLoader),
				(Integer)parcel.readValue(classLoader),
				(Boolean)parcel.readValue(classLoader),
				(Integer)parcel.readValue(classLoader),
				(Integer)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(String)parcel.readValue(classLoader),
				(List<SocialData>)parcel.readValue(classLoader),
				(List<String>)parcel.readValue(classLoader),
				(AuthorizationData)parcel.readValue(classLoader),
				(Review)parcel.readValue(classLoader),
				(List<Trailer>)parcel.readValue(classLoader),
				(List<ChannelData>)parcel.readValue(classLoader),
				(List<ContentImageData>)parcel.readValue(classLoader),
				(List<ProgramData>)parcel.readValue(classLoader),
				(List<Credit>)parcel.readValue(classLoader),
				(List<SimilarShowData>)parcel.readValue(classLoader),
				(FacData)parcel.readValue(classLoader)
				);
	}
	
	/**
	 * Leaves every field at its default (null references, 0 and false), so the derived getters
	 * give their empty results, such as null, an empty string, 0 or false.
	 */
	public ContentServiceData() {}
	
	/**
	 * Returning 0 declares that the parcelled contents carry no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

    public List<String> getAdvisories() {
        return advisory;
    }

    public AuthorizationData getAuthorization() {
        return authorization;
    }

    /**
     * Returns the field's own list, so changes made through it are seen by every helper that walks
     * channels.
     */
    public List<ChannelData> getChannel() {
        return channel;
    }
    
    public String getContentId() {
        return contentId;
    }

    public List<ContentImageData> getContentImage() {
        return contentImage;
    }

    public List<Credit> getCredit() {
        return credit;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDimensions() {
        return dimensions;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public FacData getFac() {
        return fac;
    }

    public boolean getFirstRun() {
        return firstRun;
    }

    public String getGridViewImageUrl() {
        return gridViewImageUrl;
    }

    public String getLTD() {
        return ltd;
    }

    public List<String> getLinearFormat() {
        return linearFormat;
    }

    public String getListViewImageUrl() {
        return listViewImageUrl;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public List<String> getNonLinearFormat() {
        return nonLinearFormat;
    }

    public String getOriginalAirDate() {
        return originalAirDate;
    }

    public String getPGSource() {
        return pgSource;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getProgType() {
        return progType;
    }

    public List<ProgramData> getProgram() {
        return program;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Review getReview() {
        return review;
    }

    public int getRunLength() {
        return runLength;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public List<SimilarShowData> getSimilarShowData() {
        return similarShow;
    }

    public List<SocialData> getSocialData() {
        return socialData;
    }

    public String getStarRating() {
        return starRating;
    }

    public List<String> getSubCategory() {
        return subCategory;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTmsConnectorId() {
        return tmsConnectorId;
    }

    public String getTmsId() {
        return tmsId;
    }

    public List<Trailer> getTrailers() {
        return trailer;
    }

    public boolean isInTheaters() {
        return inTheaters;
    }

    public boolean isLinear() {
        return linear;
    }

    public boolean isNonLinear() {
        return nonLinear;
    }

    public boolean isPPV() {
        return ppv;
    }
    
    public boolean isStreaming() {
        return streaming;
    }

    public void setAuthorization(AuthorizationData authorization) {
		this.authorization = authorization;
	}
    /**
     * Replacing the list changes what getAirTime, the channel pickers and the other
     * channel-walking helpers return on their next call.
     */
    public void setChannel(List<ChannelData> channel) {
		this.channel = channel;
	}

	public void setReview(Review review) {
		this.review = review;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}
	
	public void setSimilarShowData(List<SimilarShowData> similarShow) {
		this.similarShow = similarShow;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}
}

/*
 * Contract for blocking a title by its parental rating and for choosing the program title to show,
 * depending on an HD flag.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public interface DataRestrictionPolicy {

    boolean isBlockedTitle(final String titleToCheck, final String parentalRatng);


    String getProgramTitle(boolean isHdtv, final String showTitle);
}

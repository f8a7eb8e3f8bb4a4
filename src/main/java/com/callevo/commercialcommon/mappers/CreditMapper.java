/*
 * Maps the credits of one content entry into CreditData objects and splits them into cast and
 * non-cast lists. getCredits does the conversion and picks thumbnail and medium celebrity images.
 * The two filter methods each call it afresh and keep credits by a case-insensitive test of the
 * credit type against Cast, so together they partition its output.
 */
package com.callevo.commercialcommon.mappers;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Credit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreditMapper {
    public List getCredits(ContentServiceData pgWs3ContentServiceData) {
        List toCredits = new ArrayList();
        // The content data must be non-null; a null or empty credit list gives an empty result.
        if (pgWs3ContentServiceData.getCredit() != null
                && !pgWs3ContentServiceData.getCredit().isEmpty()) {
            for (Iterator iterator = pgWs3ContentServiceData.getCredit().iterator(); iterator.hasNext();) {
                Credit cre = (Credit) iterator.next();
                if (TextUtils.isEmpty(cre.getCreditType())) {
                    //skip credits without a credit type
                    continue;
                }
                CreditData credit = new CreditData();
                credit.setContribution(cre.getContribution());
                credit.setLastname(cre.getLastName());
                credit.setFirstname(cre.getFirstName());
                credit.setDisplayOrder(cre.getDisplayOrder());
                credit.setPersonID(cre.getPersonId());
                credit.setCreditType(cre.getCreditType());
                credit.setCharactorName(cre.getCharacterName());
                if (cre.getCelebrity() != null && cre.getCelebrity().getImages() != null) {
                    List<ContentImageData> imgs = cre.getCelebrity().getImages();
                    // When several images share a format, the last one wins; other formats are
                    // ignored here.
                    for (Iterator iterator2 = imgs.iterator(); iterator2.hasNext();) {
                        ContentImageData img = (ContentImageData) iterator2.next();
                        if (img.getFormat().equalsIgnoreCase("thumbnail")) {
                            credit.setCharactorImageUrl(img.getUri());
                        } else if (img.getFormat().equalsIgnoreCase("medium")) {
                            credit.setCharactorMImageUrl(img.getUri());
                        }
                    }
                    // With no thumbnail or medium match, the first image's URI fills the missing
                    // slot, so a single image of any other format supplies both URLs.
                    if (TextUtils.isEmpty(credit.getCharactorImageUrl()) && !imgs.isEmpty()) {
                    	credit.setCharactorImageUrl(imgs.get(0).getUri());
                    }
                    if (TextUtils.isEmpty(credit.getCharactorMImageUrl()) && !imgs.isEmpty()) {
                        credit.setCharactorMImageUrl(imgs.get(0).getUri());
                    }
                }
                toCredits.add(credit);
            }
        }
        return toCredits;
    }

    /**
     * getCreditType is non-null here because getCredits drops credits with an empty type. CAST and
     * cast both count as cast.
     */
    public List getCastCredits(ContentServiceData pgWs3ContentServiceData){
        List toCredits = new ArrayList();
        List credits = getCredits(pgWs3ContentServiceData);
        for (Object credit : credits) {
            if (((CreditData) credit).getCreditType().equalsIgnoreCase("Cast"))
                toCredits.add(credit);
        }
        return toCredits;
    }

    /**
     * Keeps every credit whose type is not Cast in any letter case, such as Director or Writer.
     */
    public List getNonCastCredits(ContentServiceData pgWs3ContentServiceData){
        List toCredits = new ArrayList();
        List credits = getCredits(pgWs3ContentServiceData);
        for (Object credit : credits) {
            if (!((CreditData) credit).getCreditType().equalsIgnoreCase("Cast"))
                toCredits.add(credit);
        }
        return toCredits;
    }
}

/*
 * Fills a CommonSenseModel from the review data of one program instance. Scalar fields come from
 * the first CSM2 review entry, while content grids are gathered from every entry into one list.
 * The model is a field reused across calls, so a call whose instance has no review data returns
 * whatever an earlier call left in it, or an empty model.
 */
package com.callevo.commercialcommon.lib.domain.usecases.commonsense;

import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentGridInstance;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.CSM2ReviewData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentGrids;

import java.util.ArrayList;
import java.util.List;

public class CommonSenseUseCase extends UseCase {

    /**
     * The model and grid list are fields. Repeated calls on one instance start a new grid list
     * and fill and return the same model.
     */
    CommonSenseModel model = new CommonSenseModel();
    List contentGridInstances = new ArrayList();

    public CommonSenseModel getCommonSense(ProgramInfo info) {
        try {

            SparseArray<ProgramInstance> instances = info.getAllInstances();
            // lastInstance is used as a SparseArray key, not a position; with no entries it is -1,
            // and the size check stops the lookup before it is used.
            int lastInstance = instances.size() - 1;
            if(instances.size() > 0 && instances.get(lastInstance).getReview() != null && instances.get(lastInstance).getReview().getCSM2Data() != null
                    && !instances.get(lastInstance).getReview().getCSM2Data().isEmpty()) {
                CSM2ReviewData csmData = instances.get(lastInstance).getReview().getCSM2Data().get(0);
                // A fresh list is built each time so grids from an earlier call are not appended
                // to.
                contentGridInstances = new ArrayList();

                for (CSM2ReviewData csm2ReviewData : instances.get(lastInstance).getReview().getCSM2Data()) {
                    // Entries with a null grid list are skipped; each grid becomes one
                    // ContentGridInstance.
                    if (csm2ReviewData.getContentGridsItem() != null) {
                        for (ContentGrids contentGrids : csm2ReviewData.getContentGridsItem()) {
                            ContentGridInstance contentGridInstance = new ContentGridInstance(contentGrids);
                            contentGridInstances.add(contentGridInstance);
                        }
                    }
                }

                model.setContentGridsItem(contentGridInstances);
                model.setProviderId(csmData.getProviderId());
                model.setTitle(csmData.getTitle());
                model.setTalkingPoints(csmData.getTalkingPoints());
                model.setStarRating(csmData.getStarRating());
                model.setAnyGood(csmData.getAnyGood());
                model.setCategory(csmData.getCategory());
                model.setDescription(csmData.getDescription());
                model.setGenre(csmData.getGenre());
                model.setParentsNeedToKnow(csmData.getParentsNeedToKnow());
                model.setSliderItem(csmData.getSliderItem());
            }
        } catch (Exception e) {
            // A null info or any other exception yields null instead of the model.
            return null;
        }
        return  model;
    }


}

/*
 * Turns the credits of one program instance into Person objects, attaching to each the celebrity
 * image that ImageFilterUseCase picks for the given selector. getPersons returns an empty list for
 * a null info, no instances, no credits or any exception, and otherwise delegates to buildPersons,
 * which keeps the credits' order.
 */
package com.callevo.commercialcommon.lib.domain.usecases.castandcrew;

import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.models.Person;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.domain.usecases.imagefilter.ImageFilterUseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Credit;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CastAndCrewUseCase extends UseCase {



    private Collection buildPersons(ProgramInstance instance, String selector) {

        LinkedList persons = new LinkedList();
        List<Credit> credits = instance.getCredit();

        ImageFilterUseCase imageFilterUseCase = new ImageFilterUseCase();

        for(Credit credit : credits) {
            Person person = new Person(credit);

            // A credit without a celebrity or images, or whose best image comes back null, still
            // yields a Person, just without an image.
            if(credit.getCelebrity() != null && credit.getCelebrity().getImages() != null) {
                //grab the images and set them too
                ContentImageData bestImage = imageFilterUseCase.selectBestImage(credit.getCelebrity().getImages(), selector);
                if (bestImage != null)
                    person.setImage(bestImage);
            }
            persons.add(person);
        }
        return persons;
    }

    public Collection getPersons(ProgramInfo info, String selector) {
        LinkedList ret = new LinkedList();
        if (info == null)
            return ret;

        try {
            SparseArray<ProgramInstance> programInstances = info.getAllInstances();
            if (programInstances.size() == 0)
                return ret;
            // SparseArray.get takes a key, not a position, so with three entries this asks for key
            // 2; a missing key gives null, and the getCredit call on it lands in the catch.
            ProgramInstance instance = programInstances.get(programInstances.size() - 1);
            if (instance.getCredit() != null && !instance.getCredit().isEmpty()) {
                return buildPersons(instance, selector);
            }
        } catch (Exception e) {
            // Any exception, including a null selector or one the image comparator cannot map to a
            // priority, yields the empty list instead of propagating.
            return ret;
        }


        return ret;
    }
}

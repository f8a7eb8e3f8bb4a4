/*
 * Turns the images of one program instance into Photo objects, returning an empty collection
 * instead of null whenever the program, its instances or its images are missing or a step throws.
 * getPhotos picks the instance and checks it, then toPhotos filters its images through
 * ImageFilterUseCase and wraps each remaining one in a Photo.
 */
package com.callevo.commercialcommon.lib.domain.usecases.photos;

import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.models.Photo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.domain.usecases.imagefilter.ImageFilterUseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Delivers the photos of the last instance of the provided program
 *
 */
public class ProgramPhotosUseCase extends UseCase{

    /**
     * Keeps the order the filter returns; a null or empty filter result gives an empty collection.
     */
    private Collection toPhotos(ProgramInstance programInstance){
        Collection photos = new LinkedList();
        ImageFilterUseCase filter = new ImageFilterUseCase();
        List<ContentImageData> images = filter.filterImages(programInstance.getContentImage());
        if(images != null && !images.isEmpty()){
            for(ContentImageData image : images){
                photos.add(new Photo(image));
            }
        }
        return photos;
    }

    public Collection getPhotos(ProgramInfo programInfo){
        LinkedList result = new LinkedList();
        if(programInfo == null){
            return result;
        }
        try{
            SparseArray<ProgramInstance> instances = programInfo.getAllInstances();
            if(instances.size() == 0){
                return result;
            }

            // SparseArray.get looks up by key, not by position: with instances keyed 0, 1 and 2
            // this reads key 2, while an absent key yields null, which makes the next line throw
            // and end in the empty result.
            ProgramInstance instance = instances.get(instances.size() -1);
            if(instance.getContentImage() == null || instance.getContentImage().isEmpty()){
                return result;
            }

            return toPhotos(instance);

        }catch (Exception ignore){
        }
        // Reached only when a step above threw, so callers get an empty collection rather than an
        // exception.
        return result;
    }
}

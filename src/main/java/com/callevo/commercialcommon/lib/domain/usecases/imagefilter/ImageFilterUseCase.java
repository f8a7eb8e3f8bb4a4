package com.callevo.commercialcommon.lib.domain.usecases.imagefilter;

import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ImageFilterUseCase extends UseCase {

    /**
     * picks the image whose format is closest to the selector's format
     * returns null if the list is null or empty, or if the selector or the chosen image is a thumbnail
     *
     * @param images : list containing the candidate images
     * @param selector : string that expects a format based on which image has to be chosen
     * @return the best matching image, or null
     */
    public ContentImageData selectBestImage(List<ContentImageData> images, String selector) {

        ContentImageData imgData = null;

        if (images == null || images.isEmpty()) {
            return null;
        }

        // The selector must be a known format, or the comparator constructor throws. The
        // comparator reports two images of one format equal, so the map keeps the first of them.
        TreeMap<ContentImageData, Integer> contentImages = new TreeMap<ContentImageData, Integer>(new ImagePriorityComparator(selector));

        for (ContentImageData contentImage : images) {
            contentImages.put(contentImage, 1);
        }

        // The first key is the image whose format priority is closest to the selector's.
        imgData = contentImages.firstKey();
        //Do not show images in case of thumbnail.
        String format = imgData.getFormat();
        if (ProgramInstance.IMAGE_FORMAT_THUMBNAIL.equalsIgnoreCase(selector) || ProgramInstance.IMAGE_FORMAT_THUMBNAIL.equalsIgnoreCase(format)) {
            return null;
        }

        return imgData;
    }

    /**
     * Prefers medium images. Without any, it takes large or small, whichever list is longer,
     * choosing small on a tie. Next come image size type entries except the fixed default uri,
     * then 2x3 images. Returns an empty list if none qualify.
     */
    public List filterImages(final List images) {
        ArrayList mediumImages = new ArrayList();
        ArrayList largeImages = new ArrayList();
        ArrayList smallImages = new ArrayList();
        ArrayList twoByThreeImages = new ArrayList();

        for(ContentImageData image : (List<ContentImageData>)images) {
            final String format = image.getFormat();
            if(ProgramInstance.IMAGE_FORMAT_MEDIUM.equalsIgnoreCase(format)) {
                mediumImages.add(image);
            } else if(ProgramInstance.IMAGE_FORMAT_LARGE.equalsIgnoreCase(format)) {
                largeImages.add(image);
            } else if(ProgramInstance.IMAGE_FORMAT_SMALL.equalsIgnoreCase(format)) {
                smallImages.add(image);
            } else if(ProgramInstance.IMAGE_FORMAT_2x3.equalsIgnoreCase(format)) {
                twoByThreeImages.add(image);
            }
        }
        if(mediumImages.size() <= 0) {
            if(largeImages.size() > smallImages.size()) {
                mediumImages.addAll(largeImages);
            } else {
                mediumImages.addAll(smallImages);
            }
        }
        if(mediumImages.size() <= 0) {
            for(ContentImageData image : (List<ContentImageData>)images) {
                if(ProgramInstance.IMAGE_SIZE_TYPE_IMAGE.equalsIgnoreCase(image.getSizeType()) && !image.getUri().equalsIgnoreCase("/db_photos/default/Movies/movies.jpg")) {
                    mediumImages.add(image);
                }
            }
        }
        if(mediumImages.size() <= 0) {
            mediumImages.addAll(twoByThreeImages);
        }
        return mediumImages;
    }
}

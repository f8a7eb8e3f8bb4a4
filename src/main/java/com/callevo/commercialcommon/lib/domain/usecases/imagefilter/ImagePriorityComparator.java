package com.callevo.commercialcommon.lib.domain.usecases.imagefilter;

import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

// Image comparator class
class ImagePriorityComparator implements Comparator {
    /**
     * static priorities given to the image formats
     */
    final private static Map FORMAT_PRIORITY = new HashMap() {
        {
            put(ProgramInstance.IMAGE_FORMAT_THUMBNAIL.toLowerCase().trim(), 0);
            put(ProgramInstance.IMAGE_FORMAT_2x3.toLowerCase().trim(), 1);
            put(ProgramInstance.IMAGE_FORMAT_SMALL.toLowerCase().trim(), 2);
            put(ProgramInstance.IMAGE_FORMAT_MEDIUM.toLowerCase().trim(), 3);
            put(ProgramInstance.IMAGE_FORMAT_LARGE.toLowerCase().trim(), 4);
        }
    };
    private int priority;

    /**
     * constructor
     *
     * @param selector : preferred "image format"
     */
    public ImagePriorityComparator(final String selector) {
        // The selector must be a key in the table. A null or unknown selector throws here.
        Integer p = (Integer) FORMAT_PRIORITY.get(selector.toLowerCase().trim());
        priority = p.intValue();
    }

    /**
     * Comparator logic : the image whose format priority is closer to the preferred one comes first
     *
     * @param o1 : object1 to be compared for weight
     * @param o2 : object2 to be compared for weight
     */
    public int compareImages(ContentImageData o1, ContentImageData o2) {
        // An image with a null format throws here.
        Integer p1 = (Integer) FORMAT_PRIORITY.get(o1.getFormat().toLowerCase().trim());
        Integer p2 = (Integer) FORMAT_PRIORITY.get(o2.getFormat().toLowerCase().trim());

        // Unknown formats sort last
        if (p1 == null)
            return 1;
        if (p2 == null)
            return -1;

        // See which is closer to the selected priority
        int w1 = Math.abs(p1.intValue() - priority);
        int w2 = Math.abs(p2.intValue() - priority);

        if (w1 < w2) {
            return -1;
        } else if (w1 > w2) {
            return 1;
        }

        // Equal distance: decide by the format priority minus the selected priority
        int diff1 = p1.intValue() - priority;
        return (p1.intValue() == p2.intValue()) ? 0 : ((diff1 > 0) ? -1 : 1);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareImages((ContentImageData) object1, (ContentImageData) object2);
    }
}
